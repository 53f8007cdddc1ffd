package com.prinetro.grid.photo.editor.lab.view.LongpicView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.Bitwithuri;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropTask;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;

import java.util.ArrayList;

/**
 * The long picture: the chosen photos one under the other, each scaled to the view's width, so
 * the view is as tall as all of them together (it sits in a ScrollView). setIsaddframer toggles a
 * white border around and between the photos. Photos are decoded one after another in the
 * background; onLoad.loadover() is called when a setUriList load has finished. getBitmaps() is the
 * list itself: the caller reorders or deletes in it and then calls reset() to redraw.
 */
public class LongPicView extends View {
    private ArrayList<Bitwithuri> bitmaps = new ArrayList<>();
    private boolean isaddframer = false;
    private int framerWidth;
    private onLoad load;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private RectF dst = new RectF();
    private int loadGeneration = 0;

    public interface onLoad {
        void loadover();
    }

    public LongPicView(Context context) {
        this(context, null);
    }

    public LongPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framerWidth = ScreenInfoUtil.dip2px(context, 8);
    }

    public void setLoad(onLoad load) {
        this.load = load;
    }

    /**
     * Replaces the photos with the decoded pictures of these uris, in this order.
     */
    public void setUriList(ArrayList<Uri> uris) {
        clear();
        final ArrayList<Uri> list = new ArrayList<>(uris);
        loadFrom(list, 0, ++loadGeneration);
    }

    private void loadFrom(final ArrayList<Uri> uris, final int index, final int generation) {
        if (generation != loadGeneration) {
            return;
        }
        if (index >= uris.size()) {
            reset();
            if (load != null) {
                load.loadover();
            }
            return;
        }
        decode(uris.get(index), new BitmapCropCallback() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (generation != loadGeneration) {
                    return;
                }
                if (bitmap != null) {
                    bitmaps.add(new Bitwithuri(uris.get(index), bitmap, index));
                }
                loadFrom(uris, index + 1, generation);
            }
        });
    }

    /**
     * Adds one photo at the end (shown once it is decoded).
     */
    public void addUri(final Uri uri) {
        final int generation = loadGeneration;
        decode(uri, new BitmapCropCallback() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (bitmap != null && generation == loadGeneration) {
                    bitmaps.add(new Bitwithuri(uri, bitmap, bitmaps.size()));
                    reset();
                }
            }
        });
    }

    private void decode(Uri uri, BitmapCropCallback callback) {
        BitmapCropTask task = new BitmapCropTask();
        task.setData(getContext(), uri, Math.min(ScreenInfoUtil.screenWidth(getContext()), 1080));
        task.setOnBitmapCropListener(callback);
        task.execute();
    }

    public ArrayList<Bitwithuri> getBitmaps() {
        return bitmaps;
    }

    /**
     * Toggles the white border.
     */
    public void setIsaddframer() {
        isaddframer = !isaddframer;
        reset();
    }

    /**
     * Redraws after the list changed.
     */
    public void reset() {
        requestLayout();
        invalidate();
    }

    /**
     * Frees the pictures and empties the list.
     */
    public void clear() {
        loadGeneration++;
        for (Bitwithuri b : bitmaps) {
            b.distorybitmap();
        }
        bitmaps.clear();
        reset();
    }

    private int pad() {
        return isaddframer ? framerWidth : 0;
    }

    private float heightOf(Bitmap bitmap, int width) {
        int inner = width - 2 * pad();
        return inner * bitmap.getHeight() / (float) bitmap.getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float height = pad();
        for (Bitwithuri b : bitmaps) {
            Bitmap bitmap = b.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                height += heightOf(bitmap, width) + pad();
            }
        }
        setMeasuredDimension(width, Math.max(1, (int) height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        float top = pad();
        for (Bitwithuri b : bitmaps) {
            Bitmap bitmap = b.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            float h = heightOf(bitmap, getWidth());
            dst.set(pad(), top, getWidth() - pad(), top + h);
            canvas.drawBitmap(bitmap, null, dst, paint);
            top += h + pad();
        }
    }
}
