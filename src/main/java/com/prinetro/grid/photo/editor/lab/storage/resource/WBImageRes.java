package com.prinetro.grid.photo.editor.lab.storage.resource;

import android.graphics.Bitmap;

/**
 * A resource with a full-size image besides its icon. FitType tells how a background draws it:
 * TITLE tiles it, SCALE stretches it.
 */
public class WBImageRes extends WBRes {

    public enum FitType {
        TITLE, SCALE
    }

    protected LocationType imageType;
    protected String imageFileName;
    private FitType fitType = FitType.SCALE;
    private boolean repeat;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public void setScaleType(FitType fitType) {
        this.fitType = fitType;
    }

    public FitType getFitType() {
        return fitType;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * The full image from where imageType says: an asset, a file (CACHE, or ONLINE once
     * downloaded) or the drawable iconID. Null when it cannot be read.
     */
    public Bitmap getLocalImageBitmap() {
        if (imageType == null) {
            return null;
        }
        switch (imageType) {
            case ASSERT:
                return decodeAsset(imageFileName);
            case CACHE:
            case ONLINE:
                return decodeFile(imageFileName);
            case RES:
                return decodeDrawable(iconID, imageFileName);
            default:
                return null;
        }
    }
}
