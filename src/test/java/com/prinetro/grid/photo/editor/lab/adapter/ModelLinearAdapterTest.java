/*
 * Exercises ModelLinearAdapter with three JigsawModelLayout previews given through setModels. They
 * are shown in a horizontal RecyclerView that show and layout size to 1000 by 100. The first test
 * checks that row 2's frame hosts the very preview object for row 2, and that a click on the frame
 * reports 2. The second calls notifyItemChanged(1) and lays out again. It checks that the preview
 * now sits in the frame of the holder currently bound to row 1.
 */
package com.prinetro.grid.photo.editor.lab.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.view.wonderrwei.JigsawModelLayout;
import com.prinetro.grid.photo.editor.lab.wonderevent.ModelItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The template preview list: each row hosts its own preview, and a tap reports the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelLinearAdapterTest {

    @Test
    public void aTapReportsTheTemplate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<JigsawModelLayout> models = new ArrayList<>();
        // Each preview is a separate view. An Android view can have only one parent, so a preview
        // shown in one frame must be detached before another frame can host it.
        for (int i = 0; i < 3; i++) models.add(new JigsawModelLayout(activity));
        ModelLinearAdapter adapter = new ModelLinearAdapter(activity);
        adapter.setModels(models);
        final List<Integer> got = new ArrayList<>();
        adapter.setOnModelItemClickListener(new ModelItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                got.add(position);
            }
        });
        RecyclerView rec = show(activity, adapter);
        ViewGroup frame = rec.getChildAt(2).findViewById(R.id.item_model_layout);
        // assertSame checks identity: the frame holds the caller's preview object, not a copy.
        assertSame(models.get(2), frame.getChildAt(0));
        // The click goes to the frame, not to the preview inside it.
        frame.performClick();
        assertEquals("[2]", got.toString());
    }

    @Test
    public void aRefreshedRowShowsItsPreviewAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<JigsawModelLayout> models = new ArrayList<>();
        for (int i = 0; i < 3; i++) models.add(new JigsawModelLayout(activity));
        ModelLinearAdapter adapter = new ModelLinearAdapter(activity);
        adapter.setModels(models);
        RecyclerView rec = show(activity, adapter);
        // a changed row is bound to a new holder while the old one still holds the preview
        adapter.notifyItemChanged(1);
        layout(rec);
        // The holder is looked up again after the change, since the row may now be bound to a
        // different holder than before.
        ViewGroup frame = rec.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_model_layout);
        // The preview must have moved into the new holder's frame as its first child.
        assertSame(models.get(1), frame.getChildAt(0));
    }

    /** The adapter's row in a horizontal list of the activity, laid out 1000 by 100. */
    private static RecyclerView show(Activity activity, ModelLinearAdapter adapter) {
        // Row views exist only after the list is attached to the activity and laid out.
        RecyclerView rec = new RecyclerView(activity);
        rec.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rec.setAdapter(adapter);
        activity.setContentView(rec);
        layout(rec);
        return rec;
    }

    private static void layout(RecyclerView rec) {
        // Both measure specs are EXACTLY, so the list takes this size whatever its parent offers.
        rec.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 1000, 100);
    }
}
