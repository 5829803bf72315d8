/* Stand-in for the Pangle ad SDK (not served): init succeeds, every load answers "no ad". */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    /**
     * Each setter here drops its argument and build gives an empty AdSlot, while the Pangle
     * builder keeps these values for the ad request.
     */
    public static class Builder {
        public Builder setCodeId(String codeId) { return this; }
        public Builder setAdLoadType(TTAdLoadType type) { return this; }
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setAdCount(int count) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setSplashButtonType(int type) { return this; }
        public Builder setDownloadType(int type) { return this; }
        public AdSlot build() { return new AdSlot(); }
    }
}
