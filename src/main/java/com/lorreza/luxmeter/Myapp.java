/*
 * Application subclass that, when the process starts, publishes itself and the "luxmeter_settings"
 * preferences through static fields, runs AdShowFileUtil.downladActionSwitch and initialises the
 * Umeng SDK. The static helpers read screen size and version name through the stored context, so
 * they work only after onCreate has run.
 */
package com.lorreza.luxmeter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lorreza.luxmeter.ad.AdShowFileUtil;
import com.umeng.commonsdk.UMConfigure;

public class Myapp extends Application {
    public static Context mContext;
    public static SharedPreferences mSettings;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mSettings = getSharedPreferences("luxmeter_settings", MODE_PRIVATE);
        AdShowFileUtil.downladActionSwitch();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static int getmSWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getmSHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAppVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get an empty name instead of an exception when the package lookup fails.
            return "";
        }
    }
}
