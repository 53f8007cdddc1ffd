// Stand-in for the Huawei HMS ads SDK: options of a native ad request.
package com.huawei.hms.ads.nativead;

public class NativeAdConfiguration {

    public static class ChoicesPosition {
        public static final int BOTTOM_RIGHT = 2;
    }

    public static class Builder {
        public Builder setChoicesPosition(int position) {
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration();
        }
    }
}
