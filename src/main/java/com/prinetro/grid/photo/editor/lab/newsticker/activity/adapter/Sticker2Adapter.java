/*
 * Shows a grid of sticker thumbnails from a StickerAssetsManager chosen by sticker type. The
 * selection flags live in ImageStickerUtilis.getClickFlag(): a list indexed by stickerIndex,
 * holding boolean arrays indexed by position. Binding copies a flag into each row's overlay, and
 * setSelected flips the flag and the overlay together, using INVISIBLE in both places. The HISTORY
 * type draws history bitmaps and never caches its manager on the enum, so each notifyStickerType
 * call rebuilds it. Other types cache their manager once it has items.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.ImageStickerUtilis;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.manager.StickerAssetsManager;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;
import com.socks.library.KLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸
 */
public class Sticker2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private onItemClickListener onItemClickListener;
    private StickerTypeEnum typeEnum;
    private int stickerIndex;
    private StickerAssetsManager stickerAssetsManager;
    private Context mContext;
    private static ByteArrayOutputStream baos;
    /**
     * Filled in onCreateViewHolder, so it holds every holder created, not only the ones on screen.
     */
    private List<Sticker2Adapter.Sticker2ViewHolder> holders = new ArrayList<>();
    /**
     * A value of 4 picks the grid item layout; any other value picks the alternative layout.
     */
    private int showNumber;

    /**
     * The constructor loads the manager; a negative stickerIndex skips loading and leaves it null.
     */
    public Sticker2Adapter(Context mContext, StickerTypeEnum typeEnum, int stickerIndex, int showNumber) {
        this.mContext = mContext;
        this.typeEnum = typeEnum;
        this.showNumber = showNumber;
        this.stickerIndex = stickerIndex;
        notifyStickerType(this.stickerIndex, this.typeEnum);
    }


    @Override
    public Sticker2Adapter.Sticker2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Sticker2Adapter.Sticker2ViewHolder vh;
        if (showNumber == 4) {
            vh = new Sticker2Adapter.Sticker2ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.collage_layout_gridview_item, parent, false));
        } else {
            vh = new Sticker2Adapter.Sticker2ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.collage_layout_itemnew_three, parent, false));
        }
        holders.add(vh);
        return vh;
    }

    /**
     * Returns {width, height} by reading only the image header; an undecodable file yields -1 for
     * both.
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

        final Sticker2Adapter.Sticker2ViewHolder viewHolder = (Sticker2Adapter.Sticker2ViewHolder) holder;
        // The resource is fetched outside the try block, so only the bitmap read and display
        // failures are caught below.
        StickerRes res = (StickerRes) stickerAssetsManager.getRes(position);
        try {
            // HISTORY rows use the history bitmap of the resource, and all other types use the
            // regular sticker bitmap.
            Bitmap bitmap = (typeEnum == StickerTypeEnum.HISTORY ? res.getStickerHistoryBitmap() : res.getStickerBitmap());
            viewHolder.item.setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }


        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before the first tap, and it gets the position captured
                // at bind time.
                onItemClickListener.onClick(viewHolder.selected, viewHolder.selected.getVisibility(), position);
            }
        });

        ClickStyle.setClickSpring(viewHolder.item, mContext);

        // A true flag shows the overlay, a false flag hides it; a missing list or array entry is
        // logged and leaves the visibility unchanged.
        try {
            if (ImageStickerUtilis.getClickFlag().get(stickerIndex)[position])
                viewHolder.selected.setVisibility(View.VISIBLE);
            else
                viewHolder.selected.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return stickerAssetsManager.getCount();

    }

    /**
     * Recycles the images of all created holders; call it only once the adapter stops binding.
     */
    public void dispose() {
        for (Sticker2Adapter.Sticker2ViewHolder vh : holders) {
            ImageUtils.RecycleImageView(vh.item);
        }
    }

    /**
     * Reads the old flag before negating it. For example, a false flag makes the overlay VISIBLE
     * and becomes true, the same state binding later shows for that row. A negative stickerIndex
     * changes nothing.
     */
    public void setSelected(int stickerIndex, int position, View selected) {
        KLog.e(" " + stickerIndex + " " + position);
        if (stickerIndex >= 0) {
            if (ImageStickerUtilis.getClickFlag().get(stickerIndex)[position])
                selected.setVisibility(View.INVISIBLE);
            else
                selected.setVisibility(View.VISIBLE);
            ImageStickerUtilis.getClickFlag().get(stickerIndex)[position] = !ImageStickerUtilis.getClickFlag().get(stickerIndex)[position];
            // Later binds read the flags of this stickerIndex.
            this.stickerIndex = stickerIndex;
        }
    }

    /**
     * Replaces the type and manager without notifying the adapter; rows show the new data only
     * after the caller refreshes them.
     */
    public void notifyStickerType(int stickerIndex, StickerTypeEnum typeEnum) {
        if (stickerIndex >= 0) {
            this.typeEnum = typeEnum;
            if (this.stickerIndex != stickerIndex) {
                this.stickerIndex = stickerIndex;
            }

            if (typeEnum.getStickerAssetsManager() == null) {
                stickerAssetsManager = new StickerAssetsManager(mContext, typeEnum);

                // An empty manager, or any HISTORY manager, is left uncached so it is rebuilt on
                // the next call.
                if (stickerAssetsManager.getCount() != 0 && !typeEnum.equals(StickerTypeEnum.HISTORY)) {
                    typeEnum.setStickerAssetsManager(stickerAssetsManager);
                }
            } else {
                // Reuses the manager another adapter cached for this type.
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
    public StickerAssetsManager getStickerAssetsManager() {
        if (stickerAssetsManager == null) {
            return null;
        }
        return stickerAssetsManager;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Sticker2ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item;
        private ImageView selected;
        private ImageView delete;

        public Sticker2ViewHolder(View itemView) {
            super(itemView);
            item = (ImageView) itemView.findViewById(R.id.item_icon);
            selected = (ImageView) itemView.findViewById(R.id.item_selected);
            delete = (ImageView) itemView.findViewById(R.id.item_delete);
        }
    }
}
