package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;

/**
 * A background picture of the collage screens (ColorBgImageManager, BgImageManagernew). The
 * name "bg_blur" stands for "blur the first photo" (CollageOperationView.initBackground).
 */
public class BgImageRes extends WBImageRes {
}
