// Stand-in for the Huawei HMS ads SDK: an interstitial that never loads (onAdFailed(NO_AD)), so show() shows nothing.
package com.huawei.hms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        AdParam.postNoAd(mAdListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
