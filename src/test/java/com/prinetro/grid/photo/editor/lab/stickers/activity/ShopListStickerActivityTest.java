/*
 * Opens the sticker store screen ShopListStickerActivity against a local StoreServer, waits for
 * its progress bar to hide, and checks the list and what tapping the first row starts. The started
 * intent is then sent through a Parcel to confirm the group's fields survive. The test also checks
 * that the back button finishes the screen. Finally, a second store screen is opened with a group
 * extra and should forward straight to ListHotStickerActivity with that group.
 */
package com.prinetro.grid.photo.editor.lab.stickers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URI;

import storeserver.StoreServer;

/** The sticker store lists the store's groups; tapping one opens its page with the group, its name and count. */
@RunWith(RobolectricTestRunner.class)
public class ShopListStickerActivityTest {

    @Test
    public void storeListsTheGroupsAndOpensTheTappedOne() throws Exception {
        StoreServer server = new StoreServer(new File("stubs/serverdata"), URI.create(ResourceDownloader.QINIUYUN_DOMAIN).getPort());
        server.start();
        try {
            ShopListStickerActivity activity = Robolectric.buildActivity(ShopListStickerActivity.class).setup().get();
            ProgressBar progress = activity.findViewById(R.id.progressBar);
            long end = System.currentTimeMillis() + 10000;
            // The progress bar turning GONE is taken as the sign the list has loaded. Each round
            // idles the main looper so the loaded result can be delivered.
            while (progress.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.GONE, progress.getVisibility());
            RecyclerView list = activity.findViewById(R.id.recycleView);
            // Three rows are expected, one per online group the store serves.
            assertEquals(3, list.getAdapter().getItemCount());
            // An extra idle runs pending layout work, so getChildAt(0) returns the first row.
            ShadowLooper.idleMainLooper();

            View first = list.getChildAt(0);
            // tv_dddddd holds the row's status text, which should read Download before any pack
            // has been fetched.
            assertEquals("Download", ((TextView) first.findViewById(R.id.tv_dddddd)).getText().toString());
            first.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ListHotStickerActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Stars", next.getStringExtra("NAME"));
            // The row's tap starts the group page, carrying the group with NAME and COUNT extras.
            assertEquals(6, next.getIntExtra("COUNT", 0));
            // On a device the group crosses a Parcel: its own fields (links, size, cache folder) survive.
            Parcel parcel = Parcel.obtain();
            next.writeToParcel(parcel, 0);
            // setDataPosition(0) rewinds the parcel, so CREATOR reads from the start of what
            // writeToParcel wrote.
            parcel.setDataPosition(0);
            // Only the group's own fields are compared after the round trip, because the object
            // read back is a different instance.
            StarStickerGroupRes group = (StarStickerGroupRes) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("GROUP");
            parcel.recycle();
            assertTrue(group.getData_zip().endsWith("/store/Stars/data.zip"));
            assertTrue(group.getData_size() > 0 && group.isOnline());
            // The cache path ends in StickerCache/<name>/ with a trailing slash. The group page's
            // test builds file paths by appending data/ straight onto it.
            assertTrue(group.getCache().endsWith("StickerCache/Stars/"));

            activity.findViewById(R.id.rl_back).performClick();
            // ButterKnife's debounced clicks are enabled again by a posted message.
            ShadowLooper.idleMainLooper();
            // The back button finishes the screen, which is visible only after the idle re-enables
            // clicks.
            assertTrue(activity.isFinishing());

            // Opened with a group (from the home page), the store passes it straight on to its page.
            Intent withGroup = new Intent(activity, ShopListStickerActivity.class)
                    .putExtra("GROUP", group).putExtra("NAME", "Stars").putExtra("COUNT", 6);
            // The second store screen forwards during setup, so its next started activity can be
            // checked right after setup() returns.
            ShopListStickerActivity store = Robolectric.buildActivity(ShopListStickerActivity.class, withGroup).setup().get();
            Intent forwarded = shadowOf(store).getNextStartedActivity();
            assertEquals(ListHotStickerActivity.class.getName(), forwarded.getComponent().getClassName());
            // The forwarded group is compared with assertEquals rather than assertSame.
            assertEquals(group, forwarded.getSerializableExtra("GROUP"));
            assertEquals(6, forwarded.getIntExtra("COUNT", 0));
        } finally {
            server.stop();
        }
    }
}
