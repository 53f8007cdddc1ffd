// Stand-in for the GL filter renderer (GPUImage-style): one filter pass; it keeps its strength but draws nothing.
package com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.father;

public class GPUImageFilter {

    private float mMix = 1.0f;

    /** Strength 0..1 of the filter over the original. */
    public void setMix(float mix) {
        mMix = mix;
    }
}
