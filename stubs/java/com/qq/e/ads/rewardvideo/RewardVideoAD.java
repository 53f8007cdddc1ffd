// Stand-in for the Tencent GDT ads SDK: a reward video that never loads (onError), so no reward is ever granted.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {

    private RewardVideoADListener mListener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        mListener = listener;
    }

    public void loadAD() {
        final RewardVideoADListener listener = mListener;
        if (listener == null) {
            return;
        }
        AdError.postNoAd(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(AdError.NO_AD, "no ad"));
            }
        });
    }

    /**
     * In this stub hasShown is always false and getExpireTimestamp is always 0, whereas the SDK
     * reports the state of the loaded ad.
     */
    public boolean hasShown() {
        return false;
    }

    public long getExpireTimestamp() {
        return 0;
    }

    public void showAD(Activity activity) {
    }

    public int getECPMLevel() {
        return -1;
    }

    public Map<String, Object> getExts() {
        return new HashMap<>();
    }
}
