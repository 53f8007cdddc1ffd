/*
 * Starts a local StoreServer on files under stubs/serverdata, loads the online group list through
 * StarStickerGroupManager, then places the panel in an activity and checks its tabs, the emoji
 * page, the Hearts banner intent, the store button intent and tab selection after an event. The
 * server is stopped in the finally block, so its port is freed even when an assertion fails.
 */
package com.prinetro.grid.photo.editor.lab.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ListHotStickerActivity;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ShopListStickerActivity;
import com.prinetro.grid.photo.editor.lab.stickers.adapter.CollageBarStickerViewItemAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StarStickerGroupManager;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URI;

import storeserver.StoreServer;

/**
 * The sticker panel: a tab per group, a tapped sticker goes to the host, an online group not yet
 * downloaded opens its store page, the store button opens the store, and Apply on a group's page
 * selects that group's tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageStickerViewTest {

    @Test
    public void panelListsGroupsHandsOverStickersAndLeadsToTheStore() throws Exception {
        // The port comes from the download domain, so the downloader's requests reach this local
        // server.
        StoreServer server = new StoreServer(new File("stubs/serverdata"), URI.create(ResourceDownloader.QINIUYUN_DOMAIN).getPort());
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            StarStickerGroupManager manager = new StarStickerGroupManager(activity);
            // A one-element array lets the anonymous callback set a flag the test can read.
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
            // Polls for up to ten seconds, sleeping 10 ms and running the main looper's queued
            // tasks each round so a callback posted there can fire; after the deadline the test
            // goes on and later assertions fail.
            long end = System.currentTimeMillis() + 10000;
            while (!listed[0] && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }

            // The themed wrapper gives the inflated views the app theme's attributes.
            CollageStickerView panel = new CollageStickerView(new ContextThemeWrapper(activity, R.style.AppTheme));
            final WBImageRes[] tapped = new WBImageRes[1];
            panel.setOnBarViewItemClickListener(new CollageBarStickerViewItemAdapter.onABarViewItemClickListener() {
                @Override
                public void onClick(WBImageRes res) {
                    tapped[0] = res;
                }
            });
            panel.setAdapterData(manager.getResList());
            activity.setContentView(panel);
            panel.loadData();
            // Runs work the panel posted while loading, so tabs and pages exist before they are
            // inspected.
            ShadowLooper.idleMainLooper();

            TabLayout tabs = panel.findViewById(R.id.stickerGroup);
            // One tab per group in the manager's list; position 4 is the Bubbles group used below.
            assertEquals(5, tabs.getTabCount());
            ViewPager pager = panel.findViewById(R.id.stickerIcon);
            RecyclerView emoji = ((View) pager.getChildAt(0)).findViewById(R.id.recycleView);
            assertEquals(16, emoji.getAdapter().getItemCount());
            // Child 1 is the second sticker, hence the expected image "2.png".
            emoji.getChildAt(1).performClick();
            assertEquals("stickers/emoji/2.png", ((StickerRes) tapped[0]).getImageFileName());

            // Hearts (tab 3) is online and not downloaded: its page shows the banner, which opens its store page.
            pager.setCurrentItem(3);
            ShadowLooper.idleMainLooper();
            // Pager children are not kept in page order, so the Hearts page is found by its name
            // text.
            View hearts = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                TextView name = pager.getChildAt(i).findViewById(R.id.name);
                if ("Hearts".equals(name.getText().toString())) {
                    hearts = pager.getChildAt(i);
                }
            }
            View banner = hearts.findViewById(R.id.banner_root);
            assertEquals(View.VISIBLE, banner.getVisibility());
            banner.performClick();
            // Each call removes and returns the oldest started intent, so each check consumes one
            // intent.
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(ListHotStickerActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("Hearts", detail.getStringExtra("NAME"));
            assertEquals(6, detail.getIntExtra("COUNT", 0));
            ShadowLooper.idleMainLooper();

            panel.findViewById(R.id.stickerStore).performClick();
            // ButterKnife's debounced clicks are enabled again by a posted message.
            ShadowLooper.idleMainLooper();
            // Without idling first, the debounced store click would be ignored and no intent would
            // be found.
            assertEquals(ShopListStickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // Apply on Bubbles' page selects the Bubbles tab.
            EventBus.build("StickerStoreDetailActivityBack").post(manager.getResList().get(4));
            // The event is handled asynchronously, so the test polls until tab 4 is selected or
            // ten seconds pass.
            end = System.currentTimeMillis() + 10000;
            while (tabs.getSelectedTabPosition() != 4 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(4, tabs.getSelectedTabPosition());
            assertTrue(pager.getCurrentItem() == 4);
            // Detached, the panel leaves both buses.
            ((ViewGroup) panel.getParent()).removeView(panel);
        } finally {
            server.stop();
        }
    }
}
