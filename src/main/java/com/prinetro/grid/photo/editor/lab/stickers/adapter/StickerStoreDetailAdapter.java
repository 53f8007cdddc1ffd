/*
 * Shows the thumbnails of a single sticker group in a grid. The number of items is the group's
 * count. Each thumbnail URL is built from the group's thumbs prefix and a 1-based index.
 */
package com.prinetro.grid.photo.editor.lab.stickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;

public class StickerStoreDetailAdapter extends RecyclerView.Adapter<StickerStoreDetailAdapter.MyViewHolder> {

    private Context context;

    private StarStickerGroupRes starStickerGroupRes;

    public StickerStoreDetailAdapter(Context context, StarStickerGroupRes starStickerGroupRes) {
        this.context = context;
        this.starStickerGroupRes = starStickerGroupRes;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerStoreDetailAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.cs_layout_sticker_store_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerStoreDetailAdapter.MyViewHolder holder, int position) {
        holder.setData();
    }

    @Override
    public int getItemCount() {
        // A count of zero gives an empty list, and the list does not change while this group is
        // held.
        return starStickerGroupRes.getCount();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        final ImageView icon;

        MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }

        /**
         * Builds the URL from the 1-based index: position 0 loads the thumbs prefix plus "1.png",
         * and position 4 loads it plus "5.png".
         */
        public void setData() {
            Glide
                    .with(context)
                    .load(starStickerGroupRes.getThumbs() + (getAdapterPosition() + 1) + ".png")
                    .into(icon);
        }
    }
}
