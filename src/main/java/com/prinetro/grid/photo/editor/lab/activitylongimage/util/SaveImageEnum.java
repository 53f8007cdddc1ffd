package com.prinetro.grid.photo.editor.lab.activitylongimage.util;

import com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver.AppPaths;

/**
 * Where SaveImageUtils puts a picture: APPDIR is the app's own folder on the shared storage.
 */
public enum SaveImageEnum {
    APPDIR(AppPaths.APPDIR);

    private final String dir;

    SaveImageEnum(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }
}
