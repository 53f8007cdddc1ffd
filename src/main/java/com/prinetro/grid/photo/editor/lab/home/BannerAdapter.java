/*
 * Adapts a list of banner items into fixed-size image cells for a RecyclerView. The caller sets
 * width and height before any cell is created, and onCreateViewHolder applies them to every
 * inflated cell. onBindViewHolder picks a loading path by item type. Taps go through the
 * ViewHolder to an optional listener, which receives the tapped position and item.
 */
package com.prinetro.grid.photo.editor.lab.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinetro.grid.photo.editor.lab.storage.recycle.bitmap.AssetBitmapUtil;
import com.prinetro.grid.photo.editor.lab.R;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {
    private Context context;
    private List<BannerItem> banners;
    private float itemRadius = 3;
    private int width;
    private int height;

    public BannerAdapter(Context context, List<BannerItem> data) {
        this.context = context;
        banners = data;
    }

    /**
     * This value is read only in onCreateViewHolder, so it must be set before the first cell is
     * created. Cells that already exist keep their old size. Both width and height default to 0.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.collage_layout_home_bannerimage, viewGroup, false);
        // Inflating with the parent and attachToRoot false normally yields params generated by the
        // parent. The null branch covers a layout that comes back without any.
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            android.view.ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp1.width = width;
            lp1.height = height;
            view.setLayoutParams(lp1);
        } else {
            lp.width = width;
            lp.height = height;
        }
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        BannerItem item = banners.get(i);
        // Glide loads sticker banners asynchronously, with a placeholder and full disk caching,
        // and ties the request to the application context rather than the screen. Every other
        // banner is decoded from the app's assets on the calling thread at each bind.
        if (item instanceof StickerBannerItem) {
            viewHolder.img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(context.getApplicationContext())
                    .load(item.getIcon())
                    .apply(new RequestOptions().placeholder(R.drawable.collage_img_sticker).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                    .into(viewHolder.img);
        } else {
            viewHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap b = AssetBitmapUtil.getImageFromAssetsFile(context, item.getIcon());
            viewHolder.img.setImageBitmap(b);
        }
    }


    @Override
    public int getItemCount() {
        return banners.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return -1 while the item is being removed or changed,
                    // and the list may have shrunk since. The bounds check stops the tap from
                    // indexing out of range.
                    int position = getAdapterPosition();
                    if (position >= 0 && position < banners.size()) {
                        BannerItem item = banners.get(position);
                        if (mListener != null) {
                            mListener.onClick(position, item);
                        }
                    }
                }
            });
        }
    }


    private BannerAdapter.onRecyclerViewItemClikListener mListener;

    public void setOnRecyclerViewItemClikListener(onRecyclerViewItemClikListener listener) {
        mListener = listener;
    }

    public interface onRecyclerViewItemClikListener {
        void onClick(int pos, BannerItem item);
    }

}
