package com.lorreza.luxmeter.ad;

import android.app.Activity;

import com.lorreza.luxmeter.Myapp;
import com.lorreza.luxmeter.util.UiUtil;

/**
 * Counts the ads shown each day and lets ads load only while the control file's switch is "1"
 * and today's count is under MAX_COUNT.
 */
public class AdCountControl {
    private static final int MAX_COUNT = 5;
    private static final String AD_COUNT = "ad_show_count";
    private static final String AD_COUNT_DAY = "ad_show_day";
    private static AdCountControl adCountControl;

    public static AdCountControl get() {
        if (adCountControl == null) {
            adCountControl = new AdCountControl();
        }
        return adCountControl;
    }

    /**
     * Records one ad shown now, by the device clock.
     */
    public void getNetTime(Activity activity) {
        Myapp.mSettings.edit().putString(AD_COUNT_DAY, UiUtil.formatDate2(System.currentTimeMillis()))
                .putInt(AD_COUNT, getTodayCount() + 1).commit();
    }

    public boolean isLoadAd(Activity activity) {
        return "1".equals(AdShowFileUtil.isShow) && getTodayCount() < MAX_COUNT;
    }

    private int getTodayCount() {
        String today = UiUtil.formatDate2(System.currentTimeMillis());
        return today.equals(Myapp.mSettings.getString(AD_COUNT_DAY, "")) ? Myapp.mSettings.getInt(AD_COUNT, 0) : 0;
    }
}
