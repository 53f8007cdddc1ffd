// Stand-in for the Tencent GDT ads SDK: an interstitial that never loads (onNoAD), so show() shows nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private UnifiedInterstitialADListener mListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        final UnifiedInterstitialADListener listener = mListener;
        if (listener == null) {
            return;
        }
        AdError.postNoAd(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
            }
        });
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }

    public int getECPMLevel() {
        return -1;
    }

    public int getAdPatternType() {
        return 0;
    }

    /**
     * The media listener and the video settings below are dropped here, whereas the SDK applies
     * them to video ads.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }
}
