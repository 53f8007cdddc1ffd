/*
 * Lists sticker groups in a store, each row with a banner image and a label that shows whether the
 * group is already downloaded. Tapping the row or its download button opens ListHotStickerActivity
 * for that group. The screen gets the group itself, its name and its count as the extras GROUP,
 * NAME and COUNT. The adapter reads the caller's CopyOnWriteArrayList directly, so changes the
 * owner makes appear after it notifies the adapter.
 */
package com.prinetro.grid.photo.editor.lab.stickers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ListHotStickerActivity;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StickerResDownloadManager;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;

import java.util.concurrent.CopyOnWriteArrayList;

public class StickerStoreAdapter
        extends RecyclerView.Adapter<StickerStoreAdapter.MyViewHolder> {

    /**
     * Used to inflate rows, start Glide loads, resolve resources and start the detail screen, so
     * it must be able to start activities.
     */
    private Context context;

    private CopyOnWriteArrayList<StarStickerGroupRes> adapterData;

    public StickerStoreAdapter(Context context,
                               CopyOnWriteArrayList<StarStickerGroupRes> data) {
        this.context = context;
        this.adapterData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, which lets RecyclerView add the row
        // itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.cs_layout_sticker_store_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(adapterData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return adapterData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView banner;
        final Button download;
        ImageView iv_image_down;
        TextView tv_dddddd;

        MyViewHolder(View itemView) {
            super(itemView);
            banner = (ImageView) itemView.findViewById(R.id.banner);
            download = (Button) itemView.findViewById(R.id.download);
            iv_image_down = (ImageView) itemView.findViewById(R.id.iv_image_down);
            tv_dddddd = (TextView) itemView.findViewById(R.id.tv_dddddd);
            // Looks the group up again by its current adapter position, so the tap follows the row
            // even after items move.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ListHotStickerActivity.class);
                    StarStickerGroupRes group = adapterData.get(getAdapterPosition());
                    // The group travels whole as an extra, so StarStickerGroupRes must be
                    // Parcelable or Serializable for this overload to apply.
                    intent.putExtra("GROUP", group);
                    intent.putExtra("NAME", group.getName());
                    intent.putExtra("COUNT", group.getCount());
                    context.startActivity(intent);
                }
            });
            // Gives the button the same action as the row, because a Button consumes its own click
            // and the row listener would not fire.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ListHotStickerActivity.class);
                    StarStickerGroupRes group = adapterData.get(getAdapterPosition());
                    intent.putExtra("GROUP", group);
                    intent.putExtra("NAME", group.getName());
                    intent.putExtra("COUNT", group.getCount());
                    context.startActivity(intent);
                }
            });
        }

        /**
         * The position argument is not read, because the label state depends only on the group.
         */
        public void setData(StarStickerGroupRes group, int position) {
            // Shows the collage_img_sticker placeholder until the banner arrives, then
            // center-crops the banner to fill the view.
            Glide
                    .with(context)
                    .load(group.getImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.collage_img_sticker)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                    )
                    .into(banner);
            // Both branches set the background, text color and text, so a recycled holder never
            // keeps the previous group's label style.
            if (StickerResDownloadManager.isDownloaded(group)) {//已下载了
                tv_dddddd.setBackgroundResource(R.drawable.down_xiaicon_jfghj);
                tv_dddddd.setTextColor(context.getResources().getColor(R.color.white));
                tv_dddddd.setText(context.getResources().getString(R.string.Applyghjk_m));
            } else {
                tv_dddddd.setBackgroundResource(R.drawable.down_xiaicon_jj);
                tv_dddddd.setTextColor(context.getResources().getColor(R.color.black));
                tv_dddddd.setText(context.getResources().getString(R.string.Download_dfghj));
            }
        }
    }
}
