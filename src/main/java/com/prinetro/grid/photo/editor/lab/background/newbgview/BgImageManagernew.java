package com.prinetro.grid.photo.editor.lab.background.newbgview;

import android.content.Context;
import android.os.Environment;

import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.BgImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The template backgrounds of the collage screens. Position 0 is "bg_blur" (blur of the first
 * photo), then the pictures of every BgResType pack in order, named "<pack>_<n>" (n from 1).
 * Bundled packs read assets "newbackground/<pack>/icon_<n>.jpg" and "<n>.jpg"; a downloaded pack
 * reads the same names from the folder ResourceDownloader unpacks it into.
 */
public class BgImageManagernew implements WBManager {
    public static final String BLUR_NAME = "bg_blur";
    private static BgImageManagernew manager;
    private Context mContext;

    public static BgImageManagernew getInstance(Context context) {
        if (manager == null) {
            manager = new BgImageManagernew(context.getApplicationContext());
        }
        return manager;
    }

    private BgImageManagernew(Context context) {
        mContext = context;
    }

    private BgImageRes blurRes() {
        BgImageRes res = new BgImageRes();
        res.setContext(mContext);
        res.setName(BLUR_NAME);
        res.setIconFileName("newbackground/bg_blur.jpg");
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName("newbackground/bg_blur.jpg");
        res.setImageType(WBRes.LocationType.ASSERT);
        return res;
    }

    /**
     * Folder an online pack is unpacked into (SD/photocollage/.newbackgroud/<pack>/).
     */
    public static String getDownloadFolder(BgResType type) {
        return Environment.getExternalStorageDirectory().getPath() + "/photocollage/.newbackgroud/"
                + type.getName() + "/";
    }

    /**
     * Picture index (from 0) of one pack, or null outside 0..count-1. A pack still online gives
     * an ONLINE resource with no bitmaps until it is downloaded.
     */
    public WBRes getRes(int index, BgResType type) {
        if (index < 0 || index >= type.getCount()) {
            return null;
        }
        int n = index + 1;
        BgImageRes res = new BgImageRes();
        res.setContext(mContext);
        res.setName(type.getName() + "_" + n);
        res.setScaleType(WBImageRes.FitType.SCALE);
        String folder = getDownloadFolder(type);
        if (new File(folder + n + ".jpg").exists()) {
            res.setIconFileName(folder + "icon_" + n + ".jpg");
            res.setIconType(WBRes.LocationType.CACHE);
            res.setImageFileName(folder + n + ".jpg");
            res.setImageType(WBRes.LocationType.CACHE);
        } else if (type.isOnline()) {
            res.setOnline(true);
            res.setIconType(WBRes.LocationType.ONLINE);
            res.setImageType(WBRes.LocationType.ONLINE);
        } else {
            res.setIconFileName("newbackground/" + type.getName() + "/icon_" + n + ".jpg");
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName("newbackground/" + type.getName() + "/" + n + ".jpg");
            res.setImageType(WBRes.LocationType.ASSERT);
        }
        return res;
    }

    private List<WBRes> allRes() {
        List<WBRes> list = new ArrayList<WBRes>();
        list.add(blurRes());
        for (BgResType type : BgResType.values()) {
            for (int i = 0; i < type.getCount(); i++) {
                list.add(getRes(i, type));
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        int count = 1;
        for (BgResType type : BgResType.values()) {
            count += type.getCount();
        }
        return count;
    }

    /**
     * Null outside 0..getCount()-1.
     */
    @Override
    public WBRes getRes(int index) {
        if (index == 0) {
            return blurRes();
        }
        for (BgResType type : BgResType.values()) {
            if (index <= type.getCount()) {
                return getRes(index - 1, type);
            }
            index -= type.getCount();
        }
        return null;
    }

    /**
     * By name, ignoring case; null when no picture has that name.
     */
    @Override
    public WBRes getRes(String name) {
        if (name == null) {
            return null;
        }
        for (WBRes res : allRes()) {
            if (res.getName().equalsIgnoreCase(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
