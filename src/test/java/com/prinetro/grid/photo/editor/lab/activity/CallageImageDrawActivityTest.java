package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.view.MyStickerCanvasView;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.prinetro.grid.photo.editor.lab.view.DiySticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The collage editor: the picked photos are laid out with a built-in sticker, and share hands the
 * rendered collage (the photos and the sticker in it) to the share screen; the one-picture bar's
 * items and the free-style photos work as a user uses them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallageImageDrawActivityTest {

    @Test
    public void pickedPhotosAreRenderedIntoTheSharedCollage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> paths = new ArrayList<>();
        CallageSelectImageActivity.uriList.clear();
        paths.add(photo(app, "red", Color.RED));
        paths.add(photo(app, "blue", Color.BLUE));
        for (String path : paths) {
            CallageSelectImageActivity.uriList.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(app, CallageImageDrawActivity.class)
                .putExtra("isMore", "Yes").putExtra("isFrame", "No")
                .putExtra(BaseApplication.isdiy, false)
                .putStringArrayListExtra("uris", paths);
        CallageImageDrawActivity activity = start(intent);
        // Sticker, then the first built-in sticker (Emoji: a circle of its own red)
        tapBar(activity, R.string.bottom_5sticker);
        ViewPager groups = activity.findViewById(R.id.stickerIcon);
        ((RecyclerView) groups.getChildAt(0).findViewById(R.id.recycleView)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Bitmap collage = share(activity);
        assertTrue("red photo in the collage", has(collage, Color.RED));
        assertTrue("blue photo in the collage", has(collage, Color.BLUE));
        assertTrue("sticker in the collage", has(collage, Color.rgb(229, 57, 53)));
    }

    /** One-picture mode edits the photo the picker hands over as the intent's data. */
    @Test
    public void onePictureModeTakesTheIntentsPhoto() throws Exception {
        Intent intent = onePicture(photo(RuntimeEnvironment.getApplication(), "green", Color.GREEN));
        assertTrue("green photo in the result", has(share(intent), Color.GREEN));
    }

    /**
     * One-picture mode: Layout shows the list of one-photo templates, and Shadow puts a shadow
     * under the photo that the saved picture keeps (both used to throw NullPointerException). The
     * photo is wider than tall, so the square canvas keeps background below it.
     */
    @Test
    public void onePictureLayoutListsTemplatesAndShadowIsSaved() throws Exception {
        CallageImageDrawActivity activity =
                start(onePicture(photo(RuntimeEnvironment.getApplication(), "wide", Color.GREEN, 100)));
        tapBar(activity, R.string.bottom_1temple);
        RecyclerView list = activity.findViewById(R.id.icon_list_view);
        assertTrue("template list shown", list.isShown());
        assertTrue("template list has templates", list.getAdapter().getItemCount() > 0);
        tapBar(activity, R.string.bottom_10shadow);
        Bitmap saved = share(activity);
        // The photo and its blurred background are pure green; the shadow darkens the background
        // just below the photo.
        boolean shadow = false;
        for (int y = saved.getHeight() / 2; y < saved.getHeight(); y++) {
            shadow |= Color.green(saved.getPixel(saved.getWidth() / 2, y)) < 230;
        }
        assertTrue("shadow under the photo in the saved picture", shadow);
    }

    /** Free style: a tapped photo follows the finger, on screen and in the saved picture. */
    @Test
    public void freeStylePhotoFollowsTheFinger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> paths = new ArrayList<>();
        CallageSelectImageActivity.uriList.clear();
        paths.add(photo(app, "red", Color.RED));
        paths.add(photo(app, "green", Color.GREEN));
        paths.add(photo(app, "blue", Color.BLUE));
        for (String path : paths) {
            CallageSelectImageActivity.uriList.add(Uri.fromFile(new File(path)));
        }
        CallageImageDrawActivity activity = start(new Intent(app, CallageImageDrawActivity.class)
                .putExtra("isMore", "Yes").putExtra("isFrame", "No")
                .putExtra(BaseApplication.isdiy, true)
                .putStringArrayListExtra("uris", paths));
        MyStickerCanvasView surface = ((CollageOperationView) activity.findViewById(R.id.collage_operation)).getSurfaceView();
        assertEquals(3, surface.getDiyStickers().size());
        StickerRenderable top = surface.getDiyStickers().getLast();
        PointF from = top.getCenter();
        int colour = ((DiySticker) top.getSticker()).getBitmap().getPixel(100, 100);

        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        for (int step = 1; step <= 4; step++) {
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * step, MotionEvent.ACTION_MOVE,
                    from.x - 15 * step, from.y + 10 * step, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, from.x - 60, from.y + 40, 0));
        ShadowLooper.idleMainLooper();
        PointF to = top.getCenter();
        assertEquals(from.x - 60, to.x, 1);
        assertEquals(from.y + 40, to.y, 1);

        Bitmap saved = share(activity);
        float scale = (float) saved.getWidth() / surface.getWidth();
        assertEquals(colour, saved.getPixel((int) (to.x * scale), (int) (to.y * scale)));
    }

    /**
     * One picture, Filter: the panel sits at the bottom of the screen with its tabs and OK on it;
     * Sticker, an item past the free-style bar's length, opens its panel.
     */
    @Test
    public void onePictureFilterAndStickerPanelsShow() throws Exception {
        CallageImageDrawActivity activity =
                start(onePicture(photo(RuntimeEnvironment.getApplication(), "green", Color.GREEN)));
        tapBar(activity, R.string.bottom_8filter);
        int screen = activity.getWindow().getDecorView().getHeight();
        for (int id : new int[]{R.id.filter, R.id.adjust, R.id.btn_sure}) {
            View view = activity.findViewById(R.id.adjustfiltermenu).findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.isShown());
            assertTrue("on the screen: " + at[1], at[1] > screen / 2 && at[1] + view.getHeight() <= screen);
        }
        tapBar(activity, R.string.bottom_5sticker);
        assertTrue(activity.findViewById(R.id.stickerIcon).isShown());
    }

    /** Taps the item with this label on the editor's bottom bar, as a user would. */
    private static void tapBar(CallageImageDrawActivity activity, int label) {
        RecyclerView bar = activity.findViewById(R.id.myrec);
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            bar.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View item = bar.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.bottomtv)).getText().toString().equals(activity.getString(label))) {
                item.performClick();
                break;
            }
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The intent of a one-picture launch: the photo comes as the intent's data. */
    private static Intent onePicture(String photo) {
        CallageSelectImageActivity.uriList.clear();
        return new Intent(RuntimeEnvironment.getApplication(), CallageImageDrawActivity.class)
                .putExtra("isMore", "No").putExtra("isFrame", "No")
                .putExtra(BaseApplication.isOnepic, true)
                .setData(Uri.fromFile(new File(photo)));
    }

    private static String photo(Application app, String name, int colour) throws Exception {
        return photo(app, name, colour, 200);
    }

    private static String photo(Application app, String name, int colour, int height) throws Exception {
        File file = new File(app.getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(200, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /** Starts the editor and lets it load. */
    private static CallageImageDrawActivity start(Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        CallageImageDrawActivity activity =
                Robolectric.buildActivity(CallageImageDrawActivity.class, intent).setup().get();
        // The photos are decoded on worker threads and laid out from the main looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    /** Starts the editor, lets it load, taps share and returns the picture handed to the share screen. */
    private static Bitmap share(Intent intent) throws Exception {
        return share(start(intent));
    }

    /** Taps share and returns the picture handed to the share screen. */
    private static Bitmap share(CallageImageDrawActivity activity) throws Exception {
        SwapBitmap.swapIn = null;
        activity.findViewById(R.id.btn_share).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !WonderShareCallageActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertNotNull(SwapBitmap.swapIn);
        return SwapBitmap.swapIn;
    }

    private static boolean has(Bitmap bitmap, int colour) {
        for (int y = 0; y < bitmap.getHeight(); y += 8) {
            for (int x = 0; x < bitmap.getWidth(); x += 8) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }
}
