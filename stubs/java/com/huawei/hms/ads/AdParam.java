// Stand-in for the Huawei HMS ads SDK: an ad request, and the error codes a failed load reports.
package com.huawei.hms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdParam {

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }

    public static class ErrorCode {
        public static final int NO_AD = 3;
    }

    /** Posts the SDK's no-ad failure to the listener on the main thread (used by every stand-in loader). */
    static void postNoAd(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(ErrorCode.NO_AD);
            }
        });
    }
}
