/*
 * Feeds ShadowMediaMetadataRetriever a fake one-second video, picks it through the activity, and
 * checks the GIF that reaches the GIF share screen. A second test covers tapping make with no
 * video, and picking a file that has no registered metadata. The pick helper clicks
 * tv_choose_video, checks the ACTION_GET_CONTENT request and delivers the chosen URI as the
 * result, so it must run before tv_make_gif. The first test polls with real sleeps while idling
 * the main looper, which lets work finishing on another thread post back and start the next
 * screen.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Video to GIF: a picked video becomes a GIF of its frames, shown on the GIF share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoToGifZZMakeActivityTest {

    private Intent pick(VideoToGifZZMakeActivity activity, Uri video) {
        activity.findViewById(R.id.tv_choose_video).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("video/*", picker.getType());
        // The picker is also recorded in the plain started list; taking it off here means a later
        // getNextStartedActivity returns only what the make step starts.
        assertEquals(picker, shadowOf(activity).getNextStartedActivity());
        // Delivers RESULT_OK with the URI as data to the activity's result handling, as a real
        // pick would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(video));
        return picker;
    }

    @Test
    public void pickedVideoBecomesAGifOnTheShareScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri video = Uri.fromFile(new File(context.getCacheDir(), "clip.mp4"));
        // Metadata and frames are keyed on the same URI that gets picked, so the retriever shadow
        // answers only for that source.
        DataSource source = DataSource.toDataSource(context, video);
        // With a 1000 ms duration, frames sit at 0, 200000 up to 800000 microseconds, every 200
        // ms, five in all, alternating red and blue starting with red.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        for (int i = 0; i < 5; i++) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(i % 2 == 0 ? Color.RED : Color.BLUE);
            ShadowMediaMetadataRetriever.addFrame(source, i * 200000L, frame);
        }

        VideoToGifZZMakeActivity activity = Robolectric.buildActivity(VideoToGifZZMakeActivity.class).setup().get();
        pick(activity, video);
        activity.findViewById(R.id.tv_make_gif).performClick();

        Intent next = null;
        // Up to 200 rounds of 50 ms, about 10 s of real time; the loop stops as soon as any
        // activity start is seen.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ShareGifEndActivity.class.getName(), next.getComponent().getClassName());
        File gif = new File(next.getStringExtra("gifPath"));
        byte[] bytes = Files.readAllBytes(gif.toPath());
        assertEquals("GIF89a", new String(bytes, 0, 6, "US-ASCII"));
        GifHeader header = new GifHeaderParser().setData(bytes).parseHeader();
        // One GIF frame per registered frame, at the source's 64 by 48 size.
        assertEquals(5, header.getNumFrames());
        assertEquals(64, header.getWidth());
        assertEquals(48, header.getHeight());
        // BitmapFactory decodes the first frame, which was red; the loose bounds allow for colour
        // loss when the frame is reduced to a GIF palette.
        Bitmap first = BitmapFactory.decodeFile(gif.getPath());
        int pixel = first.getPixel(32, 24);
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    @Test
    public void noOrUnreadableVideoMakesNoGif() {
        Context context = RuntimeEnvironment.getApplication();
        VideoToGifZZMakeActivity activity = Robolectric.buildActivity(VideoToGifZZMakeActivity.class).setup().get();
        // Nothing picked yet, so make only shows the lb_gif_no_video toast.
        activity.findViewById(R.id.tv_make_gif).performClick();
        assertEquals(context.getString(R.string.lb_gif_no_video), ShadowToast.getTextOfLatestToast());

        // The text file has no registered metadata, so the pick fails with lb_gif_failed; the next
        // make click shows no_video again, proving the failed pick kept no video.
        pick(activity, Uri.fromFile(new File(context.getCacheDir(), "notavideo.txt")));
        assertEquals(context.getString(R.string.lb_gif_failed), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_make_gif).performClick();
        assertEquals(context.getString(R.string.lb_gif_no_video), ShadowToast.getTextOfLatestToast());
        // None of the clicks started another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.rl_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
