// Stand-in for the CSJ (pangle) ad SDK: the ad request a TTAdNative load is given.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static class Builder {
        private AdSlot mSlot = new AdSlot();

        /**
         * Every setter here discards its argument, unlike the SDK's builder, which puts it on the
         * slot.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
