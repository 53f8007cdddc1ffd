/*
 * Shows a horizontal strip of photo thumbnails for picking a blurred background, led by an "add
 * image" tile at position 0. The constructor and setUris insert a null at the front of the given
 * uri list, build one cache name per position and start a worker thread. That thread crops each
 * photo to a square, lightens it and stores it in BitmapIoCache, then posts back to the handler to
 * set isLoaded and refresh the list. Binding prefers the cached image and falls back to the uri.
 * Clicks move selectpos and, on the already selected tile, ask the AdjustListener to show;
 * changepos rebuilds one tile with a blur, and dispose releases icons and cache entries.
 */
package com.prinetro.grid.photo.editor.lab.background.newbgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropUtil;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.SampleBitmapCrop;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.WonderSysConfigUtils;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.socks.library.KLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CollageBlurListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ClickBlurListener clickBlurListener;
    private List<BgListHolder> holders;
    private List<Uri> uris;
    /**
     * Replaced by an array sized to the uri list; entry i names the cached image for position i,
     * and the loader fills only entries from index 1 on.
     */
    private String[] cacheNames = new String[20];
    private AdjustListener adjustListener;
    /**
     * -1 means nothing is selected; selectFilter and canclepos change it and redraw the affected
     * rows.
     */
    private int selectpos = -1;
    private CollageOperationView.CollageLoadingListener loadingListener;
    /**
     * Stays false until the loader's posted callback runs, so getItemCount hides every tile, the
     * add tile included, while thumbnails are prepared.
     */
    private boolean isLoaded = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the adapter, which is
     * where the loader's completion code runs.
     */
    private Handler handler = new Handler();
    private Uri firsturi = null;
    /**
     * Thumbnail edge in pixels, computed once on first bind from 60 dp and reused for every Glide
     * override.
     */
    int size = -1;

    /**
     * The caller's list is changed in place: null goes in at index 0 so positions line up with the
     * add tile, so the list must be mutable. For example, three photos give a list of four and
     * cache names bg_image_blur_cache0.jpg through bg_image_blur_cache3.jpg.
     */
    public CollageBlurListAdapter(Context mContext, List<Uri> uris, CollageOperationView.CollageLoadingListener loadingListener) {
        this.mContext = mContext;
        this.holders = new ArrayList<>();
        this.uris = uris;
        this.uris.add(0, null);
        this.cacheNames = new String[this.uris.size()];
        for (int i = 0; i < this.uris.size(); i++) {
            cacheNames[i] = "bg_image_blur_cache" + i + ".jpg";
        }
        // Set before the thread starts so the runnable can reach the listener when it calls
        // startLoading.
        this.setLoadingListener(loadingListener);
        new Thread(runnable).start();

    }

    public void setAdjustListener(AdjustListener adjustListener) {
        this.adjustListener = adjustListener;
    }

    @Override
    public BgListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.collage_bg_imagebej_item, null);
        // Each tile is fixed to the size68 width and fills the parent's height.
        view.setLayoutParams(new RecyclerView.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.size68), RecyclerView.LayoutParams.MATCH_PARENT));
        BgListHolder holder = new BgListHolder(view);
        // Every created holder is kept so dispose can recycle its icon; this list only grows.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        BgListHolder btHolder = (BgListHolder) holder;
        if (size == -1) {
            size = ScreenInfoUtil.dip2px(mContext, 60);
        }
        btHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add tile reports a null uri and returns, so it is never selected and never
                // opens the adjust control.
                if (position == 0) {
                    clickBlurListener.onClickItem(null, position);
                    return;
                }
                if (clickBlurListener != null && uris != null) {
                    Uri listEntity = uris.get(position);
                    if (listEntity != null) {
                        clickBlurListener.onClickItem(listEntity, position);
                    }
                }

                // Checked before selectFilter updates selectpos, so the first click only selects a
                // tile and a second click on the same tile shows the adjust control.
                if (position == selectpos) {
                    if (adjustListener != null) {
                        adjustListener.show();
                    }
                }
                selectFilter(position);
            }
        });

        if (position == 0) {
            ClickStyle.setClickSpring(btHolder.itemView, mContext);
            btHolder.bg_item_layout.setVisibility(View.GONE);
            btHolder.bg_item_add_image.setVisibility(View.VISIBLE);
            btHolder.name.setVisibility(View.INVISIBLE);
        } else {
            btHolder.name.setVisibility(View.VISIBLE);
            btHolder.bg_item_layout.setVisibility(View.VISIBLE);
            btHolder.bg_item_add_image.setVisibility(View.GONE);
            // Uses the processed image when the loader or changepos has stored one; otherwise the
            // raw photo is loaded from its uri. The cached bitmap is re-encoded to PNG bytes for
            // Glide.
            Bitmap bitmap = BitmapIoCache.getBitmap(cacheNames[position]);
            if (bitmap != null) {

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                Glide.with(mContext).load(byte_arr).override(size, size).into(btHolder.icon);
            } else {
                Glide.with(mContext).load(uris.get(position)).override(size, size).into(btHolder.icon);
            }
            btHolder.name.setText(position + "");
            // The selected tile gets the mask overlay and a white label; other tiles hide the mask
            // and use white at alpha 0x4d, about 30 percent.
            if (position == selectpos) {
                btHolder.mask.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.mipmap.img_adjust_filter).override(size, size).into(btHolder.mask);
                btHolder.name.setTextColor(Color.WHITE);
            } else {
                btHolder.mask.setVisibility(View.GONE);
                btHolder.name.setTextColor(Color.parseColor("#4dffffff"));
            }
        }
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Does nothing when pos is already selected; otherwise it redraws the new and the old
     * position.
     */
    private void selectFilter(int pos) {

        final int oldSelect = selectpos;
        if (oldSelect != pos) {
            selectpos = pos;
            notifyItemChanged(pos);
            notifyItemChanged(oldSelect);
        }
    }

    public void onViewRecycled(BgListHolder holder) {
        ImageUtils.RecycleImageView(holder.icon);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The icon's bitmap belongs to Glide, so Glide releases it; recycling it here would
        // break Glide when it reuses or pools that bitmap.
        Glide.with(mContext.getApplicationContext()).clear(((BgListHolder) holder).icon);
    }

    @Override
    public int getItemCount() {
        // Zero until loading finishes, even though the list already holds entries.
        return isLoaded && uris != null ? uris.size() : 0;
    }

    /**
     * Recycles the icon of every holder ever created and removes each cache name from
     * BitmapIoCache.
     */
    public void dispose() {

        for (BgListHolder holder : holders) {
            ImageUtils.RecycleImageView(holder.icon);
        }
        for (String name : cacheNames) {
            BitmapIoCache.remove(name);
        }

    }

    /**
     * Runs on the worker thread started by the constructor and setUris. For each photo from index
     * 1 it samples the image at cropsize, center-crops it to a cropsize square, paints a white
     * wash at alpha 100 (about 39 percent) and stores it as JPEG under the matching cache name. An
     * exception on one photo is printed and the loop continues with the next. For example, on a
     * small screen every thumbnail is 100 by 100, otherwise 160 by 160.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (uris != null) {
                if (loadingListener != null) {
                    loadingListener.startLoading();
                }
                int cropsize = WonderSysConfigUtils.isMinScreen() ? 100 : 160;
                for (int i = 1; i < uris.size(); i++) {
                    try {
                        Bitmap cropimg = SampleBitmapCrop.CropItemImage(mContext, uris.get(i), cropsize);
                        cropimg = BitmapCropUtil.cropCenterScaleBitmap(cropimg, cropsize, cropsize);
                        // The wash is drawn only on a live bitmap, since a Canvas cannot draw into
                        // a recycled one.
                        if (cropimg != null && !cropimg.isRecycled()) {
                            Canvas canvas = new Canvas(cropimg);
                            int color_adjust = 100;
                            canvas.drawColor(Color.argb(color_adjust, 255, 255, 255));
                        }
                        BitmapIoCache.putJPG(cacheNames[i], cropimg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The flag, listener and refresh are posted to the handler's thread because the
                // adapter's data must change there, not on the worker thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoaded = true;
                        if (loadingListener != null) {
                            loadingListener.endLoading();
                        }
                        try {
                            // Any exception from the refresh is printed instead of thrown.
                            CollageBlurListAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    public void setClickBlurListener(ClickBlurListener clickBlurListener) {
        this.clickBlurListener = clickBlurListener;
    }

    public ClickBlurListener getClickBlurListener() {
        return clickBlurListener;
    }

    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
    }

    public void setLoadingListener(CollageOperationView.CollageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * Repeats the constructor's preparation for a new list: inserts null at index 0 of the list
     * passed in, rebuilds one cache name per position and starts another loading thread.
     */
    public void setUris(List<Uri> uris) {
        this.uris = uris;
        this.uris.add(0, null);
        this.cacheNames = new String[this.uris.size()];
        for (int i = 0; i < this.uris.size(); i++) {
            cacheNames[i] = "bg_image_blur_cache" + i + ".jpg";
        }
        new Thread(runnable).start();
    }

    /**
     * Rebuilds one tile on the calling thread, bracketed by onShowLoad(true) and
     * onShowLoad(false), so clickBlurListener must be set first. The photo is cropped as the
     * loader does, blurred by FastBlurFilter with radius 11, washed with white and written over
     * that position's cache entry before the row is redrawn.
     */
    public void changepos(int changepos) {
        clickBlurListener.onShowLoad(true);
        int cropsize = WonderSysConfigUtils.isMinScreen() ? 100 : 160;
        Bitmap croped = SampleBitmapCrop.CropItemImage(mContext, uris.get(changepos), cropsize);
        croped = BitmapCropUtil.cropCenterScaleBitmap(croped, cropsize, cropsize);
        if (croped != null && croped.isRecycled()) {
        }
        Bitmap newbitmap = null;
        try {
            newbitmap = FastBlurFilter.blur(croped, 11, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newbitmap != null && !newbitmap.isRecycled()) {
            Canvas canvas = new Canvas(newbitmap);
            // 0.2f * 255 is 51.0, so the wash here uses alpha 51, lighter than the loader's 100.
            int color_adjust = (int) (0.2f * 255);
            canvas.drawColor(Color.argb(color_adjust, 255, 255, 255));
        }
        BitmapIoCache.putJPG(cacheNames[changepos], newbitmap);
        notifyItemChanged(changepos);
        clickBlurListener.onShowLoad(false);
        KLog.e(changepos);
    }

    /**
     * Clears the selection and redraws the previously selected row so its mask and white label go
     * away.
     */
    public void canclepos() {
        int temp = selectpos;
        selectpos = -1;
        notifyItemChanged(temp);
    }

    /**
     * Holds one tile's views, looked up once, with the app font on the label.
     */
    public class BgListHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView icon;
        private ImageView mask;
        private View bg_item_layout;
        private View bg_item_add_image;

        public BgListHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.bg_icon_image);
            mask = (ImageView) itemView.findViewById(R.id.bg_icon_image_mask);
            name = (TextView) itemView.findViewById(R.id.bg_itme_name);
            name.setTypeface(BaseApplication.TextFont);
            bg_item_layout = itemView.findViewById(R.id.bg_item_layout);
            bg_item_add_image = itemView.findViewById(R.id.bg_item_add_image);
            // Removing the mask's background leaves only the image Glide loads into it.
            mask.setBackgroundResource(0);
        }
    }

    /**
     * onClickItem gets null for the add tile and the photo's uri otherwise; onShowLoad brackets
     * the work done in changepos.
     */
    public interface ClickBlurListener {
        void onClickItem(Uri url, int poisition);

        void onShowLoad(boolean show);
    }

    /**
     * show is called when the already selected tile is clicked again.
     */
    public interface AdjustListener {
        void show();
    }
}
