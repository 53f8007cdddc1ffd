/*
 * Acts as the horizontal bottom toolbar of the mirror screen and is built entirely in the
 * constructor. It inflates its layout, fills two parallel resource arrays of icons and labels, and
 * hands them to a MirrorBottomAdapter on a horizontal RecyclerView. Item events reach the caller
 * only after setRecyInterface passes the callback on to that adapter.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.MirrorBottomAdapter;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.R;

public class MirrorBottomBar extends FrameLayout {

    RecyclerView rcy;
    private int[] imgs;
    private int[] names;
    private MirrorBottomAdapter adapter;


    public MirrorBottomBar(@NonNull Context context) {
        this(context, null);
    }

    public MirrorBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.jignxa_bottombar, this, true);
        rcy = findViewById(R.id.bottom_key);
        // imgs and names are matched by index, so both arrays must keep the same length and order.
        // For example, index 2 pairs the filter icon with the filter label, and index 5 pairs the
        // brush icon with the brush label.
        imgs = new int[]{R.drawable.img_mirror,
                R.drawable.img_shape,
                R.drawable.collage_picfilter, R.drawable.collage_pictz_sticker, R.drawable.collage_picfont,R.drawable.collage_pic_brush};
        names = new int[]{R.string.bottom_14mirror, R.string.bottom_15Shape,
                R.string.bottom_8filter, R.string.bottom_5sticker, R.string.bottom_6font, R.string.bottom_9brush};
        adapter = new MirrorBottomAdapter(getContext(), imgs, names, R.drawable.img_shadow_selected, true);
        rcy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rcy.setAdapter(adapter);
    }

    private RecyInterface recyInterface;

    /**
     * The adapter already exists once the constructor returns, so this can be called at any point
     * after construction.
     */
    public void setRecyInterface(RecyInterface recyInterface) {
        this.recyInterface = recyInterface;
        adapter.setRecyInterface(this.recyInterface);
    }


}
