/*
 * Downloads fonts, frame packs, background packs, sticker packs, shop images and JSON files from
 * an HTTP server with FileDownloader, and reports each outcome through the one DownloadListener
 * held in downBack. The usual order is init(context), then onDwonload(listener), then a
 * startDownloadX call. Each startDownloadX first creates the local folders and then, only while
 * connQiniuyun is true, calls the matching startQiniuyunDownloadX, which builds the URL and target
 * path and unzips packs on completion. The static getters rebuild the same local paths so other
 * code can read the results. Fonts and frames show a loading dialog held in the static dialog2,
 * which is closed when the task succeeds or fails.
 */
package com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.model.StickerOnlineRes;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.model.FramerOnlineRes;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.model.BgOnlineRes;
import com.prinetro.grid.photo.editor.lab.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.socks.library.KLog;

import java.io.File;
import java.util.List;

public class ResourceDownloader {
    /**
     * Local root under external storage that each SAVE_ folder is appended to; both start with a
     * slash, so joined paths hold a double slash, e.g. "/photocollage//.json/".
     */
    public static final String SAVE_DOWNLOAD_ROOT = "/photocollage/";
    /**
     * ONLINE_ folders are appended to QINIUYUN_DOMAIN to form URLs; this one holds the JSON files
     * fetched by startQiniuyunDownloadJson.
     */
    public static final String  ONLINE_JSON = "/json_19_3/";
    public static final String SAVE_JSON = "/.json/";



    /*贴纸背景存储地址*/
    public static final String ONLINE_STICKER_BG = "/bg_sticker/";
    public static final String ONLINE_TEST = "/test/";
    public static final String ONLINE_BACKGROUND_2 = "/background_2/";//在线背景
    public static final String ONLINE_STICKER_2 = "/bg_sticker_2/";//在线背景图
    /*贴纸背景存储地址*/
    public static final String SAVE_STICKER_BG = "/sticker_bg/";

    /*商城文件保存地址*/
    public static final String SAVE_SHOP = "/.shopping/";


    public static final String SAVE_STICKER_BG_TEST = "/sticker_bg_test/";



    /** 背景图文件的存储路径 */
    public static final String ONLINE_BACKGROUND = "/bground/";//在线背景
    /**
     * Background packs are unzipped into subfolders of this folder, one per pack name.
     */
    public static final String SAVE_BACKGROUND =  "/.newbackgroud/";
    public static final String SAVE_TEST =  "/.test/";




    /** 贴纸的文件保存地址 */
    public static final String ONLINE_STICKERS = "/stickers/";
    public static final String SAVE_STICKERS =  "/.stickers/";




    /** 边框文件保存地址 */
    public static final String ONLINE_FRAMERS = "/framer/";

    public static final String ONLINE_NEW_FRAMERS = "/newFramer_2/";
    public static final String SAVE_FRAMER = "/.framer/";

    /**
     * 首页商店
     */
    public static final String ONLINE_SHOPPING = "shopping";
    /**
     * 字体保存地址
     */
    public static final String TEXT_FONTS_ICON = "/text_fonts/";

    /**
     * Read only by AlertDialog to build the loading dialog; it is a separate field from mContext,
     * which the constructor sets.
     */
    public static Context context;
    /**
     * Static, so every constructor call overwrites it for all instances; used for
     * FileDownloader.setup and the app files directory.
     */
    public static Context mContext;
    public static boolean initConnect;
    /**
     * Shared instance replaced by init and returned by onDwonload when present.
     */
    private static ResourceDownloader resourceDownloader;
    private BgOnlineRes bgOnlineRes;
    private StickerOnlineRes stickerOnlineRes;
    private FramerOnlineRes framerOnlineRes;
    /**
     * Base URL ending in a slash; the host comes from the system property photoeditor.server, with
     * a built-in fallback when it is unset.
     */
    public static final String QINIUYUN_DOMAIN  = "http://" + System.getProperty("photoeditor.server", "localhost:8642") + "/";
    /**
     * Computed once when the class loads; the init helpers read the storage path again on each
     * call instead.
     */
    public static String SD = Environment.getExternalStorageDirectory().getPath();

    /**
     * Every download reports here, and only the JSON download checks it for null, so it is
     * expected to be set through onDwonload before any other download starts.
     */
    public DownloadListener downBack;
    /**
     * Each startDownloadX checks connQiniuyun: when it is false the folders are still created, but
     * nothing downloads and no callback fires.
     */
    public static boolean connGoogle = true,connMob = true,connWifi=true,connQiniuyun = true;
    /**
     * Stores the context in the static mContext, so it is shared by all instances.
     */
    public ResourceDownloader(Context context){
          mContext=context;
    }
    /**
     * Each call builds a new instance and replaces the shared one.
     */
    public static ResourceDownloader init(Context context){
        resourceDownloader=new ResourceDownloader(context);
        return resourceDownloader;
    }
    /*json文件保存地址*/
    public static String getJson(String filename) {
        // Example: "a.json" gives SD + "/photocollage//.json/a.json", the same file
        // startQiniuyunDownloadJson writes.
        String path = SD + SAVE_DOWNLOAD_ROOT + SAVE_JSON+filename;
        return path;
    }

    /*边框文件地址*/
    public static String getFramerJsonSavePath(String filename){
        // Example: "f1" gives SD + "/photocollage//.framer/f1/f1.json", inside the folder that a
        // frame pack is unzipped into.
        return  SD + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER+filename+ "/" +filename+".json";
    }
   public static  String getFramerSavePath(String filename){
        // The name goes directly under the root with no type folder, e.g. "x" gives SD +
        // "/photocollage/x".
        return SD+SAVE_DOWNLOAD_ROOT+filename;
    }


    public static void toFabric() {
    }



    /**
     * The url argument becomes the name that startQiniuyunDownloadFonts splits.
     */
    public void startDownloadFonts(String url, String name, List<Typeface> typefaces, final int pos) {
        if (connQiniuyun) {
            startQiniuyunDownloadFonts(url, typefaces, pos);
        }
    }

    /**
     * Shows the dialog before anything else, then downloads into the app's private files directory
     * rather than external storage, and on completion swaps the loaded Typeface into the list at
     * pos.
     */
    public void startQiniuyunDownloadFonts(String name, final List<Typeface> typefaces, final int pos) {
        AlertDialog();
        // Only the segment after the first slash is used, e.g. "text_fonts/a.ttf" gives "a.ttf"; a
        // name without a slash throws here, after the dialog is already showing.
        String[] str = name.split("/");
        String s = mContext.getApplicationContext().getFilesDir()+TEXT_FONTS_ICON;
        File file = new File(s);
        if(!file.exists()){
            file.mkdir();
        }
        //通过传递的name分割 得到文件存储路径，
        String filename = String.valueOf(mContext.getApplicationContext().getFilesDir());
        // temp and path name the same file, filesDir/text_fonts/a.ttf: the File feeds
        // Typeface.createFromFile, and the string feeds the downloader.
        File temp = new File(filename + TEXT_FONTS_ICON, str[1]);
        final String path =mContext.getApplicationContext().getFilesDir() +TEXT_FONTS_ICON+str[1];
        final File finalFile = temp;
        // FileDownloader needs setup with a context before getImpl is used, so each download
        // method calls it first.
        FileDownloader.setup(mContext);
        String url = QINIUYUN_DOMAIN + "text_fonts/" + str[1];
        Log.e("===Test===", "startQiniuyunDownloadFonts:" + url);
        // setForceReDownload(true) makes the library fetch the file again even when it already
        // exists at the path.
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Inserting at pos and then removing pos + 1 replaces the old entry, e.g.
                        // [A,B,C] with pos 1 becomes [A,T,B,C] and then [A,T,C]; pos must be a
                        // valid index.
                        typefaces.add(pos, Typeface.createFromFile(finalFile));
                        typefaces.remove(pos + 1);
                        // The listener is called before the dialog closes; on error the order is
                        // the same.
                        downBack.onDownloaded();
                        AlertDialogClose();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // The failure callback and the dialog close are wrapped so that an
                        // exception from either is printed instead of escaping the download
                        // callback.
                        try {
                            downBack.onDownloadFailure();
                            AlertDialogClose();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }



    /**
     * 边框
     *
     * @param filePut 边框文件名
     */
    public void startDownloadFramer(String filePut) {
        // Folders are made first so the download target's parent exists.
        initFramerFile(filePut);
        if (connQiniuyun) {
            startQiniuyunDownloadFramer(filePut);
        }
    }


    /**
     * Makes SD/photocollage//.framer/ and then a subfolder named after filePut up to its first
     * dot, e.g. "f1.zip" gives "f1"; the parent is made first because mkdir creates one level
     * only.
     */
    private void initFramerFile(String filePut) {
         String SD=Environment.getExternalStorageDirectory().getPath();
        File file=new File(SD+SAVE_DOWNLOAD_ROOT+SAVE_FRAMER);
        if(!file.exists()){
            file.mkdir();
        }
        // A name without a dot makes indexOf return -1, and substring then throws.
        String  substring = filePut.substring(0, filePut.indexOf("."));
        String SD1=Environment.getExternalStorageDirectory().getPath();
        File file1=new File(SD1+SAVE_DOWNLOAD_ROOT+SAVE_FRAMER+substring);
        if(!file1.exists()){
            file1.mkdir();
        }
    }




    /**
     * Downloads newFramer_2/<name>.zip into .framer/<name>/ and unzips it there; if the zip is
     * already present, it reports success at once without a dialog or network call.
     */
    public void startQiniuyunDownloadFramer(final String filename) {
        String  substring = filename.substring(0, filename.indexOf("."));
        String SD1 = Environment.getExternalStorageDirectory().getPath();
        String path=SD1+ SAVE_DOWNLOAD_ROOT+ SAVE_FRAMER+ substring+"/"+substring+".zip";
        FileDownloader.setup(mContext);
        // The check looks for the zip, not the unzipped files, so a pack counts as present once
        // its zip exists.
        if (new File(path).exists()) {
            downBack.onDownloaded();
        } else {
            AlertDialog();
            String url = QINIUYUN_DOMAIN+ ONLINE_NEW_FRAMERS +substring+".zip";
            Log.e("Test", "startQiniuyunDownloadFramer:"+url );
            Log.e("Test", "startQiniuyunDownloadFramer:"+path );
            FileDownloader.getImpl().create(url)
                    .setPath(path)
                    .setForceReDownload(true)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }
                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }
                        @Override
                        protected void completed(BaseDownloadTask task) {
                            try {
                                KLog.e("下载成功");
                                // Unzips next to the zip, e.g. .framer/f1/f1.zip into .framer/f1;
                                // the zip is kept, which makes later calls take the shortcut at
                                // the existence check.
                                ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + substring+"/"+substring+".zip",
                                        Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + substring);
                                // On success the dialog closes before the listener hears; an unzip
                                // failure closes it and reports onDownloadFailure instead.
                                AlertDialogClose();
                                downBack.onDownloaded();
                            } catch (Exception e) {
                                e.printStackTrace();
                                AlertDialogClose();
                                downBack.onDownloadFailure();
                            }
                        }
                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }
                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            try {
                                // Frames and fonts report network errors through
                                // onDownloadFailure, while backgrounds and stickers use
                                // onDownloadError.
                                downBack.onDownloadFailure();
                                AlertDialogClose();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        @Override
                        protected void warn(BaseDownloadTask task) {
                        }
                    }).start();
        }
    }




    /**
     * 背景图
     * @param bgPath 背景图文件名
     */
    public static String getBgImage(String bgPath) {
        // Example: "b1/1.png" gives SD + "/photocollage//.newbackgroud/b1/1.png", a file inside an
        // unzipped pack.
        String path = SD + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + bgPath ;
        return path;
    }
    public void startDownloadBackgroud(String filename) {
        initBackground(filename);
        if (connQiniuyun) {
            startQiniuyunDownloadBackgroud(filename);
        }
    }


    /**
     * 背景图可能是zip
     */
    public static String getBgSaveZip(String strName) {
        // Same path startQiniuyunDownloadBackgroud saves to, e.g. "b1" gives SD +
        // "/photocollage//.newbackgroud/b1/b1.zip".
        String path = SD + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + strName + "/" + strName + ".zip";
        return path;
    }


    /**
     * Creates the background folder and then the pack folder, parent first, because mkdir makes
     * one level only.
     */
    private void initBackground(String filename) {
        String SD = Environment.getExternalStorageDirectory().getPath();
        File file = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND);
        if(!file.exists()){
            file.mkdir();
        }
        file = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND+filename);
        if(!file.exists()){
            file.mkdir();
        }
    }




    /**
     * No dialog here; callers follow the download through onDownloadProgress and the result
     * callbacks. There is no check for an existing zip, so every call downloads again.
     */
    public void startQiniuyunDownloadBackgroud(final String name) {
        KLog.e("七牛云 下载");
        FileDownloader.setup(mContext);
        String path = Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND+ name+"/" +name+".zip";
        final String url = QINIUYUN_DOMAIN + ONLINE_BACKGROUND_2 + name + ".zip";
        Log.e("Test", "startQiniuyunDownloadBackgroud:"+url );
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Progress is forwarded only when the total is positive, so a download of
                        // unknown length sends no progress.
                        if (totalBytes > 0) {
                            downBack.onDownloadProgress(soFarBytes, totalBytes);
                        }
                    }
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        try {
                            //直接解压
                            ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND +name+"/"+ name +".zip",   //解压的文件
                                    Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND +  name );   //将文件解压到这里面
                            // A failed unzip after a good download is reported as onDownloadError,
                            // just like a network error.
                            downBack.onDownloaded();
                        } catch (Exception e) {
                            e.printStackTrace();
                            downBack.onDownloadError();
                        }
                    }
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        try {
                            downBack.onDownloadError();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /**
     *  商店背景
     * @param imagename 图片名
     * @return 本地路径
     */
    public static String getStickerLocalPath(String imagename) {
        // Unlike the other getters this has no SD prefix, e.g. "a.png" gives
        // "/photocollage//.shopping//sticker_bg/a.png".
        String spath = SAVE_DOWNLOAD_ROOT + SAVE_SHOP+ SAVE_STICKER_BG+ imagename;
        return spath;
    }

    /**
     * 商店背景
     * @param imagename 图片名
     * @return 网络地址的拼接
     */
    public static String getStickerOnlinePath(String imagename) {
        // Example: "a.png" gives "shopping/bg_sticker_2/a.png", which has no leading slash and so
        // joins directly after QINIUYUN_DOMAIN's trailing slash.
        String Path = ONLINE_SHOPPING+ONLINE_STICKER_2+imagename;
        return Path;
    }

    /**
     * 贴纸背景包
     * @param strName 贴纸包名
     * @return 贴纸包目录
     */
    public static String getStickerJsonSavePath(String strName) {
        // Folder that a sticker pack is unzipped into, e.g. "s1" gives SD +
        // "/photocollage//.stickers/s1".
        String path = SD + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS  + strName;
        return path;
    }

    /**
     * 贴纸 zip
     * @param strName 贴纸包名
     * @return  zip 文件地址
     */
    public static String  getStickerSaveZip(String strName) {
        // Same path startQiniuyunDownloadSticker saves to, e.g. "s1" gives
        // .../.stickers/s1/s1.zip.
        String path = SD + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS+ strName + "/" + strName + ".zip";
        return path;
    }
    /**
     * 贴纸文件地址
     * @param strName 贴纸包名
     * @return  贴纸图片地址
     */
    public static String  getStickerSaveImage(String strName,String name) {
        // One image inside an unzipped pack, e.g. ("s1", "1.png") gives .../.stickers/s1/1.png.
        String path = SD + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS+ strName + "/" + name;
        return path;
    }


    public void startDownloadSticker(String filename) {
        initSticker(filename);
        if (connQiniuyun) {
            startQiniuyunDownloadSticker(filename);
        }
    }

    /**
     * 初始化文件
     * @param filename 贴纸包名
     */
    private void initSticker(String filename) {
        // Parent folder first, then the pack folder, since mkdir makes one level only.
        String SD = Environment.getExternalStorageDirectory().getPath();
        File file = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS);
        if(!file.exists()){
            file.mkdir();
        }
        file = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS+ filename);
        if(!file.exists()){
            file.mkdir();
        }
    }


    /**
     * Same flow as backgrounds: URL domain + "/stickers/" + name + ".zip", saved into the pack
     * folder and unzipped there, with no dialog.
     */
    public void startQiniuyunDownloadSticker(final String name) {
        FileDownloader.setup(mContext);
        String path = Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS+ name+"/" +name+".zip";
        final String url = QINIUYUN_DOMAIN+ONLINE_STICKERS+name+".zip";
        Log.e("Test", "startQiniuyunDownloadSticker:"+url);
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // Unlike the background download, progress is forwarded even when the
                            // total is not positive, so listeners may receive a zero or negative
                            // total.
                            downBack.onDownloadProgress(soFarBytes, totalBytes);
                    }
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        try {
                            //直接解压
                            ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS+ name+"/" +name+".zip",   //解压的文件
                                    Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS+ name );   //将文件解压到这里面
                            downBack.onDownloaded();
                        } catch (Exception e) {
                            e.printStackTrace();
                            downBack.onDownloadError();
                        }
                    }
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        try {
                            downBack.onDownloadError();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /**
     * 商城图片下载
     * @param path 下载地址
     * @param name 图片名
     * @param file 保存文件
     */
    public void startDownloadBanner(String path, String name, File file) {
        // path is the URL part after the domain and file is the local destination.
        initBanner();
        if (connQiniuyun) {
            startQiniuyunDownloadBanner(path,file);
        }
    }

    /**
     * Creates .shopping and its effect, sticker_bg and banner subfolders, with the parent first so
     * each single-level mkdir succeeds.
     */
    private void initBanner() {
        String SD = Environment.getExternalStorageDirectory().getPath();
        File file = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_SHOP);
        if(!file.exists()){
            file.mkdir();
        }
        file = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_SHOP+"effect");
        if(!file.exists()){
            file.mkdir();
        }
        file = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_SHOP+ "sticker_bg");
        if(!file.exists()){
            file.mkdir();
        }
        file = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_SHOP+ "banner");
        if(!file.exists()){
            file.mkdir();
        }

    }

    /**
     * The file is saved as-is to the given path, with no unzip step.
     */
    private void startQiniuyunDownloadBanner(String bannerName, File path) {
        FileDownloader.setup(mContext);
        String url =QINIUYUN_DOMAIN+bannerName;
        Log.e("Test", "startQiniuyunDownloadBanner:" +url);
        FileDownloader.getImpl().create(url)
                .setPath(path.toString())
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void completed(BaseDownloadTask task) {
                            downBack.onDownloaded();

                    }
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        KLog.e(e.getMessage());
                        downBack.onDownloadError();
                    }
                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }




    /**
     * Creates the JSON folder and then downloads the named file when connQiniuyun is true.
     */
    public void startDownloadJson(String jsonname) {
        initJson();
        if (connQiniuyun) {
            startQiniuyunDownloadJson(jsonname);
        }
    }

    private void initJson() {
        File file = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_JSON);
        if(!file.exists()){
            file.mkdir();
        }
    }

    private void startQiniuyunDownloadJson(String jsonname) {

        // The target is the same file that getJson returns for that name.
        File localPath = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_JSON,jsonname);
        FileDownloader.setup(mContext);
        final String url = QINIUYUN_DOMAIN+ONLINE_JSON+jsonname;
        Log.e("Test", "startQiniuyunDownloadJson:"+url);
        FileDownloader.getImpl().create(url)
                .setPath(localPath.toString())
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void completed(BaseDownloadTask task) {

                        // Only this download tolerates an unset listener; the result is then
                        // simply not reported.
                        if (downBack!=null){
                            downBack.onDownloaded();
                        }

                    }
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (downBack!=null){
                            downBack.onDownloadError();
                        }
                    }
                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /**
     * 加载框
     */
    private static Dialog dialog2;
    /**
     * Builds the loading dialog from the static context with the NoBackGroundDialog style, and
     * stores it in the static dialog2; a second call replaces the reference, so AlertDialogClose
     * then reaches only the newest dialog.
     */
    public void AlertDialog() {
        try {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(context, R.style.NoBackGroundDialog);
            } else {
                builder = null;
            }

            View inflate = LayoutInflater.from(context).inflate(R.layout.collage_down_newdialog, null);
            View fl_close =inflate.findViewById(R.id.fl_close);
            // The close button reports failure to the listener and dismisses the dialog.
            fl_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downBack.onDownloadFailure();
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
            });

            // The dialog is made non-cancelable below, so the back key would not close it; this
            // listener closes it and reports failure instead.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Checking for a repeat count of 0 means a held back key acts only once.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
                        KLog.e("event:"+event.getRepeatCount());
                        if (downBack!=null){
                            downBack.onDownloadFailure();
                        }
                        AlertDialogClose();
                    }
                    // Returning false leaves the key event to the dialog's own handling as well.
                    return false;//默认返回 false
                }
            });

            builder.setCancelable(false);
            dialog2 = builder.create();
            // The custom layout is set after show() because AlertDialog installs its own content
            // when it is first shown, which would replace a view set earlier.
            dialog2. show();
           dialog2.getWindow().setContentView(inflate);


        } catch (Exception e){
            // Any error while building the dialog is only printed; the download that follows still
            // runs without a dialog.
            e.printStackTrace();
        }
    }

    /**
     * Safe to call when no dialog was ever shown, since dialog2 is checked for null.
     */
    private void AlertDialogClose() {
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }

    /**
     * Stores the listener on the receiver, but returns the shared instance from init whenever one
     * exists, so calls chained on the result reach this listener only when the receiver is that
     * shared instance.
     */
    public ResourceDownloader onDwonload(DownloadListener register) {
        downBack = register;
        if(resourceDownloader!=null){
             return resourceDownloader;
        }
        return this;
    }
}
