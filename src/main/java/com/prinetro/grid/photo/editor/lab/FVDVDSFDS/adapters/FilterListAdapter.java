/*
 * Supplies the choices of a filter strip from a FilterArtManager singleton, which provides both
 * the count and each filter's resource with its name and icon. Icons are loaded asynchronously on
 * each bind, and the single item at selectpos gets the adjust overlay. A tap reports the position
 * to an AdapterView.OnItemClickListener, then moves the selection with selectFilter, which rebinds
 * only the old and new items. Every holder created is remembered so dispose can recycle their
 * icons before disposing the manager.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBAsyncPostIconListener;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.WonderSysConfigUtils;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.gpufilters.manager.FilterArtManager;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource.GPUFilterRes;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private FilterArtManager manager;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Every holder ever created, kept so dispose can reach the icons of views that are not
     * currently bound.
     */
    private List<FilterHolder> holders = new ArrayList<>();
    /**
     * Defaults to 0, so the first filter is drawn as selected until selectFilter moves the
     * selection.
     */
    private int selectpos;


    public FilterListAdapter(Context context) {
        this.mContext = context;
        manager = FilterArtManager.getSingletManager(mContext);
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.collage_lvjin_filter_item, null);
        // Each item fills the strip's height and takes the width set on its root below.
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // On small screens the item shrinks to a 70 dp wide root with a centered 55 by 61 dp tile
        // and no name. Otherwise the root width comes from R.dimen.size68.
        if (WonderSysConfigUtils.isMinScreen()) {
            View root = v.findViewById(R.id.root_layout);
            root.setLayoutParams(new ViewGroup.LayoutParams(ScreenInfoUtil.dip2px(mContext, 70), ViewGroup.LayoutParams.MATCH_PARENT));
            root.setMinimumWidth(ScreenInfoUtil.dip2px(mContext, 70));
            View view = v.findViewById(R.id.filter_item_layout);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(mContext, 55f), ScreenInfoUtil.dip2px(mContext, 61f));
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);

            TextView name = (TextView) v.findViewById(R.id.filter_item_name_text);
            name.setVisibility(View.GONE);
        } else {
            View root = v.findViewById(R.id.root_layout);
            root.setLayoutParams(new ViewGroup.LayoutParams(mContext.getResources().
                    getDimensionPixelSize(R.dimen.size68), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        FilterHolder holder = new FilterHolder(v);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        final FilterHolder filterHolder = (FilterHolder) viewHolder;
        final GPUFilterRes filterRes = (GPUFilterRes) manager.getRes(position);
        // The icon arrives through a callback and is applied only when the bitmap exists and has
        // not been recycled, because a recycled bitmap cannot be drawn.
        filterRes.getAsyncIconBitmap(new WBAsyncPostIconListener() {
            @Override
            public void postIcon(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled())
                    filterHolder.icon.setImageBitmap(bitmap);
            }
        });
        // The name is shown only for filters that ask for text, and only on normal screens.
        // INVISIBLE keeps the name's space, while small screens use GONE, matching the layout set
        // in onCreateViewHolder.
        if (filterRes.getIsShowText()) {
            filterHolder.name.setText(filterRes.getShowText());
            filterHolder.name.setVisibility(WonderSysConfigUtils.isMinScreen() ? View.GONE : View.VISIBLE);
        } else
            filterHolder.name.setVisibility(View.INVISIBLE);

        // The selected item shows the adjust image and the line overlay. Unselected items hide
        // both and get a grey name; the adjust image is set to GONE so it takes no space.
        if (position == selectpos) {
            if (position == 0) {
                filterHolder.imgAdjust.setVisibility(View.VISIBLE);
                filterHolder.imgAdjust.setImageResource(R.mipmap.img_adjust_filter);
                filterHolder.adjust_item_line.setVisibility(View.VISIBLE);
            } else {
                if (filterRes.getName().contains("S")) {
                    filterHolder.imgAdjust.setImageResource(R.mipmap.img_adjust_filter);
                    filterHolder.adjust_item_line.setImageResource(R.drawable.icon_collage_mask_shape);
                } else {
                    filterHolder.imgAdjust.setImageResource(R.mipmap.img_adjust_filter);
                    filterHolder.adjust_item_line.setImageResource(R.drawable.icon_collage_mask_shape);
                }
                filterHolder.imgAdjust.setImageResource(R.mipmap.img_adjust_filter);
                filterHolder.imgAdjust.setVisibility(View.VISIBLE);
                filterHolder.adjust_item_line.setVisibility(View.VISIBLE);
            }
        } else {
            ((FilterHolder) viewHolder).name.setTextColor(Color.parseColor("#7F7D7D"));
            filterHolder.adjust_item_line.setVisibility(View.INVISIBLE);
            filterHolder.imgAdjust.setVisibility(View.GONE);
        }
        // The listener receives null for parent and view, the bound position, and id 0, so
        // receivers must rely on the position alone. The selection moves only when a listener is
        // set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, position, 0);
                    selectFilter(position);
                    StringBuilder builder = new StringBuilder().append("Filter - ").append(filterRes.getShowText());
                }
            }
        });
    }

    /**
     * Does nothing for the current position; otherwise both positions are rebound. Example:
     * selecting 3 while 0 is selected rebinds items 3 and 0, so item 0 loses its overlay and item
     * 3 gains it.
     */
    public void selectFilter(int newpos) {
        if (newpos != selectpos) {
            int oldpos = selectpos;
            this.selectpos = newpos;
            notifyItemChanged(newpos);
            notifyItemChanged(oldpos);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the manager, so it matches the positions that getRes is asked for
        // in onBindViewHolder.
        return manager.getCount();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Recycles the icon of every remembered holder, then disposes the shared manager if one is
     * set.
     */
    public void dispose() {
        for (FilterHolder holder : holders) {
            ImageUtils.RecycleImageView(holder.icon);
        }
        if (manager != null)
            manager.dispose();
    }

    /**
     * Holds the filter icon, the adjust image, the line overlay and the name, whose font is set
     * once here.
     */
    public class FilterHolder extends RecyclerView.ViewHolder {
        private ImageView icon, imgAdjust, adjust_item_line;
        private TextView name;

        public FilterHolder(@NonNull View itemView) {
            super(itemView);
            imgAdjust = itemView.findViewById(R.id.adjust_item_image);
            adjust_item_line = itemView.findViewById(R.id.adjust_item_line);
            icon = itemView.findViewById(R.id.list_item_image);
            name = itemView.findViewById(R.id.filter_item_name_text);
            name.setTypeface(BaseApplication.TextFont);
        }
    }
}
