// Stand-in for the Tencent GDT ads SDK: the error a failed load reports (5004 = no ad).
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public class AdError {

    public static final int NO_AD = 5004;

    private int mErrorCode;
    private String mErrorMsg;

    public AdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    /** Runs a stand-in's no-ad callback on the main thread, as the SDK delivers it. */
    public static void postNoAd(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
