/*
 * Checks AdjustFilterLayout's starting strength, and that its confirm button and two cancel areas
 * all call the single listener set by btnConfirmClickListener, which tells them apart by view id.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.prinetro.grid.photo.editor.lab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter strength panel: it opens at the strength given (100 by default), and confirm and
 * both cancel areas reach the one click listener, told apart by id.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustFilterLayoutTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void strengthAndButtonsReachTheEditor() {
        // The one-argument constructor starts at 100; the two-argument one starts at the given
        // value, 40 here.
        assertEquals(100, ((SeekBar) new AdjustFilterLayout(activity).findViewById(R.id.adjust_seek_bar)).getProgress());
        AdjustFilterLayout layout = new AdjustFilterLayout(activity, 40);
        SeekBar seekBar = layout.findViewById(R.id.adjust_seek_bar);
        assertEquals(40, seekBar.getProgress());

        // Records the id of each view that reaches the listener.
        final List<Integer> ids = new ArrayList<>();
        layout.btnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ids.add(v.getId());
            }
        });
        layout.findViewById(R.id.btn_confirm).performClick();
        layout.findViewById(R.id.bottom_cancel).performClick();
        layout.findViewById(R.id.rl_cancle).performClick();
        // Three clicks give three calls in click order; only the first two ids are checked.
        assertEquals(3, ids.size());
        assertEquals(R.id.btn_confirm, (int) ids.get(0));
        assertEquals(R.id.bottom_cancel, (int) ids.get(1));
    }
}
