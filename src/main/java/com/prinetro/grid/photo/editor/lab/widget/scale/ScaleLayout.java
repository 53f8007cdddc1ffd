/*
 * Hosts a horizontal RecyclerView of aspect-ratio choices backed by ScaleEditAdapter. The
 * three-argument constructor inflates the layout and wires up the adapter, the layout manager and
 * two item decorations; the AttributeSet constructor does none of this, so adapter stays null
 * there. setClick and setDataRush pass straight through to the adapter, and after destory clears
 * it they must not be called.
 */
package com.prinetro.grid.photo.editor.lab.widget.scale;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.SpacesItemDecoration;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.brush.RecItemDecoration;

public class ScaleLayout extends RelativeLayout {
    ScaleEditAdapter adapter;
    private RecyclerView myrec;
    private boolean isonpic;
    private Context context;

    public ScaleLayout(Context context, int selectPos, boolean isonpic) {
        super(context);
        this.context = context;
        // Stored before init, which passes it to the adapter.
        this.isonpic = isonpic;
        init(selectPos);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(int selectPos) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.collage_view_filter_lvjin, this, true);
        myrec = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new ScaleEditAdapter(getContext(), selectPos, isonpic);
        myrec.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Adds spacing from the size10 dimension through SpacesItemDecoration, using the context
        // saved by the constructor.
        myrec.addItemDecoration(new SpacesItemDecoration((int) context.getResources().getDimension(R.dimen.size10), 0));
        context = getContext();
        // Adds 16 dp on the outer edge of the first and last item and 8 dp on every other side, so
        // neighbours sit 16 dp apart on top of the other decoration. With 13 items, item 12 gets 8
        // dp on the left and 16 dp on the right; a single item takes the first-item branch.
        myrec.addItemDecoration(new RecItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.left = ScreenInfoUtil.dip2px(ScaleLayout.this.context, 16);
                    outRect.right = ScreenInfoUtil.dip2px(ScaleLayout.this.context, 8);
                } else if (pos == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = ScreenInfoUtil.dip2px(ScaleLayout.this.context, 8);
                    outRect.right = ScreenInfoUtil.dip2px(ScaleLayout.this.context, 16);
                } else {
                    outRect.left = ScreenInfoUtil.dip2px(ScaleLayout.this.context, 8);
                    outRect.right = ScreenInfoUtil.dip2px(ScaleLayout.this.context, 8);
                }
            }
        });
        // Attached after the layout manager and decorations are in place.
        myrec.setAdapter(adapter);
    }

    public void setClick(ScaleEditAdapter.OnItemClickListener click) {
        adapter.setOnItemClickListener(click);
    }

    /**
     * Redraws every row, e.g. after the host changes the selection.
     */
    public void setDataRush() {
        adapter.notifyDataSetChanged();
    }

    public void destory() {
        adapter = null;
    }
}
