package com.prinetro.grid.photo.editor.lab.newsticker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.prinetro.grid.photo.editor.lab.newsticker.resources.manager.StickerAssetsManager;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A bundled pack lists its pictures from the assets; a sticker used goes to the front of the
 * "recent" pack once, and the list is kept in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerHistoryTest {

    /** The history is one per process; a test before this one may have made it on its own application. */
    @Before
    public void forgetHistory() throws Exception {
        java.lang.reflect.Field instance = StickerHistory.class.getDeclaredField("stickerHistory");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void bundledPackAndRecentStickers() {
        Application app = RuntimeEnvironment.getApplication();
        StickerAssetsManager emoji = new StickerAssetsManager(app, StickerTypeEnum.EMOJI);
        assertEquals(StickerTypeEnum.EMOJI.getStickerNumber(), emoji.getCount());
        StickerRes first = (StickerRes) emoji.getRes(0);
        assertEquals("emoji/1.png", first.getIconFileName());
        assertNotNull(first.getIconBitmap());
        assertEquals(0, new StickerAssetsManager(app, StickerTypeEnum.HISTORY).getCount());

        StickerHistory history = StickerHistory.getInstance(app);
        history.addSticker(first);
        history.addSticker((StickerRes) emoji.getRes(1));
        history.addSticker(first);
        StickerAssetsManager recent = new StickerAssetsManager(app, StickerTypeEnum.HISTORY);
        assertEquals(2, recent.getCount());
        assertEquals(first.getName(), recent.getRes(0).getName());
        String saved = app.getSharedPreferences("sticker_history", Context.MODE_PRIVATE).getString("history", "");
        assertEquals(saved.indexOf(first.getName()), saved.lastIndexOf(first.getName()));
        assertTrue(saved.contains(emoji.getRes(1).getName()));
    }
}
