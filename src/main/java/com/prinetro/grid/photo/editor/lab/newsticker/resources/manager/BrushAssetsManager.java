/*
 * Builds the list of stickers for one brush type and serves it by position or by name through
 * WBManager. The constructor fills the list once. The MUSCLE1 type reads numbered images from the
 * app assets. Every other type points at numbered images saved through ResourceDownloader and is
 * flagged online. The list stays null when no type is given, and only getCount guards against
 * that; isRes always answers false.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.resources.manager;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BrushAssetsManager implements WBManager {
    private Context mContext;
    /**
     * Null until the constructor receives a non-null type; otherwise it holds the items in file
     * order, 1 up to stickerNumber.
     */
    private List<StickerRes> resList;

    public BrushAssetsManager(Context context, BrushTypeEnum brushTypeEnum) {
        this.mContext = context;
        if (brushTypeEnum == null) {
            return;
        }
        this.resList = new ArrayList();
        // An exception from any step stops the loop and is only printed, so the list keeps the
        // items added before it.
        try {
            int stickerNumber = brushTypeEnum.getStickerNumber();
            String imageType = brushTypeEnum.getImageType();
            // Numbering starts at 1 and includes stickerNumber, so with imageType ".png" and a
            // count of 3 the files are 1.png, 2.png and 3.png.
            for (int i = 1; i <= stickerNumber; i++) {
                if (brushTypeEnum.equals(BrushTypeEnum.MUSCLE1)) {
                    String fileName = i + imageType;
                    // The name joins type name and file name with an underscore, while icon and
                    // image share the asset path type name, slash, file name; file 2.png gives
                    // <name>_2.png and <name>/2.png.
                    this.resList.add(initAssetsItem(context, brushTypeEnum.getName() + "_" + fileName, brushTypeEnum.getName() + "/" + fileName, brushTypeEnum.getName() + "/" + fileName, WBRes.LocationType.ASSERT));
                } else {
                    String fileName = i + imageType;
                    String stickerSaveImage = ResourceDownloader.getStickerSaveImage(brushTypeEnum.getName(), fileName);
                    KLog.e("sticker - " + stickerSaveImage);
                    this.resList.add(initFileItem(context, brushTypeEnum.getName() + "_" + fileName, stickerSaveImage, stickerSaveImage, WBRes.LocationType.ASSERT));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds an item whose icon and image share one location type; unlike initFileItem it leaves
     * the online flag unset.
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
        // Throws for an index outside 0 to getCount()-1, and also throws while the list is null.
        return this.resList.get(i);
    }

    @Override
    public WBRes getRes(String str) {
        // Linear scan that returns the first item whose name equals str exactly, or null when none
        // matches.
        for (int i = 0; i < this.resList.size(); i++) {
            StickerRes stickerRes = this.resList.get(i);
            if (stickerRes.getName().compareTo(str) == 0) {
                return stickerRes;
            }
        }
        return null;
    }

    /**
     * Recurses into the children of a directory first, then builds a CACHE item for the given path
     * itself. That item is named diy_ plus the text after the last slash, so /a/diy/x.png gives
     * diy_x.png. The item is appended to the caller's list.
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
        }
        if (file == null || file.length() == 0) {
            file.delete();
        }
        String absolutePath = file.getAbsolutePath();
        int lastIndexOf = absolutePath.lastIndexOf("/");
        String resName = "diy_" + absolutePath.substring(lastIndexOf + 1);
        StickerRes stickerRes = new StickerRes();
        stickerRes.setContext(this.mContext);
        stickerRes.setName(resName);
        stickerRes.setIconFileName(absolutePath);
        stickerRes.setImageFileName(absolutePath);
        stickerRes.setIconType(WBRes.LocationType.CACHE);
        stickerRes.setImageType(WBRes.LocationType.CACHE);
        list.add(stickerRes);
    }
}
