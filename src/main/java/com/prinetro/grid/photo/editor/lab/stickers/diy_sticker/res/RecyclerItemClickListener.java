package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch listener of the DIY sticker grid: a tap and a long press on a cell are reported with the
 * cell's adapter position, and a finger dragged downwards while the grid is at its top (it cannot
 * scroll further up) is reported as onScroll with the grid's scroll state. It never takes the
 * touches, so the grid and its cells go on handling them.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onScroll(View view, int scrollState);

        void onItemClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChild(e);
                if (child != null && mListener != null) {
                    mListener.onItemClick(child, mRecyclerView.getChildAdapterPosition(child));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChild(e);
                if (child != null && mListener != null) {
                    mListener.onLongClick(child, mRecyclerView.getChildAdapterPosition(child));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY < 0: the finger moves down
                if (mListener != null && mRecyclerView != null && distanceY < 0
                        && Math.abs(distanceY) > Math.abs(distanceX)
                        && !mRecyclerView.canScrollVertically(-1)) {
                    mListener.onScroll(mRecyclerView, mRecyclerView.getScrollState());
                }
                return false;
            }
        });
    }

    private View findChild(MotionEvent e) {
        if (mRecyclerView == null) {
            return null;
        }
        return mRecyclerView.findChildViewUnder(e.getX(), e.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mRecyclerView = rv;
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
