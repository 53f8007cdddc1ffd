/*
 * Shows the aspect-ratio presets from a ScaleEditResManager as a horizontal row of icons. The item
 * at selectPos draws its selected icon and the rest draw their normal icon. A click goes to the
 * OnItemClickListener, and the selection moves only when that listener returns true, so the host
 * can refuse a ratio. The item count and order come straight from the resource manager.
 */
package com.prinetro.grid.photo.editor.lab.widget.scale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.R;

public class ScaleEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ScaleEditResManager resManager;
    private int selectPos;
    private OnItemClickListener itemClickListener;

    /**
     * selectPos indexes the manager's list, which starts with an extra no-ratio entry when isonpic
     * is true.
     */
    public ScaleEditAdapter(Context context, int selectPos, boolean isonpic) {
        mContext = context;
        resManager = new ScaleEditResManager(mContext, isonpic);
        this.selectPos = selectPos;
    }

    public ScaleEditResManager getResManager() {
        return resManager;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent nothing is attached, so the inflated root is returned; it then gets
        // content width and full height.
        View view = LayoutInflater.from(mContext).inflate(R.layout.collage_scaleview, null, true);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Holder v_holder = (Holder) holder;
        final ScaleRes res = resManager.getRes(position);
        // Picks the selected or normal drawable from the ScaleRes at this position.
        if (position == selectPos) {
            Glide.with(mContext).load(res.getSelectid()).into(v_holder.icon);
        } else {
            Glide.with(mContext).load(res.getIconID()).into(v_holder.icon);

        }
        // res and position are captured at bind time and reused for each click on this row.
        v_holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener != null) {
                    boolean isSuccess = itemClickListener.onClick(res, position);
                    // The listener's result decides the selection; false leaves the current ratio
                    // highlighted.
                    if (isSuccess) {
                        setSelectPos(position);
                    }
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return resManager.getCount();
    }

    /**
     * Ignores the current position; otherwise both rows are redrawn so the icons swap, e.g. moving
     * from 2 to 5 refreshes rows 2 and 5.
     */
    public void setSelectPos(int pos) {
        if (pos != selectPos) {
            int oldPos = selectPos;
            selectPos = pos;
            notifyItemChanged(oldPos);
            notifyItemChanged(selectPos);
        }
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View view_line;
        private TextView tv_text_title;

        public Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.list_item_icon);
            tv_text_title = (TextView) itemView.findViewById(R.id.tv_text_title);
            view_line = itemView.findViewById(R.id.view_line);
        }


    }

    /**
     * Return true to accept the ratio and move the highlight to it.
     */
    public interface OnItemClickListener {
        boolean onClick(ScaleRes res, int position);
    }
}
