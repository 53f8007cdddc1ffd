// Stand-in for the Tencent GDT ads SDK: video options of an ad request.
package com.qq.e.ads.cfg;

public class VideoOption {

    private int mAutoPlayPolicy;

    public int getAutoPlayPolicy() {
        return mAutoPlayPolicy;
    }

    public static class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;
    }

    public static class VideoPlayPolicy {
        public static final int UNKNOWN = 0;
        public static final int AUTO = 1;
        public static final int MANUAL = 2;
    }

    public static class Builder {
        private VideoOption mOption = new VideoOption();

        /**
         * The muted flag is ignored in this stub, unlike the SDK, which keeps it for video
         * playback.
         */
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            mOption.mAutoPlayPolicy = policy;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return mOption;
        }
    }
}
