package com.lorreza.luxmeter.util;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lorreza.luxmeter.Myapp;

public class RecommendUtil {
    private static final String SHOW_RECOMMEND = "show_recommend";

    public static boolean isShowRecommend() {
        return Myapp.mSettings.getBoolean(SHOW_RECOMMEND, true);
    }

    public static void setShowRecommend(boolean showRecommend) {
        Myapp.mSettings.edit().putBoolean(SHOW_RECOMMEND, showRecommend).commit();
    }

    /**
     * Hands the stored choice to the CSJ ad SDK as its personalised-ads setting.
     */
    public static void setCsjRecommend() {
        TTAdSdk.getAdManager().setPersonalRecommend(isShowRecommend());
    }
}
