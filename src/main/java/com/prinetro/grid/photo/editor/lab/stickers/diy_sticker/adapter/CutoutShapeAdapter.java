/*
 * Shows one fixed-width cell per shape held by ShapeManager, using the adapter position directly
 * as the shape index for both getCount and getRes. Each bind loads the selected icon for the cell
 * at selectPos and the normal icon for every other cell through Glide. A click first reports the
 * position to the registered listener, then moves the selection, which rebinds the old and new
 * cells so only one shows the selected icon. selectPos starts at 0, so the first shape is
 * highlighted until another is chosen.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res.ShapeManager;

public class CutoutShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ShapeManager shapeManager;
    private Context mContext;
    private int selectPos = 0;
    BitmapFactory.Options options;

    public CutoutShapeAdapter(Context context) {
        mContext = context;
        shapeManager = ShapeManager.getInstance(context);
        options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater returns the inflated view unattached and without layout
        // params, so the next line must set them.
        View view = ((LayoutInflater)mContext.getSystemService("layout_inflater")).inflate(R.layout.collagenewitem_shape, null, true);
        // Width is 76 dp converted to pixels; -1 is MATCH_PARENT, so each cell fills the list's
        // height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext, 76.0F), -1));
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        WBRes res = shapeManager.getRes(position);
        if (position == selectPos) {
            Glide.with(mContext).load(res.getSelecticonDraw()).into(viewHolder.resImg);
        } else {
            Glide.with(mContext).load(res.getIconDraw()).into(viewHolder.resImg);
        }
        // The resource is kept as the view tag so click handlers can read which shape the cell
        // shows.
        viewHolder.itemView.setTag(res);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be registered before the first click; it runs before the
                // selection moves.
                listener.itemClick(viewHolder.itemView, position);
                setSelectPos(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapeManager.getCount();
    }

    //xét vị trí được chọn
    public void setSelectPos(int pos) {
        // The old index is kept so both cells rebind: moving from 0 to 3 refreshes cells 0 and 3,
        // and clicking the selected cell refreshes it twice.
        int i = selectPos;
        selectPos = pos;
        notifyItemChanged(i);
        notifyItemChanged(selectPos);
    }
    private OnItemClickListener listener;
    //sự kiện click item
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void itemClick(View view, int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView resImg;
        private ImageView selectImg;

        public ViewHolder(View containerView) {
            super(containerView);
            resImg = (ImageView)containerView.findViewById(R.id.img_res);
            selectImg = (ImageView)containerView.findViewById(R.id.img_select);
        }
    }
}
