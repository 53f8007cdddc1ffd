package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * A pack's detail, opened from the sticker picker by its enum name: its title, count and saved
 * banners from the shop list, the button its gate allows (an ad pack offers the ad and then the
 * unlock screen; a paid pack shows its price and a tap buys nothing), and Back hands the pack's
 * position to the picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewCarouselActivityTest {

    @After
    public void launchesDone() throws Exception {
        StickerImageBrushTest.downloadsLaunched();
    }

    @Test
    public void adPackShowsItsBannersAndOpensTheUnlockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sticker picker does this in onCreate before it opens a pack.
        StickerRes.setKeymap(app);
        StickerImageBrushTest.unbindableDownloadService();
        saveBanner("cartoon.jpg");
        saveBanner("cartoon_1.jpg");
        saveBanner("cartoon_2.jpg");

        NewCarouselActivity activity = open("cartoon", 4);
        assertEquals("Cartoon", text(activity, R.id.title_name));
        assertEquals("16 stickers", text(activity, R.id.number));
        assertEquals(View.GONE, activity.findViewById(R.id.bt_down).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_free).getVisibility());
        assertEquals(app.getString(R.string.ad_messenge_top), text(activity, R.id.tv_free));

        RecyclerView list = activity.findViewById(R.id.rcy);
        assertEquals(2, list.getChildCount());
        ImageView first = list.getChildAt(0).findViewById(R.id.iv);
        assertTrue(first.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.parseColor("#D8ECF7"), ((ColorDrawable) first.getBackground()).getColor());
        // Every banner is on disk, so the loading row is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_progress).getVisibility());

        activity.findViewById(R.id.bt_free).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        ShadowActivity.IntentForResult unlock = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(unlock);
        assertEquals(ToloadUtilsActivity.class.getName(), unlock.intent.getComponent().getClassName());
        assertEquals("CARTOON", unlock.intent.getStringExtra("shop"));
        assertEquals(1001, unlock.requestCode);
    }

    @Test
    public void paidPackShowsItsPriceAndBackReturnsThePosition() {
        StickerRes.setKeymap(RuntimeEnvironment.getApplication());
        StickerImageBrushTest.unbindableDownloadService();
        NewCarouselActivity activity = open("yummy", 7);
        assertEquals("Yummy Food", text(activity, R.id.title_name));
        assertEquals("$0.99", text(activity, R.id.tv_free));
        activity.findViewById(R.id.bt_free).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(1004, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(7, result.getIntExtra("position", -1));
        assertFalse(result.getBooleanExtra("refresh", true));

        // A pack missing from the shop list closes in onCreate (Android then skips onStart).
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), NewCarouselActivity.class).putExtra("typeEnum", "nosuchpack");
        assertTrue(Robolectric.buildActivity(NewCarouselActivity.class, unknown).create().get().isFinishing());
    }

    @Test
    public void aFailedDownloadCanBeTriedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StickerRes.setKeymap(app);
        // the ad pack was unlocked earlier, so Download shows
        app.getSharedPreferences("CARTOON", 0).edit().putBoolean("CARTOON", false).commit();
        // no server has the cartoon pack
        StickerImageBrushTest.failedDownloadGivesTheButtonBack(() -> open("cartoon", 4));
    }

    private NewCarouselActivity open(String typeEnum, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCarouselActivity.class)
                .putExtra("typeEnum", typeEnum).putExtra("position", position);
        NewCarouselActivity activity = Robolectric.buildActivity(NewCarouselActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(NewCarouselActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void saveBanner(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The screen reads its banner below the storage root it saw first, the list below today's.
        for (String root : new String[]{NewCarouselActivity.PATH, Environment.getExternalStorageDirectory().getPath()}) {
            File file = new File(root + "/photocollage/.shopping/banner/" + name);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }
}
