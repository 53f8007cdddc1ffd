/*
 * Registers a GIF with the media store before the screen starts. It inserts an image row, reads
 * that row's DATA path, and writes a file there holding just the GIF89a signature.
 * ShareGifEndActivity then gets that path as "gifPath", and the test checks the path label, the
 * share chooser and the Home button. The shared stream is expected to be the media store URI of
 * that same row, not a FileProvider URI, so the row has to exist before the activity is built.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The GIF result screen shows where the GIF is, shares it as image/gif and goes home. */
@RunWith(RobolectricTestRunner.class)
public class ShareGifEndActivityTest {

    @Test
    public void showsPathSharesGifAndGoesHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A GIF known to the media store, as a made GIF is once scanned.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "made.gif");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
        Uri row = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Reading DATA back gives the path the media provider assigned to the new row; writing the
        // file at exactly that path ties the file to the row.
        Cursor cursor = context.getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File gif = new File(cursor.getString(0));
        cursor.close();
        // The parent directories may not exist yet, and FileOutputStream cannot create them.
        gif.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(gif);
        out.write("GIF89a".getBytes("US-ASCII"));
        out.close();

        Intent start = new Intent(context, ShareGifEndActivity.class).putExtra("gifPath", gif.getPath());
        ShareGifEndActivity activity = Robolectric.buildActivity(ShareGifEndActivity.class, start).setup().get();
        TextView path = activity.findViewById(R.id.tv_gifpath);
        // The label is the file_gif_path string followed directly by the path, with no separator.
        assertEquals(context.getString(R.string.file_gif_path) + gif.getPath(), path.getText().toString());

        activity.findViewById(R.id.tv_fengxiang).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://media/external/images/media/" + row.getLastPathSegment(), stream.toString());

        activity.findViewById(R.id.rl_home_sha).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
