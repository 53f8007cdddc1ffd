package com.prinetro.grid.photo.editor.lab.view.AdjustFilterView;

import android.graphics.Bitmap;

import com.prinetro.grid.photo.editor.lab.base_libs.Bean_Myadjust;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;

import java.util.ArrayList;

/**
 * How the filter and adjust panel talks to the screen that holds it: show and hide the busy
 * dialog, close the panel, take a new picture (with its filter type, the filter strength and the
 * adjustments it was made with) and take a newly chosen filter type.
 */
public interface ProcessDialog {
    void show();

    void hide();

    void close();

    void changebit(Bitmap bitmap, GPUFilterType type, int progress, ArrayList<Bean_Myadjust> list);

    void setGputype(GPUFilterType type);
}
