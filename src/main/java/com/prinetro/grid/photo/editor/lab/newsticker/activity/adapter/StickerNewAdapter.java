/*
 * Shows a RecyclerView strip of image thumbnails loaded with Glide from a list of Integer sources,
 * and marks one selected row by making its bottomshow view visible. setChoosenum moves the
 * selection and redraws only the old and new rows. Clicks go to an OnItemClick listener with the
 * row's current adapter position. resetlist swaps the whole list and rebinds every row.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.view.XCRoundRectImageView;

import java.util.List;

public class StickerNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index of the selected row; onBindViewHolder shows bottomshow only on the row whose position
     * equals this value.
     */
    private int choosenum;



    private int oldnum = 0;

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public int getChoosenum() {
        return choosenum;
    }

    /**
     * A repeated value does nothing; otherwise both rows are redrawn, e.g. moving from 2 to 5
     * rebinds rows 2 and 5 and leaves the rest untouched.
     */
    public void setChoosenum(int choosenum) {
        if (choosenum != this.choosenum) {
            this.oldnum =  this.choosenum;
            this.choosenum = choosenum;
            notifyItemChanged(oldnum);
            notifyItemChanged(choosenum);
        }
    }

    private List<Integer> imgs;


    private int typept = 1;

    private OnItemClick onItemClick;

    private int typesel = 0;

    /**
     * All rows report the same type (typept, 1), so onCreateViewHolder always inflates one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return typept;
    }

    private Context context;


    /**
     * -1 means the size is not computed yet; the first bind sets width and height to 30dp in
     * pixels, and later binds reuse them.
     */
    int thumbWidth = -1;
    int thumbHeight ;

    public StickerNewAdapter(Context context, List<Integer> infos) {
        this.context = context;

        this.imgs = infos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.collage_item_ncdsk, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vholder, int i) {

        final Holder holder = (Holder) vholder;
        if (thumbWidth == -1) {
            thumbWidth = ScreenInfoUtil.dip2px(context, 30);
            thumbHeight = ScreenInfoUtil.dip2px(context, 30);
        }
        if (i == choosenum) {
            holder.bottomshow.setVisibility(View.VISIBLE);
        } else {
            holder.bottomshow.setVisibility(View.GONE);
        }
        // If the first load throws OutOfMemoryError, a GC is requested and the load is retried
        // with a placeholder drawable and no animation.
        try {
            Glide.with(context).load(imgs.get(i)).override(thumbWidth, thumbHeight).into(holder.shareimg);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
            e.printStackTrace();
            Glide.with(context)
                    .load(imgs.get(i))
                    .placeholder(
                            R.drawable.btn_add_selector)
                    .dontAnimate().override(thumbWidth, thumbHeight).into(holder.shareimg);

        }
        // The listener is attached only when set before the row is bound; getAdapterPosition is
        // read at click time, so the reported position stays right after rows move.
        if (onItemClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onClick(holder.getAdapterPosition());
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return imgs.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        XCRoundRectImageView shareimg;
        ImageView bottomshow;

        public Holder(View itemView) {
            super(itemView);
            shareimg = itemView.findViewById(R.id.showimg);
            bottomshow = itemView.findViewById(R.id.bottomshow);
        }
    }

    public interface OnItemClick {
        public void onClick(int position);
    }

    public void setOnItemClick(OnItemClick listener) {
        this.onItemClick = listener;
    }


    /**
     * Replaces the image list and rebinds all rows; choosenum is kept, so it may point past the
     * end of a shorter list.
     */
    public void resetlist(List<Integer> imgss, List<Integer> pathss) {
        this.imgs = imgss;
        notifyDataSetChanged();

    }
}
