/*
 * Downloads a sticker group's zip into its cache folder as data.zip and unpacks it into a data
 * subfolder there. isDownloaded checks that the zip exists and matches the expected size; isZiped
 * only checks that the data folder exists. downloadRes reports progress as a percentage and
 * success or error to the optional callback. zipCache is meant to run after a successful download
 * and deletes the partial data folder if unpacking fails.
 */
package com.prinetro.grid.photo.editor.lab.stickers.manager;

import android.util.Log;

import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;
import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public class StickerResDownloadManager {
    public static final String THUMB_POSTFIX = ".png";
    public static final String DATA_POSTFIX = ".data";
    public static final String ZIP_NAME = "data.zip";
    public static final String DATA_ROOT_NAME = "data";


    /**
     * The size check rejects a partial file: with data_size 1024, a 600-byte data.zip returns
     * false.
     */
    public static boolean isDownloaded(StarStickerGroupRes starStickerGroupRes) {
        return starStickerGroupRes != null &&
                new File(starStickerGroupRes.getCache(), ZIP_NAME).exists() &&
                new File(starStickerGroupRes.getCache(), ZIP_NAME).length() == starStickerGroupRes.getData_size();
    }

    /**
     * Only the folder's existence is checked, not its contents.
     */
    public static boolean isZiped(StarStickerGroupRes starStickerGroupRes) {
        return starStickerGroupRes != null
                && new File(starStickerGroupRes.getCache(), DATA_ROOT_NAME).exists();
    }

    /**
     * Walks the tree depth-first, logging each entry; it only writes to the log.
     */
    public static void listFile(File file){
        if(file.isDirectory()){
            for (File f:file.listFiles()){
                Log.i("downloadProgress","downloadRes: "+f);
                listFile(f);
            }
        }else{
            Log.i("listFile","listFile: "+file);
        }
    }

    /**
     * A null group is reported through the callback as an error without any request being made.
     */
    public static void downloadRes(final StarStickerGroupRes starStickerGroupRes, final StickerCallback callback) {
        if (starStickerGroupRes == null) {
            if (callback != null)
                callback.error(new Error("starStickerGroupRes == null"));
            return;
        }
        File cacheFile = new File(starStickerGroupRes.getCache());
        if (!cacheFile.exists()) {
            // The folder must exist so the file callback has somewhere to write data.zip.
            cacheFile.mkdirs();
        }
        listFile(cacheFile.getParentFile());
        // NO_CACHE makes every call fetch the zip again instead of being served from OkGo's cache.
        OkGo.<File>get(starStickerGroupRes.getData_zip())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new FileCallback(starStickerGroupRes.getCache(), ZIP_NAME) {  //文件下载时，可以指定下载的文件目录和文件名

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (callback != null)
                            callback.success();
                    }

                    @Override
                    public void onCacheSuccess(Response<File> response) {
                        super.onCacheSuccess(response);
                        if (callback != null)
                            callback.success();
                    }


                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        if (callback != null)
                            callback.progress((int) (progress.fraction * 100));

                        Log.i("downloadProgress", "downloadProgress: " + progress.currentSize);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (callback != null)
                            callback.error(new Error(response.message()));
                    }
                });
    }

    /**
     * Children are deleted first because File.delete fails on a directory that is not empty.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    public static void zipCache(final StarStickerGroupRes starStickerGroupRes, final StickerCallback callback) {
        // A null group returns without calling the callback, unlike downloadRes.
        if (starStickerGroupRes == null)
            return;
        final File cache = new File(starStickerGroupRes.getCache(), ZIP_NAME);
        final File target = new File(starStickerGroupRes.getCache(), DATA_ROOT_NAME);

        if (cache.exists()) {

            ZipManager.unzip(cache.getAbsolutePath(), target.getAbsolutePath(), new IZipCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onFinish(boolean b) {
                    if (!b) {
                        // Removes whatever was partly unpacked, so isZiped does not report a
                        // broken folder as done.
                        deleteDir(target);
                    }
                    if (callback != null) {
                        if (b) {
                            callback.success();
                        } else {
                            callback.error(new Error(cache + "unzip failed"));
                            // deleteOnExit only marks the zip for deletion when the VM exits, so
                            // until then isDownloaded can still return true for it.
                            cache.deleteOnExit();
                        }
                    }
                }
            });
        } else if (callback != null) {
            // Reports a missing zip as an error that includes the zip's path.
            callback.error(new Error(cache + "don`t exit"));
        }

    }
}
