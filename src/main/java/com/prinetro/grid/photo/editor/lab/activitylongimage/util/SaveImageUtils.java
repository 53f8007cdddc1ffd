package com.prinetro.grid.photo.editor.lab.activitylongimage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver.ImageSaver;
import com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver.SaveCallback;

/**
 * Saves a finished long image into the folder of the SaveImageEnum (through the app's
 * ImageSaver: worker thread, media scan, result on the main thread).
 */
public class SaveImageUtils {

    public static void saveImage(Context context, Bitmap bitmap, SaveImageEnum saveImageEnum,
                                 Bitmap.CompressFormat format, final SaveisSucceess saveisSucceess) {
        ImageSaver.saveImage(context, bitmap, saveImageEnum.getDir(), format, new SaveCallback() {
            @Override
            public void onSaveDone(String absolutePath, Uri uri) {
                if (saveisSucceess != null) {
                    saveisSucceess.onSaveDone(absolutePath, uri);
                }
            }

            @Override
            public void onSavingException(Exception e) {
                if (saveisSucceess != null) {
                    saveisSucceess.onSavingException(e);
                }
            }
        });
    }
}
