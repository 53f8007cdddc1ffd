/*
 * Drives the group page ListHotStickerActivity against a local StoreServer. The server serves the
 * files under stubs/serverdata on the port taken from ResourceDownloader.QINIUYUN_DOMAIN. The
 * first test lists groups through StarStickerGroupManager and opens the page on one. It downloads
 * that group's pack and checks the label, the posted event, the popup and the unpacked files, then
 * presses Apply under each value of the static isFromWhichActivty. The second test points a
 * hand-built group at a pack the server lacks and expects Try again. Both wait by idling the main
 * looper until the expected state appears or 10 s pass.
 */
package com.prinetro.grid.photo.editor.lab.stickers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.CallageImageDrawActivity;
import com.prinetro.grid.photo.editor.lab.activity.CallageSelectImageActivity;
import com.prinetro.grid.photo.editor.lab.activity.ReflectionWonderActivity;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.stickers.EventBus;
import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StarStickerGroupManager;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URI;

import storeserver.StoreServer;

/** A group's page downloads and unpacks its pack (the label turns to Apply, the sticker panel is told); Apply from the collage editor opens the editor on that group. */
@RunWith(RobolectricTestRunner.class)
public class ListHotStickerActivityTest {

    @Test
    public void downloadThenApplyOpensTheCollageEditorOnTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app downloads from QINIUYUN_DOMAIN, so the server must listen on that URI's port.
        // The port is therefore read from the constant rather than fixed here.
        StoreServer server = new StoreServer(new File("stubs/serverdata"), URI.create(ResourceDownloader.QINIUYUN_DOMAIN).getPort());
        server.start();
        final Object[] posted = new Object[1];
        EventBus.OnMessageEvent panel = new EventBus.OnMessageEvent() {
            @Override
            public void onMessageEvent(Object o) {
                posted[0] = o;
            }
        };
        // This default-bus listener keeps the last object posted. The test later expects that
        // object to be the very group instance the page was opened with.
        EventBus.getDefault().register(panel);
        // isFromWhichActivty is static and shared across tests. Its value is saved here and
        // restored in finally.
        int from = ListHotStickerActivity.isFromWhichActivty;
        try {
            // The group as the store hands it over.
            StarStickerGroupManager manager = new StarStickerGroupManager(app);
            final boolean[] listed = new boolean[1];
            manager.requestOnlineRes(new StickerCallback() {
                @Override
                public void success() {
                    listed[0] = true;
                }

                @Override
                public void error(Error error) {
                }

                @Override
                public void progress(int pencent) {
                }
            });
            // The await helper blocks until success() sets the flag, so getOnlineRes() below is
            // read only after the list has arrived.
            await(listed);
            // Index 1 of getOnlineRes() is expected to be the Hearts group, matching the NAME and
            // COUNT extras passed below.
            StarStickerGroupRes hearts = manager.getOnlineRes().get(1);
            Intent intent = new Intent(app, ListHotStickerActivity.class)
                    .putExtra("GROUP", hearts).putExtra("NAME", "Hearts").putExtra("COUNT", 6);
            // setup() takes the activity through create, start and resume, so its views exist
            // before they are looked up.
            ListHotStickerActivity activity = Robolectric.buildActivity(ListHotStickerActivity.class, intent).setup().get();
            TextView download = activity.findViewById(R.id.download);
            assertEquals("Hearts", ((TextView) activity.findViewById(R.id.name)).getText().toString());
            assertEquals(6, ((RecyclerView) activity.findViewById(R.id.recycleView)).getAdapter().getItemCount());
            assertEquals("Download", download.getText().toString());

            download.performClick();
            long end = System.currentTimeMillis() + 10000;
            // The loop waits until the label reads Apply and the event has arrived, since either
            // may come first. After 10 s it gives up and the assertions below report which of the
            // two failed.
            while ((!"Apply".equals(download.getText().toString()) || posted[0] == null) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Apply", download.getText().toString());
            assertSame(hearts, posted[0]);
            // getLatestPopupWindow returns the download dialog the page showed. Its status text
            // should read Download complete once unpacking has ended.
            TextView state = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_dialog_down);
            assertEquals("Download complete", state.getText().toString());
            // Files 1.data to 6.data in the cache's data folder, one per sticker of COUNT 6, show
            // that the pack was unpacked. The path is built by appending to getCache(), which
            // therefore ends with a separator.
            for (int i = 1; i <= 6; i++) {
                assertTrue(new File(hearts.getCache() + "data/" + i + ".data").isFile());
            }

            // With COLLAGEACTIVITY set, the same button, now labelled Apply, opens the collage
            // editor.
            ListHotStickerActivity.isFromWhichActivty = ListHotStickerActivity.COLLAGEACTIVITY;
            download.performClick();
            // ButterKnife's debounced clicks are enabled again by a posted message.
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity removes the intent it returns, so each later branch sees only
            // its own launch.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CallageImageDrawActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Hearts", next.getStringExtra("sticker_group_name"));
            assertEquals("Yes", next.getStringExtra("isMore"));
            // From the mirror editor: back to it; from home: the photo picker, carrying the group, and this page closes.
            ListHotStickerActivity.isFromWhichActivty = ListHotStickerActivity.MIRROR;
            download.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(ReflectionWonderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The page stays open here, unlike in the HOME branch below, where it finishes after
            // starting the picker.
            assertFalse(activity.isFinishing());
            ListHotStickerActivity.isFromWhichActivty = ListHotStickerActivity.HOME;
            download.performClick();
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CallageSelectImageActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Hearts", next.getStringExtra("sticker_group_name"));
            assertTrue(activity.isFinishing());
        } finally {
            // Restoring the static origin, unregistering the listener and stopping the server keep
            // later tests independent of this one.
            ListHotStickerActivity.isFromWhichActivty = from;
            EventBus.getDefault().unregister(panel);
            server.stop();
        }
    }

    @Test
    public void aPackTheHostDoesNotHaveEndsInTryAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreServer server = new StoreServer(new File("stubs/serverdata"), URI.create(ResourceDownloader.QINIUYUN_DOMAIN).getPort());
        server.start();
        try {
            // The group is built by hand, with a zip link under the server's domain for a pack the
            // server does not serve.
            StarStickerGroupRes moons = new StarStickerGroupRes();
            moons.setContext(app);
            moons.setName("Moons");
            moons.setData_zip(ResourceDownloader.QINIUYUN_DOMAIN + "store/Moons/data.zip");
            moons.setData_size(100);
            // getCache() is read here and again at the end, where the folder it names must hold no
            // data subfolder.
            moons.getCache();
            Intent intent = new Intent(app, ListHotStickerActivity.class)
                    .putExtra("GROUP", moons).putExtra("NAME", "Moons").putExtra("COUNT", 4);
            ListHotStickerActivity activity = Robolectric.buildActivity(ListHotStickerActivity.class, intent).setup().get();
            TextView download = activity.findViewById(R.id.download);
            download.performClick();
            long end = System.currentTimeMillis() + 10000;
            // The loop polls only for Try again. After a failed download the button must also stay
            // clickable so the user can retry.
            while (!"Try again".equals(download.getText().toString()) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Try again", download.getText().toString());
            assertTrue(download.isClickable());
            // A missing data folder shows that the failed download left nothing unpacked in the
            // cache.
            assertFalse(new File(moons.getCache(), "data").exists());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls a flag set by a callback, sleeping 10 ms and idling the main looper on each round so
     * posted callbacks can run. It fails if 10 s pass and the flag is still unset.
     */
    private static void await(boolean[] flag) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!flag[0] && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(flag[0]);
    }
}
