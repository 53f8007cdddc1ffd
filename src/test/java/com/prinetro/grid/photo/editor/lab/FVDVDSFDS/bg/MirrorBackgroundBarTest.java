/*
 * Checks the mirror's background bar end to end. mirrorWithBar builds a heart-layout mirror of a
 * red photo and a bar whose listener sets each picked resource as the mirror's background.
 * blurOfAGreenPhoto gives the bar a green source and waits for it to be decoded. The tests click
 * and drag on the bar, then read pixels from the mirror's 80 px output: pixel (2,2) shows the
 * background and (40,40) shows the photo. The blur source is always loaded before the blur panel
 * is opened.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.color.SysColors;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.mirror.view.MirrorView;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The mirror's background bar: none, and the blur of the photo with its tint, become the
 * mirror's background around a 3-D shape; the blur bar opens again at the mirror's strength.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorBackgroundBarTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MirrorBackgroundBar bar;
    /**
     * Counts calls to onBgOk, so a test can tell that ok reached the host.
     */
    private int oks;

    /**
     * Lays out at exactly w wide and at most h high, then idles the looper. It is used both for
     * the 80x80 mirror and for the 1080x600 bar.
     */
    private void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, w, view.getMeasuredHeight());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends a down event and an up event at one point, 50 ms apart, so the SeekBar moves to that
     * spot as on a real tap.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Clicks the blur button and lays out again so that the slider has a width to tap along.
     * Calling it a second time reopens the panel, which the tests use to read the strength the
     * panel starts at.
     */
    private SeekBar openBlur() {
        bar.findViewById(R.id.img_background_blur).performClick();
        layout(bar, 1080, 600);
        return (SeekBar) bar.findViewById(R.id.effect_seekbar);
    }

    /** A mirror of a red photo, and the bar on it with the host's listener. */
    private MirrorView mirrorWithBar() {
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        final MirrorView mirrorView = new MirrorView(context);
        mirrorView.setPictureImageBitmap(photo);
        // With THREE_HEART2, the output is expected to show the photo at its centre and the
        // background in its corners.
        mirrorView.setLayoutType(MirrorView.LayoutType.THREE_HEART2);
        layout(mirrorView, 80, 80);
        // The style is set at the same 80x80 size the view was just laid out at.
        mirrorView.setMirrorStyle(80, 80);

        bar = new MirrorBackgroundBar(context);
        // The bar is given its mirror before the listener and before any pick.
        bar.setMirrorView(mirrorView);
        // the host, as ReflectionWonderActivity.onBackgroundClick
        bar.setCollageBgBarClickListener(new MirrorBackgroundBar.CollageBgBarClickListener() {
            public void onBgCancel() {
            }

            public void onBgOk() {
                oks++;
            }

            public void onBgItemClicked(WBRes res) {
                // A null resource leaves the mirror's background unchanged.
                if (null != res)
                    mirrorView.setBackGroundRes(res);
            }

            public void onPhotoSelectClicked() {
            }
        });
        layout(bar, 1080, 600);
        return mirrorView;
    }

    /** The bar's blur source: a green photo, read in the background. */
    private void blurOfAGreenPhoto() throws Exception {
        File file = new File(context.getCacheDir(), "mirror_photo.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap green = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        green.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Same wait as in the collage test: up to about 3 s of 10 ms polls, idling the looper each
        // time, until the decoded blurBitmap appears.
        bar.setblurUri(Uri.fromFile(file));
        for (int i = 0; i < 300 && bar.blurBitmap == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(bar.blurBitmap);
    }

    @Test
    public void noneAndTintedBlurOfPhotoBecomeMirrorBackground() throws Exception {
        final MirrorView mirrorView = mirrorWithBar();

        bar.findViewById(R.id.img_background_none).performClick();
        // After "none", the corner of the output is plain white.
        assertEquals(Color.WHITE, mirrorView.getOutputImage(80, 1.0f).getPixel(2, 2));

        blurOfAGreenPhoto();

        SeekBar slider = openBlur();
        assertEquals(60, slider.getProgress());
        float x = slider.getPaddingLeft() + 0.25f * (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight());
        tap(slider, x, slider.getHeight() / 2f);
        // The ratio is read back from the mirror's background, which shows that the slider's pick
        // went through the listener to the mirror.
        assertEquals(0.25f, ((RsWBBlurRes) mirrorView.getBackGroundRes()).getRatio(), 0.03f);
        Bitmap result = mirrorView.getOutputImage(80, 1.0f);
        int corner = result.getPixel(2, 2);
        // With no tint yet, the corner is the blur of the green photo: high green and low red. The
        // hex message shows the pixel if the check fails.
        assertTrue(Integer.toHexString(corner), Color.green(corner) > 200 && Color.red(corner) < 40);
        // the heart shows the red photo
        assertEquals(Color.RED, result.getPixel(40, 40));

        // the tint lies over the blur at alpha 0x55
        ((ViewGroup) bar.findViewById(R.id.effect_colors)).getChildAt(3).performClick();
        int tint = SysColors.getColor(3);
        corner = mirrorView.getOutputImage(80, 1.0f).getPixel(2, 2);
        // The expected value is the tint drawn at alpha 85 over a blur whose green is 255, leaving
        // 255 − 85 = 170 of the blur. So green = (255×170 + tintGreen×85)/255; a tint green of 0
        // would give 170. Red is tintRed×85/255 because the blur has no red, so a tint red of 255
        // gives 85. Both checks allow 8 of rounding.
        assertEquals(Integer.toHexString(corner), (255 * 170 + Color.green(tint) * 85) / 255, Color.green(corner), 8);
        assertEquals(Integer.toHexString(corner), Color.red(tint) * 85 / 255, Color.red(corner), 8);

        bar.findViewById(R.id.bg_ok).performClick();
        assertEquals(1, oks);
        // After ok, reopening the panel starts the slider near 25, matching the 0.25 strength
        // picked, instead of the initial 60.
        assertEquals(25, openBlur().getProgress(), 3);
    }

    @Test
    public void cancelInBlurBarPutsBackTheBlurItOpenedWith() throws Exception {
        final MirrorView mirrorView = mirrorWithBar();
        blurOfAGreenPhoto();

        SeekBar slider = openBlur();
        tap(slider, slider.getPaddingLeft() + 0.25f * (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()), slider.getHeight() / 2f);
        // Ok commits the 0.25 blur as the one the next opening starts from.
        bar.findViewById(R.id.bg_ok).performClick();

        // open it again, move the slider and pick a tint, then cancel
        slider = openBlur();
        // Moves the slider to 0.8 of the track and picks tint 3; both are then thrown away by
        // cancel.
        tap(slider, slider.getPaddingLeft() + 0.8f * (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()), slider.getHeight() / 2f);
        ((ViewGroup) bar.findViewById(R.id.effect_colors)).getChildAt(3).performClick();
        bar.findViewById(R.id.bg_cancel).performClick();

        // Cancel puts back the untinted 0.25 blur, so the corner is near pure green again, with
        // the tint's red gone.
        assertEquals(0.25f, ((RsWBBlurRes) mirrorView.getBackGroundRes()).getRatio(), 0.03f);
        int corner = mirrorView.getOutputImage(80, 1.0f).getPixel(2, 2);
        assertTrue(Integer.toHexString(corner), Color.green(corner) > 240 && Color.red(corner) < 10);
    }
}
