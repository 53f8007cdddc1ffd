package com.prinetro.grid.photo.editor.lab.crop.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked picture's uri into a file the editor can read by path.
 */
public class Utils {

    /**
     * A file uri gives its file. A content uri is copied into the app's cache folder (the
     * provider may not tell a path), keeping the name's ending; null when it cannot be read.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        String name = uri.getLastPathSegment();
        String ending = ".jpg";
        if (name != null && name.lastIndexOf('.') > 0 && name.length() - name.lastIndexOf('.') <= 5) {
            ending = name.substring(name.lastIndexOf('.'));
        }
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "picked_" + Math.abs(uri.toString().hashCode()) + ending);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
