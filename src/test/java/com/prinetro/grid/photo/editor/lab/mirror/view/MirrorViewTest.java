/*
 * Fills a 40x40 photo so each pixel's red is 6 times its column and its green 6 times its row. The
 * photo goes to an 80x80 MirrorView, and pixels are read back as photo coordinates. assertPhoto
 * checks a screen pixel against the photo pixel it should show, within 14 per channel. The first
 * test sets each LayoutType, calls setMirrorStyle(80, 80) and draws the view with shot. The second
 * sets a blue background, the circle layouts and a sticker, then reads getOutputImage at 160.
 */
package com.prinetro.grid.photo.editor.lab.mirror.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.mirror.view.MirrorView.LayoutType;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBColorRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mirror picture: a photo whose red grows to the right and green downwards is shown
 * reflected per layout type; the result holds the background around a 3-D shape and the
 * stickers on top.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MirrorView mirrorView;

    @Before
    public void setUp() {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                // The largest values, 39 * 6 = 234, still fit in one colour channel.
                photo.setPixel(x, y, Color.rgb(x * 6, y * 6, 128));
            }
        }
        mirrorView = new MirrorView(context);
        mirrorView.setPictureImageBitmap(photo);
        mirrorView.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        // The view is twice the photo's size, so each photo pixel covers about 2x2 view pixels.
        mirrorView.layout(0, 0, 80, 80);
    }

    /**
     * The bitmap matches the 80x80 layout, so view and bitmap coordinates are the same.
     */
    private Bitmap shot() {
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        mirrorView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The pixel shows photo pixel (x, y): red x*6, green y*6. */
    private static void assertPhoto(Bitmap bitmap, int px, int py, int x, int y) {
        int c = bitmap.getPixel(px, py);
        String at = "(" + px + "," + py + ") " + Integer.toHexString(c);
        // A tolerance of 14 covers a little over two photo steps of 6, enough for smoothing
        // between neighbouring pixels.
        assertEquals(at, x * 6, Color.red(c), 14);
        assertEquals(at, y * 6, Color.green(c), 14);
    }

    @Test
    public void photoIsMirroredPerLayoutType() {
        // as the activity: the square size first, LEFTRIGHT before any template is picked
        mirrorView.setMirrorStyle(80, 80);
        Bitmap b = shot();
        // In LEFTRIGHT the left half shows photo columns 0..19 at twice the size, so view x 10 is
        // column 5. View x 69 is 79 - 10, its reflection. At (45, 50), x reflects to 34 and column
        // 17, and y 50 is row 25.
        assertPhoto(b, 10, 30, 5, 15);
        assertPhoto(b, 69, 30, 5, 15);
        assertPhoto(b, 45, 50, 17, 25);

        mirrorView.setLayoutType(LayoutType.RIGHTLEFT);
        mirrorView.setMirrorStyle(80, 80);
        b = shot();
        // In RIGHTLEFT the right half is kept: view x 70 is column 35, and 9 is 79 - 70.
        assertPhoto(b, 70, 30, 35, 15);
        assertPhoto(b, 9, 30, 35, 15);

        mirrorView.setLayoutType(LayoutType.TOPBOTTOM);
        mirrorView.setMirrorStyle(80, 80);
        b = shot();
        // In TOPBOTTOM the top half is kept: view y 10 is row 5, and 69 is 79 - 10.
        assertPhoto(b, 30, 10, 15, 5);
        assertPhoto(b, 30, 69, 15, 5);

        // half turn: the right half is the left one upside down
        mirrorView.setLayoutType(LayoutType.LEFTBOTTOM);
        mirrorView.setMirrorStyle(80, 80);
        b = shot();
        // (69, 59) is (79 - 10, 79 - 20), the half-turn image of (10, 20), so both show photo (5,
        // 10).
        assertPhoto(b, 10, 20, 5, 10);
        assertPhoto(b, 69, 59, 5, 10);

        mirrorView.setLayoutType(LayoutType.FOURBOTTOMTOP);
        mirrorView.setMirrorStyle(80, 80);
        // For FOURBOTTOMTOP, setPictureImageBitmap is also called with the type after
        // setMirrorStyle. All four corners then show photo (35, 35): 70 and 9 are reflections of
        // each other, 79 - 70 = 9.
        mirrorView.setPictureImageBitmap(LayoutType.FOURBOTTOMTOP);
        b = shot();
        assertPhoto(b, 70, 70, 35, 35);
        assertPhoto(b, 9, 70, 35, 35);
        assertPhoto(b, 70, 9, 35, 35);
        assertPhoto(b, 9, 9, 35, 35);

        // rows repeat, columns reflect
        mirrorView.setLayoutType(LayoutType.FOURTOPTOP);
        mirrorView.setMirrorStyle(80, 80);
        b = shot();
        // (69, 50) shows the same photo pixel as (10, 10): x reflects, 79 - 10, and y repeats one
        // cell of 40 lower.
        assertPhoto(b, 10, 10, 5, 5);
        assertPhoto(b, 69, 50, 5, 5);

        mirrorView.setLayoutType(LayoutType.SIXRIGHTLEFT);
        mirrorView.setMirrorStyle(80, 80);
        b = shot();
        // All three points show photo (33, 10): x 13 is 79 - 66, and y 59 is the upper cell's row
        // 20 shown again in the lower cell.
        assertPhoto(b, 66, 20, 33, 10);
        assertPhoto(b, 66, 59, 33, 10);
        assertPhoto(b, 13, 20, 33, 10);
    }

    @Test
    public void resultHoldsBackgroundAroundShapeAndStickers() {
        WBColorRes blue = new WBColorRes();
        blue.setColorValue(Color.BLUE);
        mirrorView.setBackGroundRes(blue);
        mirrorView.setLayoutType(LayoutType.THREE_CIRCLE);
        mirrorView.setMirrorStyle(80, 80);

        // A 160-high result is twice the view's size. Its corners (3, 3) and (156, 156) lie
        // outside the circle and show the blue background.
        Bitmap out = mirrorView.getOutputImage(160, 1.0f);
        assertEquals(160, out.getHeight());
        assertEquals(Color.BLUE, out.getPixel(3, 3));
        assertEquals(Color.BLUE, out.getPixel(156, 156));
        // inside the circle the left half is mirrored at twice the view's size
        int c = out.getPixel(120, 80);
        assertEquals(Integer.toHexString(c), 9 * 6, Color.red(c), 14);

        mirrorView.setLayoutType(LayoutType.THREE_CIRCLE_R);
        mirrorView.setMirrorStyle(80, 80);
        // THREE_CIRCLE_R keeps the right half: view x 60 shows photo column 30, so red is about
        // 180.
        c = mirrorView.getOutputImage(160, 1.0f).getPixel(120, 80);
        assertEquals(Integer.toHexString(c), 30 * 6, Color.red(c), 14);

        Bitmap sticker = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.GREEN);
        // A 10x10 pure green sticker is placed at view (20, 20).
        mirrorView.addSticker(sticker, 20, 20, false, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, mirrorView.getStickerCount());
        out = mirrorView.getOutputImage(160, 1.0f);
        int green = 0;
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 160; y++) {
                int p = out.getPixel(x, y);
                // Counts only near-pure green pixels, so the blue background and photo colours are
                // left out.
                if (Color.green(p) > 240 && Color.red(p) < 20 && Color.blue(p) < 20) green++;
            }
        }
        // 10 px at 1.4 times, twice over in the result: about 28 x 28
        assertTrue("green " + green, green > 400 && green < 1200);
    }
}
