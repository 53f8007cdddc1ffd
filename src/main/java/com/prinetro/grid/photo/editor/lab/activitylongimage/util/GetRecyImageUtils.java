/*
 * shotRecyclerView builds a fresh holder for each position through the adapter instead of using
 * the list's own child views, draws each into its own bitmap and sums their heights. It then
 * pastes them top to bottom onto a canvas filled with the list's background, or white if it has
 * none. getRecyclerView just forwards and ignores its context. The caller owns the returned
 * bitmap; null means there was nothing to draw.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws every item of a vertical RecyclerView (not only the visible ones) one below the other
 * into one long bitmap: each item is created, bound and laid out at the list's width.
 */
public class GetRecyImageUtils {

    public static Bitmap getRecyclerView(Context context, RecyclerView recyclerView) {
        return shotRecyclerView(recyclerView);
    }

    public static Bitmap shotRecyclerView(RecyclerView view) {
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        // Before the list has been measured its width is 0, so the screen width is used instead.
        int width = view.getMeasuredWidth();
        if (width <= 0) {
            width = view.getResources().getDisplayMetrics().widthPixels;
        }
        List<Bitmap> items = new ArrayList<>();
        int height = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View item = holder.itemView;
            // Exact width with unbounded height lets each item take the height its content needs;
            // for example, a 1080 px list with items 300 and 500 tall gives a 1080 x 800 result.
            item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
            // Zero-size items are skipped because createBitmap rejects a width or height of 0.
            if (item.getMeasuredWidth() <= 0 || item.getMeasuredHeight() <= 0) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(item.getMeasuredWidth(), item.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(bitmap));
            items.add(bitmap);
            height += item.getMeasuredHeight();
        }
        if (height <= 0) {
            return null;
        }
        Bitmap bigBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bigBitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(bigCanvas);
        } else {
            bigCanvas.drawColor(Color.WHITE);
        }
        int top = 0;
        for (Bitmap bitmap : items) {
            bigCanvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
            // Each item bitmap is recycled as soon as it is copied, so the pieces and the result
            // are not all held at once.
            bitmap.recycle();
        }
        return bigBitmap;
    }
}
