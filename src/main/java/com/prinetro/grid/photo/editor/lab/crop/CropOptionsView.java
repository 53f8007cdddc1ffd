/*
 * Shows CropManager's ratio list or shape list, chosen by the constructor flag, as a horizontal
 * strip of rows inflated from one item layout. The adapter remembers one selected position: it
 * draws that row's label white and the others grey. On a tap it moves the selection, rebinds the
 * old and the new row, then passes the CropItem to the listener. Nothing is reported until the
 * user taps, although row 0 is drawn selected from the start.
 */
package com.prinetro.grid.photo.editor.lab.crop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.listeners.ResourceClickListener;

import java.util.List;

/**
 * A horizontal list of crop choices: the ratios, or the shapes (CropManager's lists). A tap
 * marks the item and hands it to the listener set with setSettingItem.
 */
public class CropOptionsView extends RecyclerView {
    private List<CropItem> items;
    private ResourceClickListener listener;
    /**
     * Row index drawn as selected; it starts at 0, so the first option looks chosen before any
     * tap.
     */
    private int selectedPos = 0;

    public CropOptionsView(Context context, boolean isShape) {
        super(context);
        items = CropManager.getInstance(context).getcroplist(isShape);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setAdapter(new OptionAdapter());
    }

    public void setSettingItem(ResourceClickListener listener) {
        this.listener = listener;
    }

    private class OptionAdapter extends RecyclerView.Adapter<OptionHolder> {

        @Override
        public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OptionHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.collage_layout_crop_newitem, parent, false));
        }

        @Override
        public void onBindViewHolder(OptionHolder holder, final int position) {
            final CropItem item = items.get(position);
            if (item.getImgsrc() != 0) {
                holder.icon.setImageResource(item.getImgsrc());
            }
            holder.text.setText(item.getShowText());
            holder.text2.setText(item.getShowText());
            holder.text.setTypeface(BaseApplication.TextFont);
            // Only the first label is coloured and given the app font; the second label gets the
            // same text and nothing else.
            holder.text.setTextColor(position == selectedPos ? Color.WHITE : Color.parseColor("#7F7D7D"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the previous and the new row are rebound, so the old label turns grey
                    // and the new one turns white without redrawing the whole list.
                    int old = selectedPos;
                    selectedPos = position;
                    notifyItemChanged(old);
                    notifyItemChanged(position);
                    // A tap made before setSettingItem still moves the highlight but reports
                    // nothing.
                    if (listener != null) {
                        listener.OnItemClick(item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list from CropManager shows an empty strip rather than failing.
            return items == null ? 0 : items.size();
        }
    }

    private static class OptionHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView text;
        private TextView text2;

        OptionHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_image);
            text = (TextView) itemView.findViewById(R.id.crop_item);
            text2 = (TextView) itemView.findViewById(R.id.crop_item2);
        }
    }
}
