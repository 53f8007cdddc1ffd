package com.prinetro.grid.photo.editor.lab.stickers.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The sticker store's group list: the bundled groups, and what is left when the store cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class StarStickerGroupManagerTest {

    @Test
    public void bundledGroupsStayWhenTheStoreCannotBeReached() throws Exception {
        StarStickerGroupManager manager = new StarStickerGroupManager(RuntimeEnvironment.getApplication());

        List<StarStickerGroupRes> groups = manager.getResList();
        assertEquals(2, groups.size());
        assertEquals("Emoji", groups.get(0).getName());
        assertEquals("Tag", groups.get(1).getName());
        // Each bundled group lists its stickers from the assets.
        List<StickerRes> emoji = groups.get(0).getManager().getResList();
        assertEquals(16, emoji.size());
        assertEquals("stickers/emoji/1.png", emoji.get(0).getImageFileName());
        assertEquals("stickers/emoji/16.png", emoji.get(15).getIconFileName());

        // The store's host does not resolve here: the request ends in error(), on the main thread.
        final boolean[] result = new boolean[3];
        final Error[] error = new Error[1];
        manager.requestOnlineRes(new StickerCallback() {
            @Override
            public void success() {
                result[0] = true;
            }

            @Override
            public void error(Error e) {
                result[1] = true;
                result[2] = Looper.myLooper() == Looper.getMainLooper();
                error[0] = e;
            }

            @Override
            public void progress(int pencent) {
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!result[0] && !result[1] && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(result[1] && !result[0]);
        assertTrue(result[2]);
        assertNotNull(error[0].getMessage());
        assertEquals(2, manager.getResList().size());
    }
}
