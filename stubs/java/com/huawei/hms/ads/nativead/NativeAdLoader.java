// Stand-in for the Huawei HMS ads SDK: a native ad loader that never fills; loadAd ends in onAdFailed(NO_AD).
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {

    private AdListener mAdListener;

    private NativeAdLoader(AdListener adListener) {
        mAdListener = adListener;
    }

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

    public static class Builder {
        private AdListener mAdListener;

        public Builder(Context context, String adId) {
        }

        /**
         * The listener is dropped, so onNativeAdLoaded is never called here, unlike the SDK, which
         * calls it when an ad loads.
         */
        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            mAdListener = adListener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(mAdListener);
        }
    }
}
