/*
 * Exercises BannerUtilsActivity, which is started with "typeEnum" and "position" extras. open
 * builds and fully sets up the activity, then idles the main looper; text reads one TextView. The
 * first test covers an ad pack, a Back press that returns result code 1005 with the position, a
 * pack whose zip is created on disk first, and an unknown pack. The second test passes open to a
 * helper in StickerImageBrushTest. StickerImageBrushTest.downloadsLaunched runs after every test.
 */
package com.prinetro.grid.photo.editor.lab.background.newbgview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.StickerImageBrushTest;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * A background pack's detail, opened by its name: an ad pack offers the ad, a pack whose zip is
 * on disk shows Downloaded (a tap only says so), Back hands the position back with 1005, and an
 * unknown pack closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerUtilsActivityTest {

    @After
    public void launchesDone() throws Exception {
        StickerImageBrushTest.downloadsLaunched();
    }

    @Test
    public void packShowsItsStateAndBackReturnsThePosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set by the sticker picker, whose context the shop screens use.
        StickerRes.setKeymap(app);
        // This is called before any activity opens, so the download service setup applies to every
        // screen opened below.
        StickerImageBrushTest.unbindableDownloadService();

        BannerUtilsActivity flower = open("flower", 2);
        assertEquals("Flower backgrounds", text(flower, R.id.title_name));
        // The count label is the pack size, a space, then the background string.
        assertEquals("4 " + app.getString(R.string.bottom_4background), text(flower, R.id.number));
        assertEquals(View.VISIBLE, flower.findViewById(R.id.bt_free).getVisibility());
        assertEquals(app.getString(R.string.ad_messenge_top), text(flower, R.id.tv_free));
        // Back is sent straight to onKeyDown; the activity must finish and set its result without
        // a real key dispatch.
        flower.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(flower.isFinishing());
        assertEquals(1005, shadowOf(flower).getResultCode());
        // The position passed in at open (2) is handed back unchanged under "position".
        assertEquals(2, shadowOf(flower).getResultIntent().getIntExtra("position", -1));

        // The zip is placed at the path the downloader reports for "dessert". Its parent folders
        // are made first, because createNewFile throws when the folder is missing.
        File zip = new File(ResourceDownloader.getStickerSaveZip("dessert"));
        zip.getParentFile().mkdirs();
        zip.createNewFile();
        BannerUtilsActivity dessert = open("dessert", 0);
        assertEquals(View.GONE, dessert.findViewById(R.id.bt_down).getVisibility());
        assertEquals(View.VISIBLE, dessert.findViewById(R.id.iv_complete).getVisibility());
        assertEquals(app.getString(R.string.downloaded), text(dessert, R.id.tv_free));
        // On a downloaded pack the free button only repeats "downloaded" as a toast.
        dessert.findViewById(R.id.bt_free).performClick();
        assertEquals(app.getString(R.string.downloaded), ShadowToast.getTextOfLatestToast());

        // A pack missing from the shop list closes in onCreate (Android then skips onStart).
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), BannerUtilsActivity.class).putExtra("typeEnum", "nosuchpack");
        // Only create() is driven because the activity finishes there. setup() would go on through
        // the later lifecycle steps.
        assertTrue(Robolectric.buildActivity(BannerUtilsActivity.class, unknown).create().get().isFinishing());
    }

    @Test
    public void aFailedDownloadCanBeTriedAgain() throws Exception {
        StickerRes.setKeymap(RuntimeEnvironment.getApplication());
        // no server has the scrub pack
        StickerImageBrushTest.failedDownloadGivesTheButtonBack(() -> open("scrub", 1));
    }

    private static BannerUtilsActivity open(String typeEnum, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerUtilsActivity.class)
                .putExtra("typeEnum", typeEnum).putExtra("position", position);
        BannerUtilsActivity activity = Robolectric.buildActivity(BannerUtilsActivity.class, intent).setup().get();
        // Idling runs the work the activity posted while starting, so the views read afterwards
        // show their final state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(BannerUtilsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
