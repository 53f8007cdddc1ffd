// Stand-in for the Huawei HMS ads SDK: a banner that stays an empty FrameLayout; loadAd ends in onAdFailed(NO_AD).
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class BannerView extends FrameLayout {

    private AdListener mAdListener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setBannerRefresh(long seconds) {
    }

    public void destroy() {
    }

    /**
     * Unlike the SDK, no request is made: a set listener only gets onAdFailed(NO_AD), posted to
     * the main thread.
     */
    public void loadAd(AdParam adParam) {
        final AdListener listener = mAdListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(AdParam.ErrorCode.NO_AD);
            }
        });
    }
}
