// Stand-in for the GL filter renderer (GPUImage-style): filters applied one after another.
package com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.father;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private List<GPUImageFilter> mFilters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        mFilters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return mFilters;
    }
}
