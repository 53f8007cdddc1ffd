/*
 * Lays out a MirrorOperationView at 100x100 and idles the looper. It then gives the view a 50x50
 * photo whose red rises by 5 per column and whose blue is 128, and asks for a 200-pixel result.
 * The result must be 200 high, with the same photo column showing on the left and at its reflected
 * spot on the right. Colour checks allow 12 of slack for scaling.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The compositor's result holds the mirrored photo of its MirrorView (left half reflected, the
 * default) at the asked width.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorOperationResultTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resultHoldsMirroredPhoto() {
        MirrorOperationView view = new MirrorOperationView(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        ShadowLooper.idleMainLooper();
        Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 50; y++) {
                // Column x gets red x * 5, so column 5 reads 25 and column 49 reads 245.
                photo.setPixel(x, y, Color.rgb(x * 5, 0, 128));
            }
        }
        view.setPictureImageBitmap(photo);

        // Only the width is asked for; the height assertion shows the result comes out square.
        Bitmap out = view.getResultBitmap(200);
        assertEquals(200, out.getHeight());
        // photo column 5 on the left and reflected on the right
        assertEquals(25, Color.red(out.getPixel(20, 40)), 12);
        assertEquals(25, Color.red(out.getPixel(179, 40)), 12);
        // The bottom-right area still shows the photo's blue, so the photo fills the result's
        // height.
        assertEquals(128, Color.blue(out.getPixel(179, 190)), 12);
    }
}
