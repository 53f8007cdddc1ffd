/*
 * Binds the ShapeManager catalogue to list rows, one 80dp-wide thumbnail per shape, and tracks a
 * single selected position whose row shows a highlight image. Tapping a row first reports the view
 * and position to the registered listener, then moves the selection, which rebinds only the old
 * and new rows.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.cutout.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.cutout.res.ShapeManager;

public class CutoutShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private ShapeManager shapeManager;

    private OnItemClickListener listener;

    /**
     * Starts at 0, so the first shape appears selected before any tap.
     */
    private int selectPos=0;

    public CutoutShapeAdapter(Context context) {
        this.mContext = context;
        shapeManager = ShapeManager.getInstance(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.collage_item_newshape, null, true);
        // Width is 80dp converted to pixels for the current screen; height fills the list.
        RecyclerView.LayoutParams lp=new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext, 80),
                ViewGroup.LayoutParams.MATCH_PARENT);

        itemView.setLayoutParams(lp);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        WBRes res = shapeManager.getRes(i);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.resImg.setImageBitmap(res.getIconBitmap());
        holder.selectImg.setVisibility(i == selectPos ? View.VISIBLE : View.INVISIBLE);
        // Tagging the row with its resource lets a listener get the shape from the clicked view.
        holder.itemView.setTag(res);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. Positions stay valid because the
                // catalogue list is only filled in ShapeManager's constructor.
                listener.itemClick(viewHolder.itemView, i);
                setSelectPos(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapeManager.getCount();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView resImg;
        private ImageView selectImg;

        public ViewHolder(View itemView) {
            super(itemView);

            resImg = (ImageView) itemView.findViewById(R.id.img_res);
            selectImg = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }

    public void setSelectPos(int pos) {
        int prePos = selectPos;
        this.selectPos = pos;
        // Notifying both positions redraws the old row without its highlight and the new row with
        // it; selecting the already selected row just rebinds that row.
        notifyItemChanged(prePos);
        notifyItemChanged(selectPos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void itemClick(View view, int pos);
    }
}
