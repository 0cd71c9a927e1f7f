package com.lorreza.luxmeter.ad;

import android.app.Activity;

import com.lorreza.luxmeter.Myapp;
import com.lorreza.luxmeter.util.UiUtil;

/**
 * After an ad click, no more DY interstitials load that day.
 */
public class AdClickControl {
    private static final String AD_CLICK_DAY = "ad_click_day";
    private static AdClickControl adClickControl;

    public static AdClickControl get() {
        if (adClickControl == null) {
            adClickControl = new AdClickControl();
        }
        return adClickControl;
    }

    /**
     * Records an ad click now, by the device clock.
     */
    public void getNetTime(Activity activity) {
        Myapp.mSettings.edit().putString(AD_CLICK_DAY, UiUtil.formatDate2(System.currentTimeMillis())).commit();
    }

    public boolean isLoadAd(Activity activity) {
        return !UiUtil.formatDate2(System.currentTimeMillis()).equals(Myapp.mSettings.getString(AD_CLICK_DAY, ""));
    }

    /**
     * The landing window that the click opens closes itself.
     */
    public void autoClose(Activity activity) {
        DYInteractionAd.hookWindowSession();
    }
}
