/*
 * Registers an in-memory content provider under the MediaStore authority so that the pickers'
 * media queries in these tests read rows the test has added. addPhoto writes a real PNG file and
 * stores a row holding its path and the size and date the caller gives. query keeps only the rows
 * over the size limit, but only when the selection text is exactly the one the pickers send, and
 * sorts newest first only for the exact order text. It then copies just the requested columns into
 * a MatrixCursor. Rows are only ever added; delete and update change nothing.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Test stand-in for the device's MediaStore: a provider under the "media" authority holding
 * image rows in memory. It answers the pickers' query as MediaStore does: rows over the size
 * given for "_size>?", newest first for "date_added desc", with the columns asked for.
 */
public class PickerMediaStore extends ContentProvider {
    /**
     * Rows in insertion order. A row's _ID is its position plus one, so ids run 1, 2, 3 and never
     * repeat while this instance lives.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    static PickerMediaStore install() {
        // Robolectric creates and attaches the provider and registers it for the authority, so
        // ContentResolver calls on MediaStore URIs reach it. Each call builds a fresh instance
        // with no rows.
        return Robolectric.setupContentProvider(PickerMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a small PNG at dir/name and lists it with the given size and date. */
    Uri addPhoto(File dir, String name, long size, long dateAdded) throws Exception {
        // Creates nested folders such as DCIM/Camera. The false it returns when the folder already
        // exists is ignored.
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // The file holds only a tiny 8x8 image. The size in the row comes from the caller and not
        // from the file, so a test can place a photo under or over the pickers' size limit
        // whatever its real bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.SIZE, size);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Returns the file URI, not the content URI from insert, because the pickers pass file
        // URIs on and tests compare against them.
        return Uri.fromFile(file);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            // Any other selection, null included, lets every row through. With exactly "_size>?"
            // and args[0] "100000", rows of 200000 and 300000 pass and a row of 90000 is dropped.
            if (!(MediaStore.Images.Media.SIZE + ">?").equals(selection)
                    || row.getAsLong(MediaStore.Images.Media.SIZE) > Long.parseLong(args[0])) {
                found.add(row);
            }
        }
        // Any other order keeps insertion order. The comparator compares b with a, so dates 100,
        // 200, 300 come out as 300, 200, 100.
        if ((MediaStore.Images.Media.DATE_ADDED + " desc").equals(order)) {
            Collections.sort(found, new Comparator<ContentValues>() {
                @Override
                public int compare(ContentValues a, ContentValues b) {
                    return b.getAsLong(MediaStore.Images.Media.DATE_ADDED).compareTo(a.getAsLong(MediaStore.Images.Media.DATE_ADDED));
                }
            });
        }
        // Columns follow the projection's order. A requested column that the row lacks gets a null
        // cell.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // The id is taken before the add, so the first row gets 1. The URI returned after the add
        // carries the same number.
        row.put(MediaStore.Images.Media._ID, rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is removed, and the count says so.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Nothing is changed, and the count says so.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports PNG, matching the files addPhoto writes.
        return "image/png";
    }
}
