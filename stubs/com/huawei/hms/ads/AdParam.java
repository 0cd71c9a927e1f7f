package com.huawei.hms.ads;

/*
 * Stand-in for the HUAWEI Ads SDK, which no registry serves: no ad service runs here. Every load
 * answers on the main thread that no ad was filled, unless a test sets AdParam.fillForTest.
 */
public class AdParam {
    public static final int ORIENTATION_PORTRAIT = 1;
    /**
     * The error code of a load that no ad filled.
     */
    public static final int AD_NO_FILL = 3;

    /**
     * Set only by tests: loads then answer with a plain blank ad instead of no fill.
     */
    public static boolean fillForTest;

    public static class Builder {
        public Builder addBiddingParamMap(String adId, BiddingParam biddingParam) {
            return this;
        }

        public Builder setTMax(int tMax) {
            return this;
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}
