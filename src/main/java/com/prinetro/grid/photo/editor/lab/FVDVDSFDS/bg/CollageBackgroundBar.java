package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;

/**
 * Background picker of the collage editor: the mirror's background bar (none, colour, blur of the
 * first photo, a photo of the user's or a picture from the groups) for a CollageOperationView.
 */
public class CollageBackgroundBar extends MirrorBackgroundBar {
    CollageOperationView mCollageView;

    public CollageBackgroundBar(Context context) {
        super(context);
    }

    public void setCollageView(CollageOperationView collageView) {
        this.mCollageView = collageView;
    }

    @Override
    protected WBRes getBackGroundRes() {
        return mCollageView.getBackGroundRes();
    }
}
