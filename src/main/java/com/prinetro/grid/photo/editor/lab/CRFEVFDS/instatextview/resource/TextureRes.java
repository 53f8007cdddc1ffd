package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;

/**
 * A small tileable texture for text and text backgrounds; the image is drawn repeated
 * (FitType.TITLE). getLocalImageBitmap reads it from the assets.
 */
public class TextureRes extends WBImageRes {
    public TextureRes() {
        setScaleType(FitType.TITLE);
    }
}
