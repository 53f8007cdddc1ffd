/*
 * Builds the sticker list for one sticker category and serves it by position or by name through
 * WBManager. The constructor picks the source by type. HISTORY takes the list kept by
 * StickerHistory, and DIY walks a diy folder on external storage. EMOJI, EMOJI2 and FOTO read
 * numbered asset images, and the remaining types point at numbered images saved through
 * ResourceDownloader. A null type leaves the list null and an empty history sets it to null; only
 * getCount tolerates that.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.resources.manager;

import android.content.Context;
import android.os.Environment;

import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.AppPackages;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerAssetsManager implements WBManager {
    private Context mContext;
    /**
     * Null for a null type or an empty history; otherwise the items in the order their source
     * gives them.
     */
    private List<StickerRes> resList;


    public StickerAssetsManager(Context context, StickerTypeEnum stickerTypeEnum) {
        this.mContext = context;
        if (stickerTypeEnum == null) {
            return;
        }
        this.resList = new ArrayList();
        if (stickerTypeEnum == StickerTypeEnum.HISTORY) {
            // An empty history nulls the list so getCount reports 0. Otherwise the list
            // StickerHistory returns is used as is.
            if (StickerHistory.getInstance(context).isNull()) {
                this.resList = null;
            } else {
                this.resList = StickerHistory.getInstance(context).getStickerResHistory();
            }
        } else if (stickerTypeEnum == StickerTypeEnum.DIY) {
            // The folder path joins the external storage root, the app name looked up from the
            // package name, and diy.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppPackages.getAppName(this.mContext.getPackageName()) + "/" + "diy");
            getResListFromNative(file, this.resList);
        } else {
            try {
                String name = stickerTypeEnum.getName();
                // Guards by name as well, so a type whose name is DIY or HISTORY adds nothing
                // here.
                if (name.equals("DIY") || name.equals("HISTORY")) {
                    return;
                }
                int stickerNumber = stickerTypeEnum.getStickerNumber();
                String imageType = stickerTypeEnum.getImageType();
                for (int i = 1; i <= stickerNumber; i++) {
                    String fileName = "";
                    // These three types read from the assets at <name>/<index><imageType>,
                    // numbered without padding.
                    if (stickerTypeEnum.equals(StickerTypeEnum.EMOJI) || stickerTypeEnum.equals(StickerTypeEnum.EMOJI2) || stickerTypeEnum.equals(StickerTypeEnum.FOTO)) {
                        fileName = i + imageType;
                        this.resList.add(initAssetsItem(context, stickerTypeEnum.getName() + "_" + fileName, stickerTypeEnum.getName() + "/" + fileName, stickerTypeEnum.getName() + "/" + fileName, WBRes.LocationType.ASSERT));
                    } else {
                        // Downloaded stickers use two-digit numbering, except YUMMY and CARTOON
                        if (!stickerTypeEnum.equals(StickerTypeEnum.YUMMY) && !stickerTypeEnum.equals(StickerTypeEnum.CARTOON)) {
                            // With .png, i = 7 gives 07.png and i = 12 gives 12.png, while YUMMY
                            // and CARTOON keep 7.png.
                            if (i < 10) {
                                fileName = "0" + i + imageType;
                            } else {
                                fileName = i + imageType;
                            }
                        } else {
                            fileName = i + imageType;
                        }
                        String stickerSaveImage = ResourceDownloader.getStickerSaveImage(stickerTypeEnum.getName(), fileName);
                        // Icon and image use the same downloaded path, and the item name keeps the
                        // padded file name, giving <name>_07.png.
                        this.resList.add(initFileItem(context, stickerTypeEnum.getName() + "_" + fileName, stickerSaveImage, stickerSaveImage, WBRes.LocationType.ASSERT));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an item whose icon and image share one location type, with the online flag left
     * unset.
     */
    private StickerRes initAssetsItem(Context context, String name, String iconFileName, String imageFileName, WBRes.LocationType locationType) {
        StickerRes stickerRes = new StickerRes();
        stickerRes.setContext(context);
        stickerRes.setName(name);
        stickerRes.setIconType(locationType);
        stickerRes.setIconFileName(iconFileName);
        stickerRes.setImageFileName(imageFileName);
        stickerRes.setImageType(locationType);
        return stickerRes;
    }

    /**
     * Same as initAssetsItem but also sets the online flag.
     */
    private StickerRes initFileItem(Context context, String name, String iconFileName, String imageFileName, WBRes.LocationType locationType) {
        StickerRes stickerRes = new StickerRes();
        stickerRes.setContext(context);
        stickerRes.setName(name);
        stickerRes.setIconType(locationType);
        stickerRes.setIconFileName(iconFileName);
        stickerRes.setImageFileName(imageFileName);
        stickerRes.setImageType(locationType);
        stickerRes.setOnline(true);
        return stickerRes;
    }


    @Override
    public int getCount() {
        List<StickerRes> list = this.resList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public boolean isRes(String str) {
        return false;
    }

    @Override
    public WBRes getRes(int i) {
        // Throws when the index is outside 0 to getCount()-1 or when the list is null.
        return this.resList.get(i);
    }

    @Override
    public WBRes getRes(String str) {
        // Returns the first item whose name equals str exactly, or null when none does.
        for (int i = 0; i < this.resList.size(); i++) {
            StickerRes stickerRes = this.resList.get(i);
            if (stickerRes.getName().compareTo(str) == 0) {
                return stickerRes;
            }
        }
        return null;
    }

    /**
     * Walks a directory tree depth first and adds its files; directories themselves, a missing
     * folder and empty files (deleted here) are not added.
     */
    private void getResListFromNative(File file, List<StickerRes> list) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                return;
            }
            for (File childFile : listFiles) {
                getResListFromNative(childFile, list);
            }
            return;
        }
        if (file == null || file.length() == 0) {
            file.delete();
            return;
        }
        String absolutePath = file.getAbsolutePath();
        int lastIndexOf = absolutePath.lastIndexOf("/");
        // The name is diy_ plus the text after the last slash, so /sdcard/App/diy/a.png gives
        // diy_a.png.
        String resName = "diy_" + absolutePath.substring(lastIndexOf + 1);
        StickerRes stickerRes = new StickerRes();
        stickerRes.setContext(this.mContext);
        stickerRes.setName(resName);
        stickerRes.setIconFileName(absolutePath);
        stickerRes.setImageFileName(absolutePath);
        stickerRes.setIconType(WBRes.LocationType.CACHE);
        stickerRes.setImageType(WBRes.LocationType.CACHE);
        // A file on the device, not an asset: getStickerBitmap reads files only for online items.
        stickerRes.setOnline(true);
        list.add(stickerRes);
    }
}
