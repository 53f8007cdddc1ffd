/*
 * Cells are built in code by createCell from the size and colour fields, so those setters only
 * reach cells made after they are called and belong before the adapter is set on a list. Captions
 * and the highlight are refreshed on every getView. Icons are cached by position in icons, and
 * every created holder is kept in holders, so dispose can empty the views and then recycle each
 * cached bitmap. After dispose the cache is empty, and getView decodes icons again.
 */
package com.prinetro.grid.photo.editor.lab.storage.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of a horizontal strip of resources: each cell shows the resource's icon, its caption
 * when it has one, and a highlight on the selected cell (a frame round the icon, or a bar under
 * it with setBottomSelState(true)). Icons are decoded once and recycled by dispose().
 */
public class WBScrollBarArrayAdapter extends BaseAdapter {
    private Context mContext;
    private WBRes[] resArray;
    /**
     * -1 highlights no cell; any value outside 0..count-1 does the same.
     */
    private int selectPosition = -1;
    private int viewWidthDp = -1;
    private int borderHeightDp = 80;
    private int imageWidthDp = 60;
    private int imageHeightDp = 60;
    private boolean bottomSelState = false;
    private int textViewWidthDp = -1;
    private int textViewHeightDp = 18;
    private int textViewColor = Color.WHITE;
    private int textViewBackColor = Color.TRANSPARENT;
    private boolean filletState = false;
    private int selectColor = Color.parseColor("#ff4081");
    /**
     * A null entry counts as missing, so a position whose resource gave no icon is decoded again
     * on its next getView.
     */
    private Map<Integer, Bitmap> icons = new HashMap<Integer, Bitmap>();
    /**
     * Each holder ever created, so dispose can empty each cell's ImageView before its bitmap is
     * recycled.
     */
    private List<Holder> holders = new ArrayList<Holder>();

    public WBScrollBarArrayAdapter(Context context, WBRes[] resArray) {
        this.mContext = context;
        // A group without items gives a null array: it shows as an empty strip.
        this.resArray = resArray == null ? new WBRes[0] : resArray;
    }

    /**
     * Cell height and icon size, all in dp.
     */
    public void setImageBorderViewLayout(int borderHeightDp, int imageWidthDp, int imageHeightDp) {
        this.borderHeightDp = borderHeightDp;
        this.imageWidthDp = imageWidthDp;
        this.imageHeightDp = imageHeightDp;
    }

    public void setViewWidthDp(int viewWidthDp) {
        this.viewWidthDp = viewWidthDp;
    }

    public void setBottomSelState(boolean bottomSelState) {
        this.bottomSelState = bottomSelState;
    }

    public void setTextViewWidthDp(int textViewWidthDp) {
        this.textViewWidthDp = textViewWidthDp;
    }

    public void setTextViewHeightDp(int textViewHeightDp) {
        this.textViewHeightDp = textViewHeightDp;
    }

    public void setTextViewColor(int textViewColor) {
        this.textViewColor = textViewColor;
    }

    public void setTextViewBackColor(int textViewBackColor) {
        this.textViewBackColor = textViewBackColor;
    }

    /**
     * Rounded icon corners.
     */
    public void setFilletState(boolean filletState) {
        this.filletState = filletState;
    }

    /**
     * Moves the highlight; -1 shows none.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
        // Redraws the visible cells so the old highlight goes and the new one shows.
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public int getCount() {
        return resArray.length;
    }

    @Override
    public WBRes getItem(int position) {
        return resArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A convertView without a Holder tag is not one of these cells, so a new cell is built.
        if (convertView == null || !(convertView.getTag() instanceof Holder)) {
            holder = createCell();
            holders.add(holder);
            convertView = holder.cell;
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A null entry shows as a cell with no icon and no caption.
        WBRes res = resArray[position];
        // The first time a position is shown, getIcon decodes its icon here, on the calling
        // thread.
        holder.icon.setImageBitmap(getIcon(position));
        if (res != null && res.getIsShowText()) {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(res.getShowText());
        } else {
            holder.text.setVisibility(View.GONE);
        }
        boolean selected = position == selectPosition;
        // In the bottom-bar style the frame stays transparent; otherwise the frame's 2dp padding
        // round the icon shows selectColor as a border.
        if (bottomSelState) {
            holder.frame.setBackgroundColor(Color.TRANSPARENT);
            holder.bottomBar.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.frame.setBackgroundColor(selected ? selectColor : Color.TRANSPARENT);
            holder.bottomBar.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private Bitmap getIcon(int position) {
        Bitmap bitmap = icons.get(position);
        // A recycled cached bitmap is decoded again as if it were missing.
        if (bitmap == null || bitmap.isRecycled()) {
            WBRes res = resArray[position];
            bitmap = res == null ? null : res.getIconBitmap();
            if (bitmap != null && filletState) {
                // dip(6) is the radius in screen pixels; roundCorner converts it to the bitmap's
                // own pixels.
                Bitmap round = roundCorner(bitmap, dip(6));
                // Only the rounded copy is cached, so the plain decode is recycled once the copy
                // is drawn.
                if (round != bitmap) {
                    bitmap.recycle();
                }
                bitmap = round;
            }
            icons.put(position, bitmap);
        }
        return bitmap;
    }

    private Bitmap roundCorner(Bitmap src, int radius) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Screen pixels to bitmap pixels: at density 2, a 60dp icon is 120px and the radius dip(6)
        // is 12px; a 240px-wide bitmap gives scale 2 and a 24px radius, which shows as 12px once
        // the view shrinks it to 120px.
        float scale = (float) src.getWidth() / Math.max(1, dip(imageWidthDp));
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius * scale, radius * scale, paint);
        return out;
    }

    private Holder createCell() {
        Holder holder = new Holder();
        // Without setViewWidthDp the cell is 10dp wider than the icon, e.g. a 60dp icon gives a
        // 70dp cell.
        int width = viewWidthDp > 0 ? viewWidthDp : imageWidthDp + 10;
        holder.cell = new FrameLayout(mContext);
        holder.cell.setLayoutParams(new AbsListView.LayoutParams(dip(width), dip(borderHeightDp)));

        holder.frame = new FrameLayout(mContext);
        int pad = dip(2);
        holder.frame.setPadding(pad, pad, pad, pad);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                dip(imageWidthDp) + 2 * pad, dip(imageHeightDp) + 2 * pad, Gravity.CENTER);
        holder.cell.addView(holder.frame, frameParams);

        holder.icon = new ImageView(mContext);
        holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.frame.addView(holder.icon, new FrameLayout.LayoutParams(dip(imageWidthDp), dip(imageHeightDp)));

        holder.text = new TextView(mContext);
        holder.text.setGravity(Gravity.CENTER);
        holder.text.setTextSize(11);
        holder.text.setMaxLines(1);
        holder.text.setTextColor(textViewColor);
        holder.text.setBackgroundColor(textViewBackColor);
        int textWidth = textViewWidthDp > 0 ? dip(textViewWidthDp) : dip(imageWidthDp);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(textWidth,
                dip(textViewHeightDp), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Lifts the caption to the icon's bottom edge: an 80dp cell with a 60dp icon leaves (80 -
        // 60) / 2 = 10dp below it, so the caption lies over the icon's lower part.
        textParams.bottomMargin = (dip(borderHeightDp) - dip(imageHeightDp)) / 2;
        holder.cell.addView(holder.text, textParams);

        holder.bottomBar = new View(mContext);
        holder.bottomBar.setBackgroundColor(selectColor);
        holder.bottomBar.setVisibility(View.INVISIBLE);
        // A 3dp bar at the cell's bottom, as wide as the icon; getView shows it only for the
        // selected cell in the bottom-bar style.
        holder.cell.addView(holder.bottomBar, new FrameLayout.LayoutParams(dip(imageWidthDp), dip(3),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        holder.cell.setTag(holder);
        return holder;
    }

    private int dip(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 2.625 is 7.875, which becomes 8
        // rather than 7.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Drops the icons from the cells and recycles them.
     */
    public void dispose() {
        // Views are emptied first, so no cell is left showing a bitmap that the next loop
        // recycles.
        for (Holder holder : holders) {
            holder.icon.setImageBitmap(null);
        }
        holders.clear();
        for (Bitmap bitmap : icons.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        icons.clear();
    }

    /**
     * Views of one cell, stored as the cell's tag so a reused cell needs no lookup.
     */
    private static class Holder {
        FrameLayout cell;
        FrameLayout frame;
        ImageView icon;
        TextView text;
        View bottomBar;
    }
}
