/*
 * Subclasses supply a layout id per view type and a bind step; onCreateViewHolder inflates that
 * layout into a BaseViewHolder without attaching it to the parent, and onBindViewHolder hands
 * straight to onBind, so subclasses read their entry from mDatas themselves.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter of the poster grids: one row per list entry, the row layout from getLayoutId,
 * the binding in onBind.
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;

    public BaseRVAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public abstract void onBind(BaseViewHolder holder, int position);

    public abstract int getLayoutId(int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before its data exists.
        return mDatas == null ? 0 : mDatas.size();
    }
}
