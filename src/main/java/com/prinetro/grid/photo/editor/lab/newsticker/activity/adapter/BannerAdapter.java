/*
 * Shows banner images in a list, each scaled to the screen width minus a margin, with its height
 * following the image's aspect ratio. When a row binds, a banner already saved under external
 * storage is decoded and shown at once. Otherwise ResourceDownloader fetches it to that file and
 * shows it in the download callback. Each banner shown raises the shared counter index, and the
 * listener gets the item count and that counter. Bound holders are kept per position so ondestory
 * can recycle their images. The download listener must be set before any row binds, since both
 * paths call it directly.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.DownloadListener;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.ImageStickerUtilis;

import java.io.File;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list; a row's position indexes both this list and holers.
     */
    private List<BannerBean> items;
    private Context context;
    /**
     * Screen width read once at construction; getBitmap sizes every banner from it.
     */
    private final int widthPixels;
    /**
     * One slot per item, allocated only when the list is non-empty at construction.
     */
    private BannerViewHoler[] holers;
    /**
     * Banners displayed so far; it is never reset, so a row bound twice counts twice.
     */
    private int index;

    /**
     * Receives the item count as size and the running display counter as downNum.
     */
    public interface onItemClickListener {
        void onItemDownload(int size, int downNum);
    }

    private onItemClickListener onItemDownload;

    public void setOnItemDownload(onItemClickListener onItemDownload) {
        this.onItemDownload = onItemDownload;
    }

    public BannerAdapter(Context context, List<BannerBean> items) {
        this.items = items;
        this.context = context;
        widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        if (this.items != null && this.items.size() > 0) {
            holers = new BannerViewHoler[this.items.size()];
        }
    }

    @Override
    public BannerViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHoler(LayoutInflater.from(context).inflate(R.layout.collage_shangdbanner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final BannerViewHoler viewHoler = (BannerViewHoler) viewHolder;
        final BannerBean bannerBean = items.get(position);
        // The save string is appended to the storage root directly, with no separator added
        // between them.
        String path = Environment.getExternalStorageDirectory().getPath();
        String save = bannerBean.getSave();
        final File file = new File(path + save);
        // A file already on disk is shown without downloading.
        if (file.exists()) {
            index++;
            viewHoler.imageView.setImageBitmap(getBitmap(viewHoler.imageView, position, bannerBean.getSave()));
            // Color.parseColor throws IllegalArgumentException for an unrecognized string, so only
            // a non-empty color is applied.
            if (!TextUtils.isEmpty(bannerBean.getColor())) {
                viewHoler.imageView.setBackgroundColor(Color.parseColor(bannerBean.getColor()));
            }
            onItemDownload.onItemDownload(items.size(), index);
        } else {
            // The download writes to the same file the cached path checks, so later binds of this
            // row take the cached branch.
            ResourceDownloader.init(context).onDwonload(new DownloadListener() {
                @Override
                public void onDownloaded() {
                    index++;
                    // The counter has already been raised here, even when the activity is gone and
                    // nothing is displayed.
                    if (((Activity) context).isDestroyed()||((Activity) context).isFinishing()) {
                        return;
                    }
                    // The holder may have been rebound to another row while the download ran.
                    if (viewHoler.getAdapterPosition() != position) {
                        return;
                    }
                    viewHoler.imageView.setImageBitmap(getBitmap(viewHoler.imageView, position, bannerBean.getSave()));
                    if (!TextUtils.isEmpty(bannerBean.getColor())) {
                        viewHoler.imageView.setBackgroundColor(Color.parseColor(bannerBean.getColor()));
                    }
                    onItemDownload.onItemDownload(items.size(), index);
                }

                // Errors, progress and failures change nothing on screen and never call the
                // listener.
                @Override
                public void onDownloadError() {

                }

                @Override
                public void onDownloadProgress(int currentSize, int allSize) {

                }

                @Override
                public void onDownloadFailure() {

                }
            }).startDownloadBanner(bannerBean.getOnline(), bannerBean.getLink(), file);

        }
        // Records the holder for ondestory; a rebind of the same position overwrites the slot.
        holers[position] = viewHoler;
    }

    /**
     * Decodes a saved banner at RGB_565, two bytes per pixel, and resizes the image view to match
     * it.
     */
    private Bitmap getBitmap(ImageView imageView, int position, String imageName) {
        BitmapFactory.Options data = new BitmapFactory.Options();
        data.inPreferredConfig = Bitmap.Config.RGB_565;
        // Only row 0 on a device whose memory value is at least 128 decodes at full size; any
        // other case halves each side, so a 1080x540 file decodes to 540x270.
        if (position != 0 || ImageStickerUtilis.memory < 128) {
            data.inSampleSize = 2;
            data.inPurgeable = true;
            data.inInputShareable = true;
        }
        Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + imageName, data);
        // A failed decode leaves the layout untouched, and the caller then sets a null bitmap.
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = widthPixels - (int) context.getResources().getDimension(R.dimen.size40);
        // Height keeps the decoded ratio: a 1000-pixel width with a 540x270 bitmap gives 1000 *
        // 270 / 540 = 500.
        layoutParams.height = (int) (((double) layoutParams.width) * (height / (double) width));
        if (layoutParams != null) {
            imageView.setLayoutParams(layoutParams);
        }
        return bm;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class BannerViewHoler extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHoler(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }


    /**
     * Recycles the image of each stored holder through ImageUtils; slots for positions never bound
     * stay null and are skipped.
     */
    public void ondestory() {
        if (holers != null) {
            for (BannerViewHoler bannerViewHoler : holers) {
                if (bannerViewHoler != null) {
                    ImageUtils.RecycleImageView(bannerViewHoler.imageView);
                }
            }
        }
    }

    /**
     * Ids equal positions, so an item's id changes if items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
