/*
 * Hosts a horizontally scrolling list of shapes for the cutout feature. It inflates its layout
 * into itself, finds the RecyclerView, and gives it a horizontal LinearLayoutManager and a
 * CutoutShapeAdapter. Item clicks reach callers through a listener handed to that adapter.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.adapter.CutoutShapeAdapter;

public class CutoutShapeLayout extends FrameLayout {
    private RecyclerView shapeList;
    private LinearLayoutManager layoutManager;
    private CutoutShapeAdapter adapter;

    public CutoutShapeLayout(@NonNull Context context) {
        // All constructors chain to the three-argument one, so initView runs however the view is
        // created.
        this(context, null);
    }

    public CutoutShapeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutShapeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views as children of this FrameLayout, which lets
        // findViewById on this view find shape_list.
        layoutInflater.inflate(R.layout.collage_new_layout_shape, this, true);
        shapeList = findViewById(R.id.shape_list);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shapeList.setLayoutManager(layoutManager);
        adapter = new CutoutShapeAdapter(getContext());
        shapeList.setAdapter(adapter);
    }

    /**
     * The adapter is created during construction, so a listener can be registered any time after
     * the view exists.
     */
    public void OnItemClickListner(CutoutShapeAdapter.OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }
}
