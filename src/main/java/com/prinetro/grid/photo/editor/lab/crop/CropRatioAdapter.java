/*
 * Lists the aspect-ratio crop choices from CropManager in a RecyclerView. Each row's icon and
 * second label come from a position-based table, and its main label comes from the item's show
 * text. One position is selected at a time: a tap calls selected, which repaints only the old and
 * new rows, and then reports the tapped row's main label view and position to the
 * OnItemClickListener. The selected row's label is white and the others are grey.
 */
package com.prinetro.grid.photo.editor.lab.crop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

import java.util.ArrayList;

public class CropRatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<CropItem> itemManager;
    /**
     * Starts at 0, so the free crop row is highlighted before any tap.
     */
    private int selectedPos;
    private OnItemClickListener listener;

    public CropRatioAdapter(Context context) {
        this.mContext = context;
        this.itemManager = CropManager.getInstance(context).getcroplist(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.collage_layout_crop_newitem, null, true));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final CropItem item = this.itemManager.get(position);
        // Position 0 is the free crop and shows the localized free label in both text views.
        // Positions 1 to 6 follow the order of CropManager's ratio list; for example, position 4
        // is the 4:3 item.
        if (position == 0) {
            viewHolder.crop.setText(R.string.crop_free);
            viewHolder.crop_item2.setText(R.string.crop_free);
            viewHolder.iv_image.setImageResource(R.drawable.collage_bt_crop);
        } else {
            if (position == 1) {
                viewHolder.iv_image.setImageResource(R.drawable.collage_pic_ratio1_sd);
                viewHolder.crop_item2.setText("1:1");
            } else if (position == 2) {
                viewHolder.iv_image.setImageResource(R.drawable.collage_pic_newratio4_selected);
                viewHolder.crop_item2.setText("2:3");
            } else if (position == 3) {
                viewHolder.iv_image.setImageResource(R.drawable.collage_pic_ratio34);
                viewHolder.crop_item2.setText("3:4");
            } else if (position == 4) {
                viewHolder.iv_image.setImageResource(R.drawable.collage_pic_newratio6_sd);
                viewHolder.crop_item2.setText("4:3");
            } else if (position == 5) {
                viewHolder.iv_image.setImageResource(R.drawable.collage_pic_ratio45_sd);
                viewHolder.crop_item2.setText("4:5");
            } else if (position == 6) {
                viewHolder.iv_image.setImageResource(R.drawable.collage_pic_newratio16_sd);
                viewHolder.crop_item2.setText("16:9");
            }
            viewHolder.crop.setText(item.getShowText());
        }
        viewHolder.crop.setTypeface(BaseApplication.TextFont);
        if (this.selectedPos == position) {
            // -1 is the ARGB int for opaque white.
            viewHolder.crop.setTextColor(-1);
        } else {
            viewHolder.crop.setTextColor(Color.parseColor("#7F7D7D"));
        }
        // The CropItem is tagged on the label view, which is the view passed to the listener, so
        // the handler can read the item with getTag.
        viewHolder.crop.setTag(item);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropRatioAdapter.this.selected(position);
                if (CropRatioAdapter.this.listener != null) {
                    CropRatioAdapter.this.listener.itemClick(((ViewHolder) holder).crop, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared ratio list from CropManager, which holds seven items as built there.
        return this.itemManager.size();
    }

    public void selected(int pos) {
        // The previous position is saved before it is overwritten so both rows can be redrawn;
        // tapping the selected row notifies the same row twice.
        int dirty = this.selectedPos;
        this.selectedPos = pos;
        notifyItemChanged(dirty);
        notifyItemChanged(this.selectedPos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView crop;
        private TextView crop_item2;
        private ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            this.crop_item2 = (TextView) itemView.findViewById(R.id.crop_item2);
            this.crop = (TextView) itemView.findViewById(R.id.crop_item);
            this.crop.setTypeface(BaseApplication.TextFont);
            this.iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    public interface OnItemClickListener {
        void itemClick(View view, int i);
    }
}
