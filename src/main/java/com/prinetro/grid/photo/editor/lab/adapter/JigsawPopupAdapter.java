/*
 * Shows a row of filter thumbnails in a RecyclerView. Each thumbnail is drawn from a
 * FilterItemData bitmap over a background taken from its filter's color resource. A click stores
 * the tapped position as the selection, rebinds every row so only that row's frame stays visible,
 * and then tells the registered JigsawItemClickListener. Callers may swap the list or preset the
 * selection, but neither setter refreshes the rows on its own.
 */
package com.prinetro.grid.photo.editor.lab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.wonderevent.JigsawItemClickListener;
import com.prinetro.grid.photo.editor.lab.wondermodel.FilterItemData;

import java.util.List;

public class JigsawPopupAdapter extends RecyclerView.Adapter<JigsawPopupAdapter.ViewHolder> {

    private List<FilterItemData> list;
    /**
     * Index of the highlighted row; it starts at 0, so the first item is highlighted before any
     * click.
     */
    private int curSelection = 0;
    private LayoutInflater inflater;
    private JigsawItemClickListener onItemClickListener;

    public JigsawPopupAdapter(Context context, List<FilterItemData> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(inflater.inflate(R.layout.item_jigsaw_filter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        FilterItemData item = list.get(position);
        viewHolder.frameLayout.setBackgroundResource(item.getFilterItem().getColorId());
        viewHolder.imageView.setImageBitmap(item.getBitmap());
        // The click uses the position captured at bind time. notifyDataSetChanged rebinds all
        // rows, so the previous highlight is hidden before the listener runs.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curSelection = position;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        // Only the selected item shows its highlight frame.
        if (curSelection == position) {
            viewHolder.frameLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.frameLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows until setList supplies one.
        return list == null ? 0 : list.size();
    }

    /**
     * Only stores the index; the highlight moves when rows are next bound, for example after a
     * notify call.
     */
    public void setSelection(int i) {
        curSelection = i;
    }

    public void setList(List<FilterItemData> list) {
        this.list = list;
    }

    public void setOnItemClickListener(JigsawItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout frameLayout;
        private ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            frameLayout = view.findViewById(R.id.item_jigsaw_filter_layout);
            imageView = view.findViewById(R.id.item_jigsaw_filter_image);
        }
    }
}
