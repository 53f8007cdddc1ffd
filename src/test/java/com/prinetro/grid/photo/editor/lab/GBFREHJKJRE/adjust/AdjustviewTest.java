/*
 * Builds an Adjustview inside an Activity's content view and gives it eleven adjustment beans. Its
 * listeners all append to one taps list. The test clicks one row and then the three colour icons,
 * and compares the whole sequence. The adapter is expected to show eight of the eleven beans. Row
 * 3 is expected to report type 3 with the bean named item3, and the icons to call choosered,
 * choosegreen and chooseblue.
 */
package com.prinetro.grid.photo.editor.lab.GBFREHJKJRE.adjust;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.base_libs.Bean_Myadjust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The adjust bar lists the eight adjustments (not the three colour channels), hands a tapped row
 * on with its index, and the colour panel's three icons reach red, green and blue.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustviewTest {

    @Test
    public void rowsAndColourIconsReachTheirAdjustments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Bean_Myadjust> list = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // The beans differ only in their names, item0 to item10, so the reported name shows
            // exactly which entry a row carries.
            list.add(new Bean_Myadjust(false, R.drawable.btn_brightness_pressed, "item" + i, 200, 0, -1, R.drawable.btn_brightness));
        }
        Adjustview view = new Adjustview(activity);
        FrameLayout parent = new FrameLayout(activity);
        // A fixed 2000x300 parent in a real activity window gives the list room to lay out its
        // rows once setContentView attaches it.
        parent.addView(view, new FrameLayout.LayoutParams(2000, 300));
        activity.setContentView(parent);
        final List<String> taps = new ArrayList<>();
        view.setAdapterOnClick(new MyadjustAdapter.MyOnClickListener() {
            @Override
            public void onClick(int type, Bean_Myadjust bean) {
                taps.add(type + ":" + bean.getName());
            }
        }, list);
        view.setChoosecolor(new Adjustview.ChooseColor() {
            public void choosered() {
                taps.add("red");
            }

            public void choosegreen() {
                taps.add("green");
            }

            public void chooseblue() {
                taps.add("blue");
            }
        });
        // Runs the pending layout, so that the list has child rows to click.
        ShadowLooper.idleMainLooper();
        RecyclerView rec = view.findViewById(R.id.myrec);
        assertEquals(8, rec.getAdapter().getItemCount());
        // Child 3 is the fourth laid-out row, which is adapter position 3 only because the list
        // has not been scrolled.
        rec.getChildAt(3).performClick();
        view.findViewById(R.id.choosecolor_red).performClick();
        view.findViewById(R.id.choosecolor_green).performClick();
        view.findViewById(R.id.choosecolor_blue).performClick();
        // Comparing the joined list also checks the order in which the callbacks arrived.
        assertEquals("[3:item3, red, green, blue]", taps.toString());
    }
}
