// Stand-in for the CSJ (pangle) ad SDK: the ad loader; every load ends in onError (see TTAdManager).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {

    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
