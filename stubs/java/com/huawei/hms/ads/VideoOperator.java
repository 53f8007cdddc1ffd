// Stand-in for the Huawei HMS ads SDK: the video part of a native ad (never handed out).
package com.huawei.hms.ads;

public interface VideoOperator {

    boolean hasVideo();

    void setVideoLifecycleListener(VideoLifecycleListener listener);

    abstract class VideoLifecycleListener {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoEnd() {
        }
    }
}
