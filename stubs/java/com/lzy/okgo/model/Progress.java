// Stand-in for OkGo (com.lzy.okgo): how far a download is.
package com.lzy.okgo.model;

public class Progress {
    /** Share done, 0..1 (0 while the size is unknown). */
    public float fraction;
    public long currentSize;
}
