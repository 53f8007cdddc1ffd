package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerSwap;

import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

/**
 * The brush-sticker picker: a tap on a brush of the bundled pack hands it to the caller through
 * StickerSwap and closes the screen; a pack unlocked by an ad sends the user to the ad screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerImageBrushTest {

    /**
     * The pages of packs not on the device fetch their previews with FileDownloader; its service
     * is left unbound here (the download host is not part of these tests). Robolectric would
     * otherwise connect it with a null binder, and the downloader keeps its state from one test
     * to the next, so every test that opens a downloading screen calls this first, and its class
     * waits for {@link #downloadsLaunched()} after each test.
     */
    @Before
    public void noDownloadService() {
        unbindableDownloadService();
    }

    public static void unbindableDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, FileDownloadService.SeparateProcessService.class));
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, FileDownloadService.SharedMainProcessService.class));
    }

    @After
    public void launchesDone() throws Exception {
        downloadsLaunched();
    }

    /**
     * FileDownloader starts each task on its own launcher threads, and a task that finds no service
     * binds it from there. Waits until those threads are idle, so that no bind of this test lands in
     * the next one before that test has declared the service unbindable.
     */
    public static void downloadsLaunched() throws Exception {
        Class<?> launcher = Class.forName("com.liulishuo.filedownloader.FileDownloadTaskLauncher");
        Method impl = launcher.getDeclaredMethod("getImpl");
        impl.setAccessible(true);
        Object pool = field(impl.invoke(null), "mLaunchTaskPool");
        ThreadPoolExecutor threads = (ThreadPoolExecutor) field(pool, "mPool");
        long seen = -1;
        while (threads.getCompletedTaskCount() != threads.getTaskCount() || threads.getCompletedTaskCount() != seen) {
            seen = threads.getCompletedTaskCount();
            Thread.sleep(20);
        }
    }

    /**
     * Runs FileDownloader's service in this process, so that a download really runs and fails
     * where no server has the file, then taps Download on the screen that open gives: the failed
     * download gives the button back, clickable, with its label.
     */
    public static void failedDownloadGivesTheButtonBack(Supplier<Activity> open) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> service : Arrays.<Class<? extends Service>>asList(
                FileDownloadService.SharedMainProcessService.class, FileDownloadService.SeparateProcessService.class)) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                    new ComponentName(app, service), Robolectric.buildService(service).create().get().onBind(new Intent()));
        }
        // Service and app share this process and so FileDownloader's one MessageSnapshotFlow. Creating
        // the service made it the flow's receiver; the app's gate is set only when the first task of
        // the JVM launches, so after an earlier test's download no callback would reach the screen.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        try {
            Activity screen = open.get();
            View down = screen.findViewById(R.id.bt_down);
            assertEquals(View.VISIBLE, down.getVisibility());
            down.performClick();
            assertFalse(down.isClickable());
            for (int i = 0; i < 500 && !down.isClickable(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertTrue(down.isClickable());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_down).getVisibility());
        } finally {
            FileDownloader.getImpl().unBindService();
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void pickedBrushIsHandedBack() {
        StickerSwap.stringList = null;
        StickerSwap.resMap = null;
        StickerImageBrush activity = Robolectric.buildActivity(StickerImageBrush.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = page(activity, 0).findViewById(R.id.sticker_recycler);
        assertEquals(8, grid.getAdapter().getItemCount());

        grid.getChildAt(0).findViewById(R.id.item_icon).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("muscle1_1.png", StickerSwap.stringList.get(0));
        assertNotNull(StickerSwap.resMap.get("muscle1_1.png").getLocalImageBitmap());
        assertTrue(ImageStickerUtilis.nameList.isEmpty());
    }

    @Test
    public void adPackOpensTheAdScreenAndStaysLocked() {
        StickerImageBrush activity = Robolectric.buildActivity(StickerImageBrush.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Page 1 is the animal pack: not on the device and unlocked by an ad.
        View page = page(activity, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_ad_icon).getVisibility());
        assertFalse(page.findViewById(R.id.sticker_recycler).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.sticker_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ToloadUtilsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ANIMAL", next.getStringExtra(ToloadUtilsActivity.brush_stickerkey));
        assertTrue(activity.getSharedPreferences("ANIMAL", 0).getBoolean("ANIMAL", true));
    }

    private static View page(StickerImageBrush activity, int position) {
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mypager + ":" + position);
        return fragment.getView();
    }
}
