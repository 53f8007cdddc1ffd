package com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import com.prinetro.grid.photo.editor.lab.base_libs.Bean_Myadjust;

import java.util.ArrayList;

/**
 * A decoded photo of the collage kept with its source uri and picking order, plus what the user
 * did to it that must survive a template change: crop rect, adjust settings, mirror flags and
 * quarter turns.
 */
public class Bitwithuri {

    private Uri uri;
    private Bitmap bitmap;
    private int order;
    private int bitsize;
    private Rect rectF;
    private ArrayList<Bean_Myadjust> list;
    private boolean ismirror_w = false;
    private boolean ismirror_h = false;
    private int roatenum = 0;

    public Bitwithuri(Uri uri, Bitmap bitmap, int order) {
        this.uri = uri;
        this.bitmap = bitmap;
        this.order = order;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getOrder() {
        return order;
    }

    public int getBitsize() {
        return bitsize;
    }

    public void setBitsize(int bitsize) {
        this.bitsize = bitsize;
    }

    /**
     * Crop rect chosen by the user, or null when the photo is not cropped.
     */
    public Rect getRectF() {
        return rectF;
    }

    public void setRectF(Rect rectF) {
        this.rectF = rectF;
    }

    public ArrayList<Bean_Myadjust> getList() {
        return list;
    }

    public void setList(ArrayList<Bean_Myadjust> list) {
        this.list = list;
    }

    public boolean isIsmirror_w() {
        return ismirror_w;
    }

    public void setIsmirror_w(boolean ismirror_w) {
        this.ismirror_w = ismirror_w;
    }

    public boolean isIsmirror_h() {
        return ismirror_h;
    }

    public void setIsmirror_h(boolean ismirror_h) {
        this.ismirror_h = ismirror_h;
    }

    /**
     * Counts one more quarter turn (0..3).
     */
    public void setRoatenum() {
        roatenum = (roatenum + 1) % 4;
    }

    public int getRoatenum() {
        return roatenum;
    }

    public void distorybitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
