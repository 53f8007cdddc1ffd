package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;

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
 * The collage editor: the picked photos are laid out, and share hands the rendered collage (the
 * photos in it) to the share screen.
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
        Bitmap collage = share(intent);
        assertTrue("red photo in the collage", has(collage, Color.RED));
        assertTrue("blue photo in the collage", has(collage, Color.BLUE));
    }

    /** One-picture mode edits the photo the picker hands over as the intent's data. */
    @Test
    public void onePictureModeTakesTheIntentsPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallageSelectImageActivity.uriList.clear();
        Intent intent = new Intent(app, CallageImageDrawActivity.class)
                .putExtra("isMore", "No").putExtra("isFrame", "No")
                .putExtra(BaseApplication.isOnepic, true)
                .setData(Uri.fromFile(new File(photo(app, "green", Color.GREEN))));
        assertTrue("green photo in the result", has(share(intent), Color.GREEN));
    }

    /**
     * One-picture mode: Layout shows the list of one-photo templates, and Shadow puts a shadow
     * under the photo that the saved picture keeps (both used to throw NullPointerException). The
     * photo is wider than tall, so the square canvas keeps background below it.
     */
    @Test
    public void onePictureLayoutListsTemplatesAndShadowIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallageSelectImageActivity.uriList.clear();
        Intent intent = new Intent(app, CallageImageDrawActivity.class)
                .putExtra("isMore", "No").putExtra("isFrame", "No")
                .putExtra(BaseApplication.isOnepic, true)
                .setData(Uri.fromFile(new File(photo(app, "wide", Color.GREEN, 100))));
        CallageImageDrawActivity activity = start(intent);
        tap(activity, R.string.bottom_1temple);
        RecyclerView list = activity.findViewById(R.id.icon_list_view);
        assertTrue("template list shown", list.isShown());
        assertTrue("template list has templates", list.getAdapter().getItemCount() > 0);
        tap(activity, R.string.bottom_10shadow);
        Bitmap saved = share(activity);
        // The photo and its blurred background are pure green; the shadow darkens the background
        // just below the photo.
        boolean shadow = false;
        for (int y = saved.getHeight() / 2; y < saved.getHeight(); y++) {
            shadow |= Color.green(saved.getPixel(saved.getWidth() / 2, y)) < 230;
        }
        assertTrue("shadow under the photo in the saved picture", shadow);
    }

    /** Taps the item of the editor's bottom bar labelled label, as a user would. */
    private static void tap(CallageImageDrawActivity activity, int label) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView bar = activity.findViewById(R.id.myrec);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            if (((TextView) item.findViewById(R.id.bottomtv)).getText().toString().equals(activity.getString(label))) {
                item.performClick();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return;
            }
        }
        throw new AssertionError("no bar item " + activity.getString(label));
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

    /** Starts the editor, lets it load, taps share and returns the picture handed to the share screen. */
    private static Bitmap share(Intent intent) throws Exception {
        return share(start(intent));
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
