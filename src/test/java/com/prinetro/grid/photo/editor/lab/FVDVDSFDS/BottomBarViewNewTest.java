/*
 * Checks which tools BottomBarViewNew lists in each mode and how a tap reaches the RecyInterface
 * callback. The bar helper builds a bar from the four mode arguments, sets it as content and lays
 * it out again; labels then reads the bottomtv text of each RecyclerView child in order. The
 * listener keeps the first TextView among the tapped view's direct children, together with the
 * position, so tapped and positions grow together across every bar built in one test.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage editor's bottom strip: which tools each mode lists, and that a tap reaches the
 * editor with the tapped item's label as the first TextView child (how the editor dispatches).
 */
@RunWith(RobolectricTestRunner.class)
public class BottomBarViewNewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> tapped = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();

    /**
     * The tests pass "Yes", "No" or null for isMore and isFrame.
     */
    private BottomBarViewNew bar(boolean isdiy, boolean isonepic, String isMore, String isFrame) {
        BottomBarViewNew bar = new BottomBarViewNew(activity, new RecyInterface() {
            @Override
            public void onItemClick(View view, int position) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (vg.getChildAt(i) instanceof TextView) {
                        tapped.add(((TextView) vg.getChildAt(i)).getText().toString());
                        positions.add(position);
                        return;
                    }
                }
            }


            @Override
            public void onItemLongClick(View view, int position) {
            }
        }, isdiy, isonepic, isMore, isFrame);
        activity.setContentView(bar);
        relayout(bar);
        return bar;
    }

    private void relayout(View bar) {
        // Idling first lets posted adapter work finish; the 4000 px width makes the RecyclerView
        // lay out every item, so getChildAt reaches all of them.
        ShadowLooper.idleMainLooper();
        bar.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 4000, 200);
    }

    /** labels shown, in order */
    private List<String> labels(BottomBarViewNew bar) {
        RecyclerView rec = bar.findViewById(R.id.myrec);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rec.getChildCount(); i++) {
            out.add(((TextView) rec.getChildAt(i).findViewById(R.id.bottomtv)).getText().toString());
        }
        return out;
    }

    private String s(int id) {
        return activity.getString(id);
    }

    private List<String> of(int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(s(id));
        return out;
    }

    @Test
    public void eachModeListsItsTools() {
        assertEquals(of(R.string.bottom_11addimg, R.string.bottom_12scale, R.string.bottom_2border,
                R.string.bottom_4background, R.string.bottom_5sticker, R.string.bottom_6font),
                labels(bar(true, false, "No", "No")));
        // one picture mode used to throw (its lists were never filled)
        assertEquals(of(R.string.bottom_1temple, R.string.bottom_2border, R.string.bottom_12scale,
                R.string.bottom_10shadow, R.string.bottom_4background, R.string.bottom_8filter,
                R.string.bottom_5sticker, R.string.bottom_6font),
                labels(bar(false, true, "No", "No")));
        assertEquals(of(R.string.bottom_3frame, R.string.bottom_4background, R.string.bottom_8filter,
                R.string.bottom_5sticker, R.string.bottom_6font),
                labels(bar(false, false, "No", "Yes")));
        // With null for both strings the bar lists the same five tools as frame mode, except that
        // scale replaces frame.
        assertEquals(of(R.string.bottom_12scale, R.string.bottom_4background, R.string.bottom_8filter,
                R.string.bottom_5sticker, R.string.bottom_6font),
                labels(bar(false, false, null, null)));
        // Template mode with the shadow entry turned off; the bar is laid out again so the
        // RecyclerView shows the changed list. Compared with one-picture mode, only shadow is
        // missing.
        BottomBarViewNew templates = bar(false, false, "Yes", "No");
        templates.setShadowShow(false);
        relayout(templates);
        assertEquals(of(R.string.bottom_1temple, R.string.bottom_2border, R.string.bottom_12scale,
                R.string.bottom_4background, R.string.bottom_8filter, R.string.bottom_5sticker,
                R.string.bottom_6font), labels(templates));
    }

    @Test
    public void aTapReachesTheEditorWithTheItemsLabel() {
        BottomBarViewNew bar = bar(true, false, "No", "No");
        RecyclerView rec = bar.findViewById(R.id.myrec);
        // In free-style mode index 3 is background and index 1 is scale, matching the order
        // checked above.
        rec.getChildAt(3).performClick();
        // Laid out again between taps so the children reflect any update the first tap posted.
        relayout(bar);
        rec.getChildAt(1).performClick();
        assertEquals(of(R.string.bottom_4background, R.string.bottom_12scale), tapped);
        assertEquals(3, (int) positions.get(0));
        assertEquals(1, (int) positions.get(1));

        BottomBarViewNew frame = bar(false, false, "No", "Yes");
        rec = frame.findViewById(R.id.myrec);
        rec.getChildAt(0).performClick();
        // Labels accumulate across bars, so the frame tap is the third entry.
        assertEquals(s(R.string.bottom_3frame), tapped.get(2));
        // bottomtv is a direct child of the item view, which is what lets the listener's loop over
        // direct children find the label.
        assertSame(rec.getChildAt(0).findViewById(R.id.bottomtv).getParent(), rec.getChildAt(0));
    }
}
