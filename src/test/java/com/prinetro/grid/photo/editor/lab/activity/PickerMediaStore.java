package com.prinetro.grid.photo.editor.lab.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Test stand-in for the device's MediaStore: a provider under the "media" authority on an
 * in-memory table with the image columns the pickers query, so their selection and order run.
 */
public class PickerMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    static PickerMediaStore install() {
        return Robolectric.setupContentProvider(PickerMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a small PNG at dir/name and lists it with the given size and date. */
    Uri addPhoto(File dir, String name, long size, long dateAdded) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.SIZE, size);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return Uri.fromFile(file);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table images (_id integer primary key, _data text, _size integer,"
                + " date_added integer, mime_type text, datetaken integer)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("images", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("images", "_id=?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }
}
