/*
 * Two picker tests. The first resets StickerSwap, opens the picker, taps the emoji pack's tab,
 * then a sticker on that page, then Done. It checks the page switch, the selection mark, the
 * counter, the handed-back name and bitmap, and the emptied nameList. The second writes files into
 * the app's diy folder on external storage and checks what the DIY asset manager lists before and
 * after.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.AppPackages;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.manager.StickerAssetsManager;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerHistory;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerSwap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The sticker picker: a tap on a pack's tab shows its page, a tap on a sticker picks it (the count
 * shows it), and Done hands the picks to the caller through StickerSwap and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageStickerUtilisTest {

    @Test
    public void pickedStickerIsHandedBack() {
        // Both shared statics are nulled so the size and lookup after Done see only this pick.
        StickerSwap.stringList = null;
        StickerSwap.resMap = null;
        // Tabs in the default order: the recent tab when there is history, DIY, then the emoji pack.
        int emojiPage = StickerHistory.getInstance(RuntimeEnvironment.getApplication()).isNull() ? 1 : 2;
        ImageStickerUtilis activity = Robolectric.buildActivity(ImageStickerUtilis.class).setup().get();
        // Runs queued main-thread work so the tab list and pager pages exist before views are
        // looked up.
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.mypager);
        RecyclerView tabs = activity.findViewById(R.id.myrec);

        tabs.findViewHolderForAdapterPosition(emojiPage).itemView.performClick();
        // One second of looper time lets the pager settle on the tapped page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(emojiPage, pager.getCurrentItem());

        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mypager + ":" + emojiPage);
        RecyclerView grid = page.getView().findViewById(R.id.sticker_recycler);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The emoji pack's page lists 12 stickers.
        assertEquals(12, grid.getAdapter().getItemCount());
        // Adapter position 2 is the third sticker, which comes back below as emoji_3.png.
        View item = grid.findViewHolderForAdapterPosition(2).itemView;
        item.findViewById(R.id.item_icon).performClick();
        assertEquals(View.VISIBLE, item.findViewById(R.id.item_selected).getVisibility());
        // The counter shows the number of picks, one after this single tap.
        assertEquals("1", ((TextView) activity.findViewById(R.id.showchoosetv)).getText().toString());

        activity.findViewById(R.id.btn_selected).performClick();
        // 400 ms of looper time lets the Done handling post its finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(activity.isFinishing());
        assertEquals(1, StickerSwap.stringList.size());
        String name = StickerSwap.stringList.get(0);
        assertEquals("emoji_3.png", name);
        StickerRes res = StickerSwap.resMap.get(name);
        assertNotNull(res.getLocalImageBitmap());
        // The picker's own lists are emptied for the next visit.
        assertTrue(ImageStickerUtilis.nameList.isEmpty());
    }

    /**
     * The DIY page lists the files of the cut-out folder (not the folder itself, not empty files)
     * and shows them from the device.
     */
    @Test
    public void diyPageListsTheCutOutFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The folder is the external storage root, then the app name derived from the package
        // name, then diy.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + AppPackages.getAppName(app.getPackageName()) + "/diy");
        // Counted before the folder exists, so a missing folder gives zero entries.
        assertEquals(0, new StickerAssetsManager(app, StickerTypeEnum.DIY).getCount());

        dir.mkdirs();
        Bitmap cut = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(new File(dir, "diy_1.png"));
        cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // diy_2.png is left at zero bytes; the asserts below expect it neither listed nor kept on
        // disk.
        new File(dir, "diy_2.png").createNewFile();

        StickerAssetsManager diy = new StickerAssetsManager(app, StickerTypeEnum.DIY);
        assertEquals(1, diy.getCount());
        StickerRes res = (StickerRes) diy.getRes(0);
        // The listed name is the file name with a diy_ prefix.
        assertEquals("diy_diy_1.png", res.getName());
        assertNotNull(res.getStickerBitmap());
        assertNotNull(res.getLocalImageBitmap());
        // The empty file no longer exists after the manager scanned the folder.
        assertTrue(!new File(dir, "diy_2.png").exists());
    }
}
