package com.prinetro.grid.photo.editor.lab.activitylongimage.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prinetro.grid.photo.editor.lab.crop.util.Utils;

import java.io.File;

/**
 * Turns the Uri a crop or picker hands back into a file path the editors can decode.
 */
public class FileUtil {

    /**
     * file:// gives its path; content:// the MediaStore DATA column, or else a copy in the
     * cache folder (crop.util.Utils.getFileFromUri). null when the Uri cannot be read.
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String data = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    data = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (data != null && new File(data).exists()) {
            return data;
        }
        File copy = Utils.getFileFromUri(context, uri);
        return copy == null ? null : copy.getAbsolutePath();
    }
}
