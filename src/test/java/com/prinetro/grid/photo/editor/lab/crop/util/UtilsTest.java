/*
 * Checks Utils.getFileFromUri on four uris. A file uri gives back the same path, even though that
 * file is never written. A content uri that Robolectric's content resolver shadow serves is copied
 * to a .jpg file holding the same bytes. An unregistered content uri and a null uri both give
 * null.
 */
package com.prinetro.grid.photo.editor.lab.crop.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * A picked picture's uri becomes a readable file: a file uri is its file, a content uri is
 * copied into the cache; an unreadable one gives null.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void pickedUriBecomesAFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File own = new File(app.getCacheDir(), "own.png");
        // own.png is never created, so this result depends only on the uri's path.
        assertEquals(own.getPath(), Utils.getFileFromUri(app, Uri.fromFile(own)).getPath());

        byte[] bytes = {1, 2, 3, 4};
        Uri content = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves these four bytes for this one uri; the other content uri
        // below has no stream registered.
        shadowOf(app.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(bytes));
        File copy = Utils.getFileFromUri(app, content);
        assertTrue(copy.getName().endsWith(".jpg"));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        assertNull(Utils.getFileFromUri(app, Uri.parse("content://nobody/here/1.png")));
        assertNull(Utils.getFileFromUri(app, null));
    }
}
