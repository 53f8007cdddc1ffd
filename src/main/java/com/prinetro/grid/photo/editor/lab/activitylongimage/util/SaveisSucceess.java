/*
 * SaveImageUtils passes ImageSaver's saved path and Uri, or its exception, here.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage.util;

import android.net.Uri;

/**
 * Result of SaveImageUtils.saveImage.
 */
public interface SaveisSucceess {
    void onSaveDone(String path, Uri uri);

    void onSavingException(Exception e);
}
