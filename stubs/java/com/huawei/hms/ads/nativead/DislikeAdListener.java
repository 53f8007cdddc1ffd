// Stand-in for the Huawei HMS ads SDK: told when the user closes a native ad.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
