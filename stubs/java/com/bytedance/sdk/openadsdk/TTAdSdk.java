// Stand-in for the CSJ (pangle) ad SDK: the entry point that hands out the ad manager.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static TTAdManager sManager;

    public static synchronized TTAdManager getAdManager() {
        if (sManager == null) {
            sManager = new TTAdManager();
        }
        return sManager;
    }
}
