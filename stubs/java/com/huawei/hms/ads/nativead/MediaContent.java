// Stand-in for the Huawei HMS ads SDK: the picture or video of a native ad.
package com.huawei.hms.ads.nativead;

public interface MediaContent {
}
