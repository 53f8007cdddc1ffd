/*
 * Checks the SinglePicBarView strips by clicking each button and collecting, in order, the
 * SinglePicBtns value its listener receives. One test covers the full strip with its mirror and
 * removal helpers, one covers the five-button SinglePicBarView_Diy, and one covers the full
 * strip's row width on an 800 dp wide screen.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-picture tool strips: each button hands its action to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePicBarViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each test runs on a fresh instance, so got starts empty.
     */
    private final List<SinglePicBarView.SinglePicBtns> got = new ArrayList<>();
    private final SinglePicBarView.SinglePicListener listener = new SinglePicBarView.SinglePicListener() {
        @Override
        public void onClick(SinglePicBarView.SinglePicBtns v) {
            got.add(v);
        }
    };

    @Test
    public void eachButtonSendsItsAction() {
        SinglePicBarView bar = new SinglePicBarView(activity);
        bar.setSinglePicListener(listener);
        // Clicked in this order, so the n-th id pairs with the n-th name in the expected list.
        int[] ids = {R.id.btn_hide, R.id.btn_adjust, R.id.btn_replace, R.id.btn_flip, R.id.btn_mirror,
                R.id.btn_rotate, R.id.btn_zoom_in, R.id.btn_zoom_out, R.id.btn_shang, R.id.btn_xia,
                R.id.btn_zuo, R.id.btn_you, R.id.btn_crop};
        for (int id : ids) {
            bar.findViewById(id).performClick();
        }
        assertEquals("[BREAK, FILTER, REPLACE, FLIP, MIRROR, ROTATE, ZOOM_IN, ZOOM_OUT, TOP, BOTTOM, LEFT, RIGHT, CROP]",
                got.toString());
        bar.setMirrorSelected(true);
        assertTrue(bar.findViewById(R.id.img_mirror).isSelected());
        // removeButton takes the button out of the view tree, so it can no longer be found.
        bar.removeButton(R.id.btn_zoom_in);
        assertNull(bar.findViewById(R.id.btn_zoom_in));
    }

    @Test
    public void theFreeStyleStripHasItsFiveActions() {
        SinglePicBarView_Diy bar = new SinglePicBarView_Diy(activity);
        bar.setSinglePicListener(listener);
        int[] ids = {R.id.btn_hide, R.id.btn_adjust, R.id.btn_flip, R.id.btn_mirror, R.id.btn_crop};
        for (int id : ids) {
            bar.findViewById(id).performClick();
        }
        assertEquals("[BREAK, FILTER, FLIP, MIRROR, CROP]", got.toString());
    }

    @Test
    @Config(qualifiers = "w800dp-h600dp")
    public void wideScreensStretchTheRow() {
        SinglePicBarView bar = new SinglePicBarView(activity);
        activity.setContentView(bar);
        bar.setSinglePicListener(listener);
        bar.findViewById(R.id.btn_crop).performClick();
        assertEquals("[CROP]", got.toString());
        // On this wide screen the row's layout width is set to the full display width in pixels.
        assertEquals(bar.getResources().getDisplayMetrics().widthPixels,
                bar.findViewById(R.id.single_pic_layout).getLayoutParams().width);
    }
}
