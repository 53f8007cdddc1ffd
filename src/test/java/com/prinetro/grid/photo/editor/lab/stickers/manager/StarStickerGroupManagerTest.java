/*
 * Tests StarStickerGroupManager, which lists sticker groups. The bundled Emoji and Tag come first,
 * then groups fetched by requestOnlineRes are added to the same list getResList returned. One test
 * serves the store through a local StoreServer and checks order, group fields, sticker paths and
 * the online and home-cell sublists. Another runs with no server and expects error() with only the
 * bundled groups. The third requests twice and expects no duplicates. Result records each callback
 * and whether it ran on the main thread.
 */
package com.prinetro.grid.photo.editor.lab.stickers.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URI;
import java.util.List;

import storeserver.StoreServer;

/** The sticker store's group list: the bundled groups, then the store's groups in their order; the bundled ones stay when the store cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class StarStickerGroupManagerTest {

    /** What a StickerCallback saw, and whether it came on the main thread. */
    private static class Result implements StickerCallback {
        /**
         * done is set by either callback and success only by success(). onMain reflects whichever
         * callback ran last.
         */
        boolean done, success, onMain;
        Error error;

        @Override
        public void success() {
            done = success = true;
            // Comparing the current looper with the main one shows whether the manager delivered
            // the callback on the main thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void error(Error e) {
            done = true;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            error = e;
        }

        @Override
        public void progress(int pencent) {
        }
    }

    @Test
    public void storeGroupsFollowTheBundledOnesInTheStoresOrder() throws Exception {
        StoreServer server = new StoreServer(new File("stubs/serverdata"), URI.create(ResourceDownloader.QINIUYUN_DOMAIN).getPort());
        server.start();
        try {
            StarStickerGroupManager manager = new StarStickerGroupManager(RuntimeEnvironment.getApplication());
            // groups is taken before the request and checked again afterwards, so the manager is
            // expected to update this list in place.
            List<StarStickerGroupRes> groups = manager.getResList();
            assertEquals(2, groups.size());
            assertEquals("Emoji", groups.get(0).getName());
            assertEquals("Tag", groups.get(1).getName());
            // Each bundled group lists its stickers from the assets.
            List<StickerRes> emoji = groups.get(0).getManager().getResList();
            // Sixteen emoji stickers are expected, with file names of the form
            // stickers/emoji/<n>.png for n from 1 to 16.
            assertEquals(16, emoji.size());
            assertEquals("stickers/emoji/1.png", emoji.get(0).getImageFileName());
            assertEquals("stickers/emoji/16.png", emoji.get(15).getIconFileName());

            Result result = new Result();
            manager.requestOnlineRes(result);
            await(result);
            // success() must arrive on the main thread, where callers can touch views directly.
            assertTrue(result.success && result.onMain);

            // Sorted by sort_num: Stars 1, Hearts 2, Bubbles 3.
            assertEquals(5, groups.size());
            assertEquals("Stars", groups.get(2).getName());
            assertEquals("Hearts", groups.get(3).getName());
            assertEquals("Bubbles", groups.get(4).getName());
            StarStickerGroupRes hearts = groups.get(3);
            // Hearts is expected to be marked online and as a home banner.
            assertTrue(hearts.isOnline() && hearts.isHomeBanner());
            assertEquals(6, hearts.getCount());
            assertTrue(hearts.getData_zip().endsWith("/store/Hearts/data.zip"));
            assertTrue(hearts.getData_size() > 0);
            // Sticker i of an online group is read from the unpacked pack.
            List<StickerRes> stickers = hearts.getManager().getResList();
            assertEquals(6, stickers.size());
            // For an online group, sticker n reads getCache() + "data" + separator + n + ".data".
            // For example, the sixth sticker reads 6.data, one of the files the group page
            // unpacks.
            assertEquals(hearts.getCache() + "data" + File.separator + "6.data", stickers.get(5).getImageFileName());
            // getOnlineRes holds only the three store groups, not the bundled ones.
            assertEquals(3, manager.getOnlineRes().size());
            // is_h_cell groups (Hearts, Bubbles) also go to the home page's cells.
            assertEquals(2, manager.getHomecellRes().size());
            // Stars is not flagged for home cells, so it must be absent from that sublist.
            assertFalse(manager.getHomecellRes().contains(groups.get(2)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void bundledGroupsStayWhenTheStoreCannotBeReached() throws Exception {
        // No server listens on the setting's port: the request ends in error(), on the main thread.
        StarStickerGroupManager manager = new StarStickerGroupManager(RuntimeEnvironment.getApplication());
        Result result = new Result();
        manager.requestOnlineRes(result);
        await(result);
        assertTrue(!result.success && result.onMain);
        // The error passed to error() must carry a message for callers to show.
        assertNotNull(result.error.getMessage());
        // After the failure the bundled two remain and no online group has been added.
        assertEquals(2, manager.getResList().size());
        assertEquals(0, manager.getOnlineRes().size());
    }

    @Test
    public void storeGroupsAreListedOnceWhenTheListIsRequestedAgain() throws Exception {
        StoreServer server = new StoreServer(new File("stubs/serverdata"), URI.create(ResourceDownloader.QINIUYUN_DOMAIN).getPort());
        server.start();
        try {
            StarStickerGroupManager manager = new StarStickerGroupManager(RuntimeEnvironment.getApplication());
            Result first = new Result();
            manager.requestOnlineRes(first);
            await(first);
            Result second = new Result();
            manager.requestOnlineRes(second);
            await(second);
            // Both requests must succeed on the same manager before the list is checked.
            assertTrue(second.success);

            List<StarStickerGroupRes> groups = manager.getResList();
            // Five groups, not eight: the second request must not append the store groups again,
            // and the order stays as after the first.
            assertEquals(5, groups.size());
            assertEquals("Emoji", groups.get(0).getName());
            assertEquals("Tag", groups.get(1).getName());
            assertEquals("Stars", groups.get(2).getName());
            assertEquals("Hearts", groups.get(3).getName());
            assertEquals("Bubbles", groups.get(4).getName());
        } finally {
            server.stop();
        }
    }

    /**
     * Sleeps 10 ms and idles the main looper on each round until a callback sets done. It fails
     * with a message once 10 s pass.
     */
    private static void await(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no callback within 10 s", result.done);
    }
}
