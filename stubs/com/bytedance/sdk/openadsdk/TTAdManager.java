package com.bytedance.sdk.openadsdk;

import android.content.Context;

/*
 * Stand-in for the CSJ ad SDK, which no registry serves: no ad service runs here. Every load
 * answers on the main thread that no ad was filled, unless a test sets TTAdSdk.fillForTest.
 */
public class TTAdManager {
    private boolean personalRecommend = true;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * Whether personalised ads may be shown.
     */
    public void setPersonalRecommend(boolean personalRecommend) {
        this.personalRecommend = personalRecommend;
    }
}
