/*
 * Shows share targets as icon-and-name cells built from a list of ShareBean, loading each icon
 * resource with Glide. A touch listener dims the icon while it is pressed. Taps report the
 * holder's current adapter position to an OnItemClick callback.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cached pixel value of 50dp, -1 until the first bind computes it; here it is only logged.
     */
    int width = -1;
    private static final String TAG = "ShareAdapter";
    private Context context;
    private ArrayList<ShareBean> list;

    public ShareAdapter(Context context, ArrayList<ShareBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all cells share one layout.
        return super.getItemViewType(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.collage_sharelist_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder mHolder = (Holder) holder;
        ShareBean data = list.get(position);
        if (width == -1) {
            width = ScreenInfoUtil.dip2px(context, 50f);
            Log.e(TAG, "onBindViewHolder: "+width );
        }
        Glide.with(context).load(Integer.valueOf(data.getImgsrc())).into(mHolder.shareimg);
        mHolder.sharetv.setText(data.getName());
        // dim the icon while it is pressed
        mHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP runs on into the ACTION_CANCEL case, so both restore full opacity.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHolder.shareimg.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        mHolder.shareimg.setAlpha(1.0f);
                    case MotionEvent.ACTION_CANCEL:
                        mHolder.shareimg.setAlpha(1.0f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });
        // The click listener is only attached if onItemClick is set when the cell binds.
        if (onItemClick != null) {
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so it follows
                    // later inserts or removals.
                    onItemClick.onClick(mHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView shareimg;
        TextView sharetv;

        public Holder(View itemView) {
            super(itemView);
            shareimg = (ImageView) itemView.findViewById(R.id.shareimg);
            sharetv = (TextView) itemView.findViewById(R.id.share_text);
            sharetv.setTypeface(BaseApplication.TextFont);
        }
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int pos);
    }
}
