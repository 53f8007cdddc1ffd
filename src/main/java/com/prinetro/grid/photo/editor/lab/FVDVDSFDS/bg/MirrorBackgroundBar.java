/*
 * Shows the mirror editor's background panel: a square bar of color and image choices plus, on
 * demand, a blur effect bar, both placed in the bground_content frame. Choices are forwarded to
 * the registered CollageBgBarClickListener as onBgItemClicked calls, so the mirror updates while
 * the user is still choosing. The blur bar edits one RsWBBlurRes in place; addBlurBar snapshots
 * its ratio, color position and color first so cancel can put them back. setMirrorView must be
 * called before blur is opened, and setblurUri must have delivered its bitmap before a fresh blur
 * background is built.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropTask;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBColorRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.mirror.view.MirrorView;

public class MirrorBackgroundBar extends FrameLayout implements
        BgEffectBar.onBgEffectClickListner {

    private Context mContext;
    private View bg_cancel;
    private View bg_ok;
    private FrameLayout bground_content;
    private BgSquareBar bgSquareBar;
    private WBRes startRes;
    CollageBgBarClickListener listener;

    MirrorView mCollageOperationView;

    BgEffectBar mBgEffectBar;
    WBRes blurStartRes;

    public MirrorBackgroundBar(Context context) {
        this(context, null);
    }

    public MirrorBackgroundBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorBackgroundBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pcp_background_bar, this, true);
        bg_cancel = findViewById(R.id.bg_cancel);
        // Cancel closes one level at a time: an open child of the square bar first, then the blur
        // bar with its edits undone, and only when neither is open does it tell the listener to
        // cancel.
        bg_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bgSquareBar != null && bgSquareBar.isBgChildAdded()) {
                    bgSquareBar.removeBgChild();
                    return;
                }
                if (mBgEffectBar != null) {
                    removeBgEffectBar();
                    if (blurStartRes != null) {
                        // Saved values are written back only when the resource being edited is the
                        // one the mirror started with; a default blur made by initDefaultBlurRes
                        // is simply dropped, and resending blurStartRes returns the mirror to its
                        // earlier background.
                        if (blurStartRes == rsWBBlurRes) {
                            rsWBBlurRes.setRatio(blurStartRatio);
                            rsWBBlurRes.setFilterRsPosition(blurStartPosition);
                            rsWBBlurRes.setFilterColorRes(blurStartColorRes);
                        }
                        if (listener != null) {
                            listener.onBgItemClicked(blurStartRes);
                        }
                    }
                    return;
                }
                if (listener != null) {
                    listener.onBgCancel();
                }
            }
        });

        bg_ok = findViewById(R.id.bg_ok);
        // Unlike cancel, OK closes whatever is open and still reports onBgOk in the same click,
        // keeping the edits already sent to the listener.
        bg_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bgSquareBar != null && bgSquareBar.isBgChildAdded()) {
                    bgSquareBar.removeBgChild();
                }

                if (mBgEffectBar != null) {
                    removeBgEffectBar();
                }
                if (listener != null) {
                    listener.onBgOk();
                }
            }
        });

        bground_content = (FrameLayout) findViewById(R.id.bground_content);
        // bground_content must be found before this, because the overridden addView puts the
        // square bar into that frame.
        bgSquareBar = new BgSquareBar(context);
        addView(bgSquareBar);

        bgSquareBar.setOnBgBarItemClickListener(new BgSquareBar.onBgBarItemClickListener() {
            @Override
            public void onBgColorItemClicked(WBColorRes resName) {
                if (listener != null) {
                    listener.onBgItemClicked(resName);
                }
            }

            @Override
            public void onBgImageItemClicked(WBImageRes resName) {
                if (listener != null) {
                    listener.onBgItemClicked(resName);
                }
            }

            @Override
            public void onPhotoSelectClicked() {
                if (listener != null) {
                    listener.onPhotoSelectClicked();
                }
            }

            @Override
            public void onBlurClicked() {
                addBlurBar();
            }
        });
    }

    /**
     * Blur editing state: the resource being edited and the values it had when the blur bar
     * opened.
     */
    boolean isShowBlurBar;
    RsWBBlurRes rsWBBlurRes;
    float blurStartRatio;
    int blurStartPosition;
    WBColorRes blurStartColorRes;

    private void addBlurBar() {
        isShowBlurBar = true;
        rsWBBlurRes = null;
        // Needs setMirrorView to have been called, since getBackGroundRes reads from the mirror
        // view.
        blurStartRes = getBackGroundRes();
        float ratio;
        if (blurStartRes != null && blurStartRes instanceof RsWBBlurRes) {
            rsWBBlurRes = (RsWBBlurRes) blurStartRes;
            ratio = rsWBBlurRes.getRatio();
            blurStartRatio = ratio;
            blurStartPosition = rsWBBlurRes.getFilterRsPosition();
            blurStartColorRes = rsWBBlurRes.getFilterColorRes();
        } else {
            initDefaultBlurRes();
            ratio = rsWBBlurRes.getRatio();
        }
        // The seek bar works in hundredths of the ratio, so a ratio of 0.6 opens it at 60.
        mBgEffectBar = new BgEffectBar(mContext, BGEFFECTBLUR);
        mBgEffectBar.setDefalutValue((int) (ratio * 100), 0);
        mBgEffectBar.setBgEffectClickListner(this);
        // Reselects the color picked in an earlier blur session, using the position saved by
        // onColorClicked.
        if (rsWBBlurRes.getFilterColorRes() != null) {
            int position = rsWBBlurRes.getFilterRsPosition();
            mBgEffectBar.selectColorRes(position);

        }
        addView(mBgEffectBar);
    }

    public void initDefaultBlurRes() {
        // blurBitmap stays null until the crop task started by setblurUri hands back its result;
        // 0.6 is the starting blur strength.
        rsWBBlurRes = new RsWBBlurRes();
        rsWBBlurRes.setUpCropBitmap(blurBitmap);
        rsWBBlurRes.setRatio(0.6f);
    }

    private void removeBgEffectBar() {
        this.removeView(mBgEffectBar);
        isShowBlurBar = false;
        mBgEffectBar = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar) {
        if (rsWBBlurRes != null) {
            // Progress 60 becomes ratio 0.6; the same resource object is resent on every change so
            // the listener redraws it with the new strength.
            rsWBBlurRes.setRatio(seekbar.getProgress() / 100f);
            if (listener != null) {
                listener.onBgItemClicked(rsWBBlurRes);
            }
        }
    }

    @Override
    public void onProgressStop(SeekBar seekbar) {

    }

    @Override
    public void onColorClicked(WBColorRes colorRes, int position) {
        if (rsWBBlurRes != null) {
            // The position is stored so that reopening the blur bar reselects this color.
            rsWBBlurRes.setFilterRsPosition(position);
            rsWBBlurRes.setFilterColorRes(colorRes);
            if (listener != null) {
                listener.onBgItemClicked(rsWBBlurRes);
            }
        }
    }

    @Override
    public void onPhotoSelectorClicked() {
        if (listener != null) {
            listener.onPhotoSelectClicked();
        }
    }

    public interface CollageBgBarClickListener {
        public void onBgCancel();

        public void onBgOk();

        public void onBgItemClicked(WBRes resName);

        public void onPhotoSelectClicked();
    }

    public void setCollageBgBarClickListener(CollageBgBarClickListener listener) {
        this.listener = listener;
    }

    // Child bars go into the content frame instead of this layout itself.
    @Override
    public void addView(View child) {
        bground_content.addView(child);
    }

    @Override
    public void removeView(View view) {
        bground_content.removeView(view);
    }

    public void setMirrorView(MirrorView mirrorView) {
        this.mCollageOperationView = mirrorView;
    }

    /** The background the blur bar starts from: the mirror's. */
    protected WBRes getBackGroundRes() {
        return mCollageOperationView.getBackGroundRes();
    }

    /**
     * Mode values for BgEffectBar; only BGEFFECTBLUR is used here.
     */
    public static int BGEFFECTBLUR = 1;
    public static int BGEFFECTMOSAIC = 2;
    public static int BGEFFECTTILE = 3;

    public static int BGSQUARE = 4;
    Bitmap blurBitmap;

    public void setblurUri(Uri blurUri) {
        BitmapCropTask bitmapCropTask = new BitmapCropTask();
        // Loads the picture at blurUri through a BitmapCropTask; the bitmap is usable for blur
        // only after the callback has stored it in blurBitmap, which initDefaultBlurRes reads.
        bitmapCropTask.setData(getContext(), blurUri, 300);
        bitmapCropTask.setOnBitmapCropListener(new BitmapCropCallback() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                blurBitmap = bitmap;
            }
        });
        bitmapCropTask.execute();
    }
}
