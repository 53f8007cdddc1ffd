/*
 * Drives one GPUFilterRes with the FILTERED icon type and the LOOKUP_01 filter through three
 * states (no preview, a 30 by 20 preview, then a 10 by 10 preview). Every posted icon is appended
 * to one list, so each call's result can be read by its index.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBAsyncPostIconListener;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter entry's icon is its preview run through the renderer, made once per preview and kept
 * until the preview changes.
 */
@RunWith(RobolectricTestRunner.class)
public class GPUFilterResTest {

    @Test
    public void iconIsMadeFromThePreviewOnce() {
        GPUFilterRes res = new GPUFilterRes();
        res.setContext(RuntimeEnvironment.getApplication());
        res.setIconType(WBRes.LocationType.FILTERED);
        res.setFilterType(GPUFilterType.LOOKUP_01);
        final List<Bitmap> icons = new ArrayList<>();
        WBAsyncPostIconListener listener = new WBAsyncPostIconListener() {
            @Override
            public void postIcon(Bitmap bitmap) {
                icons.add(bitmap);
            }
        };
        // With no preview set, null is posted at once: index 0 is read without running the looper.
        res.getAsyncIconBitmap(listener);
        assertEquals(null, icons.get(0));

        Bitmap preview = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        res.setSRC(preview);
        res.getAsyncIconBitmap(listener);
        // The rendered icon arrives only after the main looper's queued tasks run; its width of 30
        // matches the preview.
        ShadowLooper.idleMainLooper();
        assertEquals(30, icons.get(1).getWidth());
        // The same preview yields the very same Bitmap instance, posted without idling the looper,
        // so the cached icon is reused.
        res.getAsyncIconBitmap(listener);
        assertSame(icons.get(1), icons.get(2));

        // A new preview makes the cached icon stale: the next icon is a different object with the
        // new width of 10.
        res.setSRC(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        res.getAsyncIconBitmap(listener);
        ShadowLooper.idleMainLooper();
        assertNotSame(icons.get(1), icons.get(3));
        assertEquals(10, icons.get(3).getWidth());
    }
}
