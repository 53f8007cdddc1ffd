// Stand-in for the GL filter renderer (GPUImage-style): every filter type is a group of one pass-through filter.
package com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;

public class GPUFilterFactory {

    public static GPUImageFilter createFilterForType(Context context, GPUFilterType filterType) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(new GPUImageFilter());
        return group;
    }
}
