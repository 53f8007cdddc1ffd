// Stand-in for the Huawei HMS ads SDK: the frame of a native ad, a plain FrameLayout holding the app's views.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {

    private View mTitleView;
    private MediaView mMediaView;
    private View mAdSourceView;
    private View mCallToActionView;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
        mTitleView = view;
    }

    public View getTitleView() {
        return mTitleView;
    }

    public void setMediaView(MediaView view) {
        mMediaView = view;
    }

    public MediaView getMediaView() {
        return mMediaView;
    }

    public void setAdSourceView(View view) {
        mAdSourceView = view;
    }

    public View getAdSourceView() {
        return mAdSourceView;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public View getCallToActionView() {
        return mCallToActionView;
    }

    /**
     * Does nothing here; in the SDK this binds the ad to the registered views for impressions and
     * clicks.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
