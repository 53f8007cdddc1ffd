/*
 * Shows a grid of brush thumbnails loaded from a BrushAssetsManager chosen by brush type. The
 * manager is cached on the BrushTypeEnum once it holds items, so later adapters for that type
 * reuse it. Selection lives in StickerImageBrush.getClickFlag(): a list indexed by stickerIndex,
 * holding boolean arrays indexed by row position. Binding reads those flags to show or hide each
 * row's overlay, and setSelected flips a flag and the overlay together. A tap hands the overlay
 * view, its visibility and the position to the listener.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.StickerImageBrush;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.manager.BrushAssetsManager;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Brush2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private onItemClickListener onItemClickListener;
    private BrushTypeEnum typeEnum;
    private int stickerIndex;
    private BrushAssetsManager stickerAssetsManager;
    private Context mContext;
    private static ByteArrayOutputStream baos;
    /**
     * Every holder ever created registers itself here from its constructor, so dispose reaches
     * rows that are off screen too.
     */
    private List<Brush2Adapter.ViewHolder> holders = new ArrayList<>();
    /**
     * A value of 4 picks the grid item layout; any other value picks the alternative layout.
     */
    private int showNumber;

    /**
     * A negative stickerIndex skips loading in notifyStickerType and leaves the manager null.
     */
    public Brush2Adapter(Context mContext, BrushTypeEnum typeEnum, int stickerIndex, int showNumber) {
        this.mContext = mContext;
        this.typeEnum = typeEnum;
        this.showNumber = showNumber;
        this.stickerIndex = stickerIndex;
        notifyStickerType(this.stickerIndex, this.typeEnum);
    }


    @Override
    public Brush2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (showNumber == 4) {
            return new Brush2Adapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.collage_layout_gridview_item, parent, false));
        } else {
            return new Brush2Adapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.collage_layout_itemnew_three, parent, false));
        }


    }

    /**
     * Returns {width, height} without allocating pixels; when the file cannot be decoded,
     * BitmapFactory leaves both values at -1.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空
         * ，但此时调用options.outHeight时，已经包含了图片的高了
         */
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
        /**
         *options.outHeight为原始图片的高
         */
        return new int[]{options.outWidth, options.outHeight};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Brush2Adapter.ViewHolder vh = (Brush2Adapter.ViewHolder) holder;
        try {
            // Any failure reading the thumbnail is only logged, leaving whatever image the reused
            // holder already showed.
            vh.item.setImageBitmap(((StickerRes) stickerAssetsManager.getRes(position)).getStickerBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }


        vh.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before the first tap, and it receives the position this
                // row had when it was bound.
                onItemClickListener.onClick(vh.selected, vh.selected.getVisibility(), position);
            }
        });

        ClickStyle.setClickSpring(vh.item, mContext);

        // A true flag shows the overlay, a false flag hides it as INVISIBLE; a missing flag list
        // or array entry is logged and leaves the visibility as it was.
        try {
            if (StickerImageBrush.getClickFlag().get(stickerIndex)[position])
                vh.selected.setVisibility(View.VISIBLE);
            else
                vh.selected.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return stickerAssetsManager.getCount();

    }

    /**
     * Recycles the images of every created holder; call it only when the adapter will no longer
     * bind.
     */
    public void dispose() {
        for (Brush2Adapter.ViewHolder vh : holders) {
            ImageUtils.RecycleImageView(vh.item);
        }
    }

    /**
     * Reads the old flag before negating it. A false flag shows the overlay and becomes true,
     * matching what binding shows. A true flag hides the overlay as GONE and becomes false. A
     * negative stickerIndex changes nothing.
     */
    public void setSelected(int stickerIndex, int position, View selected) {
        if (stickerIndex >= 0) {
            if (StickerImageBrush.getClickFlag().get(stickerIndex)[position])
                selected.setVisibility(View.GONE);
            else
                selected.setVisibility(View.VISIBLE);
            StickerImageBrush.getClickFlag().get(stickerIndex)[position] = !StickerImageBrush.getClickFlag().get(stickerIndex)[position];
            // Later binds read the flags of this stickerIndex.
            this.stickerIndex = stickerIndex;
        }
    }

    /**
     * Switches the data source without notifying the adapter, so rows change only after the caller
     * refreshes them.
     */
    public void notifyStickerType(int stickerIndex, BrushTypeEnum typeEnum) {
        if (stickerIndex >= 0) {
            this.typeEnum = typeEnum;
            if (this.stickerIndex != stickerIndex) {
                this.stickerIndex = stickerIndex;
            }

            if (typeEnum.getStickerAssetsManager() == null) {
                stickerAssetsManager = new BrushAssetsManager(mContext, typeEnum);

                // An empty manager is not cached, so the next call for this type builds a fresh
                // one.
                if (stickerAssetsManager.getCount() != 0) {
                    typeEnum.setStickerAssetsManager(stickerAssetsManager);
                }
            } else {
                stickerAssetsManager = typeEnum.getStickerAssetsManager();
            }
        }

    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onClick(View selected, int isSelected, int position);
    }

    /**
     * Null until notifyStickerType has run with a non-negative index.
     */
    public BrushAssetsManager getStickerAssetsManager() {
        if (stickerAssetsManager == null) {
            return null;
        }
        return stickerAssetsManager;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item;
        private ImageView selected;
        private ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (ImageView) itemView.findViewById(R.id.item_icon);
            selected = (ImageView) itemView.findViewById(R.id.item_selected);
            delete = (ImageView) itemView.findViewById(R.id.item_delete);
            holders.add(this);

            // Tattoo brushes get an extra background behind the thumbnail.
            if (typeEnum == BrushTypeEnum.TATOO) {
                item.setBackgroundResource(R.drawable.item_bc);
            }
        }
    }
}
