// Stand-in for the CSJ (pangle) ad SDK: the built-in "don't like this ad" dialog's callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
