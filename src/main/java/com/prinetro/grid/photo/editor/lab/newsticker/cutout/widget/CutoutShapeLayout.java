/*
 * Shows the available cutout shapes as a horizontally scrolling list and lets a caller listen for
 * taps on them. The constructor inflates the layout and wires a horizontal LinearLayoutManager to
 * a CutoutShapeAdapter whose items come from the shared ShapeManager catalogue.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.cutout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.cutout.widget.adapter.CutoutShapeAdapter;

public class CutoutShapeLayout extends FrameLayout {

    private RecyclerView shapeList;
    private CutoutShapeAdapter adapter;

    private LinearLayoutManager layoutManager;

    public CutoutShapeLayout(Context context) {
        this(context, null);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_layout_shapeimage, this, true);

        shapeList = (RecyclerView)findViewById(R.id.shape_list);
        layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shapeList.setLayoutManager(layoutManager);

        adapter=new CutoutShapeAdapter(getContext());
        shapeList.setAdapter(adapter);
    }

    /**
     * Forwards the listener to the adapter. It needs to be registered before any shape is tapped,
     * because the adapter's click handler calls it without a null check.
     */
    public void OnItemClickListner(CutoutShapeAdapter.OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }
}
