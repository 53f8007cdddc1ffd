/*
 * Shows a bar with a horizontal list of background thumbnails and reports the chosen image, or a
 * back press, to a listener. The constructor stores bar height, background type and count, then
 * init inflates the layout, sizes the bar, picks the manager singleton for the type and fills an
 * adapter from its array. On an item click, the same singleton turns the position into a resource
 * for the listener. The back control disposes the adapter before calling onBack.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.widget.WBScrollBarArrayAdapter;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.storage.ui.HorizontalListView;
import com.prinetro.grid.photo.editor.lab.R;

public class PPCollageBackgroundView_ImageView extends FrameLayout {
    private Context mContext;
    private WBScrollBarArrayAdapter mBackgroundImageAdapter;
    private HorizontalListView mBackgroundImageHorizontalListView;
    private OnPPCollageBackgroundImageChooseListener mListener;
    /**
     * Height requested by the caller in pixels; the bar uses this or the standard height,
     * whichever is larger.
     */
    int mBarHeight = 0;
    /**
     * Selects which of the seven managers (1 to 7) supplies the images; any other value leaves the
     * list without data.
     */
    private int mBgType = 1;
    /**
     * Passed to a manager only when its singleton is first created, so it sets the number of
     * entries just once per type.
     */
    private int mBgCount = 0;

    public PPCollageBackgroundView_ImageView(Context context, AttributeSet attrs, int barHeight,
                                             int bgType, int bgCount) {
        super(context, attrs);
        mContext = context;
        mBarHeight = barHeight;
        mBgType = bgType;
        mBgCount = bgCount;
        // init reads mBarHeight, mBgType and mBgCount, so they must be assigned before it runs.
        init(context);
    }

    public void setOnCommonCollageBackgroundImageChooseListener(
            OnPPCollageBackgroundImageChooseListener listener) {
        mListener = listener;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pp_background_image_pro, this, true);

        RelativeLayout 	llImageContainer = (RelativeLayout) findViewById(R.id.ly_root);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llImageContainer.getLayoutParams();
        // For example, if mBarHeight is 200 and the standard height converts to 330 pixels,
        // lp.height becomes 330; a bar height of 400 keeps 400.
        int standardHeight = ScreenInfoUtil.dip2px(mContext, 110.0F);
        if (mBarHeight > standardHeight) {
            lp.height = mBarHeight;
        } else {
            lp.height = standardHeight;
        }

        mBackgroundImageHorizontalListView = (HorizontalListView) findViewById(R.id.hrzBackgroundImage);
        WBImageRes[] imageList = null;
        // Each case asks the matching manager for its array, and a manager builds its list only on
        // the first request. For a type outside 1 to 7, imageList stays null.
        switch (mBgType) {
            case 1:
                imageList = PPCollageBackgroundImageManager1.getSingletManager(context, mBgCount).getResArray();
                break;
            case 2:
                imageList = PPCollageBackgroundImageManager2.getSingletManager(context, mBgCount).getResArray();
                break;
            case 3:
                imageList = PPCollageBackgroundImageManager3.getSingletManager(context, mBgCount).getResArray();
                break;
            case 4:
                imageList = PPCollageBackgroundImageManager4.getSingletManager(context, mBgCount).getResArray();
                break;
            case 5:
                imageList = PPCollageBackgroundImageManager5.getSingletManager(context, mBgCount).getResArray();
                break;
            case 6:
                imageList = PPCollageBackgroundImageManager6.getSingletManager(context, mBgCount).getResArray();
                break;
            case 7:
                imageList = PPCollageBackgroundImageManager7.getSingletManager(context, mBgCount).getResArray();
                break;
            default:
        }
        mBackgroundImageAdapter = new WBScrollBarArrayAdapter(context,
                imageList);
        mBackgroundImageAdapter.setImageBorderViewLayout(110, 70, 70);
        mBackgroundImageHorizontalListView.setAdapter(mBackgroundImageAdapter);
        // Set default no select;
        mBackgroundImageAdapter.setSelectPosition(-1);
        // Clicks look up the resource through the same singleton that filled the list, so the
        // click position matches the array order the adapter shows.
        mBackgroundImageHorizontalListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // The selection is stored before the listener runs and the list is redrawn
                        // afterwards, so the highlight follows the tapped item.
                        mBackgroundImageAdapter
                                .setSelectPosition(position);
                        // Without a listener, a click only moves the highlight.
                        if (mListener != null) {
                            if (mBgType == 1) {
                                mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager1.getSingletManager(mContext, mBgCount).getRes(position));
                            } else if (mBgType == 2) {
                                mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager2.getSingletManager(mContext, mBgCount).getRes(position));
                            } else if (mBgType == 3) {
                                mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager3.getSingletManager(mContext, mBgCount).getRes(position));
                            } else if (mBgType == 4) {
                                mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager4.getSingletManager(mContext, mBgCount).getRes(position));
                            } else if (mBgType == 5) {
                                mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager5.getSingletManager(mContext, mBgCount).getRes(position));
                            } else if (mBgType == 6) {
                                mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager6.getSingletManager(mContext, mBgCount).getRes(position));
                            } else if (mBgType == 7) {
                                mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager7.getSingletManager(mContext, mBgCount).getRes(position));
                            }
                        }
                        mBackgroundImageAdapter
                                .notifyDataSetChanged();
                    }
                });

        findViewById(R.id.ly_background_back).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Releases the adapter before onBack is delivered; dispose is also public,
                        // so owners can call it directly.
                        dispose();
                        if (mListener != null) {
                            mListener.onBack();
                        }
                    }
                });
    }

    /**
     * A second call does nothing, because the first call clears the field.
     */
    public void dispose() {
        if (mBackgroundImageAdapter != null) {
            mBackgroundImageAdapter.dispose();
            mBackgroundImageAdapter = null;
        }
    }

    /**
     * Callback for the host: onPPCollageSelectedImage receives the tapped resource, and onBack
     * receives the press on the back control.
     */
    public interface OnPPCollageBackgroundImageChooseListener {
        void onPPCollageSelectedImage(WBImageRes imageRes);

        void onBack();
    }

}
