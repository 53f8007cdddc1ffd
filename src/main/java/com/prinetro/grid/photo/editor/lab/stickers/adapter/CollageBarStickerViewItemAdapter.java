/*
 * Shows a row of sticker icons and reports which sticker was tapped. Each row is bound from the
 * StickerRes at its position. An online sticker's icon is loaded through Glide from its icon file
 * name. Any other sticker shows the bitmap it already holds. A tap passes the StickerRes to the
 * listener, if one has been set.
 */
package com.prinetro.grid.photo.editor.lab.stickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;

import java.util.List;

public class CollageBarStickerViewItemAdapter extends RecyclerView.Adapter<CollageBarStickerViewItemAdapter.MyViewHolder> {

    /**
     * Holds the application context, so the adapter keeps no reference to an Activity while Glide
     * and the inflater use it.
     */
    private final Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so the owner must notify the adapter after
     * changing it.
     */
    private final List<StickerRes> resList;
    private onABarViewItemClickListener mListener;

    public interface onABarViewItemClickListener {
        /**
         * Receives the tapped StickerRes, passed through its WBImageRes type.
         */
        void onClick(WBImageRes pos);
    }

    public CollageBarStickerViewItemAdapter(Context context, List<StickerRes> mAssetsList) {
        mContext = context.getApplicationContext();
        resList = mAssetsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        return new MyViewHolder(mInflater.inflate(R.layout.cs_sticker_bar_sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(resList, position);
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    public void setOnBarViewItemClickListener(onABarViewItemClickListener listener) {
        mListener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;

        MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the tap happens, not when the row was bound, because
                    // recycled holders move between positions.
                    StickerRes res = resList.get(getLayoutPosition());
                    if (mListener != null) {
                        mListener.onClick(res);
                    }
                }
            });
        }

        /**
         * Both branches set the icon on every bind, so a recycled holder never keeps an earlier
         * sticker's image.
         */
        public void setData(List<StickerRes> resList, int position) {
            StickerRes res = resList.get(position);
            if (res.isOnline()) {
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so
                // scrolling back reuses them instead of loading again.
                Glide.with(mContext).load(res.getIconFileName()).apply(new RequestOptions().
                        diskCacheStrategy(DiskCacheStrategy.ALL)).into(icon);
            } else {
                icon.setImageBitmap(res.getIconBitmap());
            }
        }
    }
}
