package com.lorreza.luxmeter.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class AccessibilityUtil {

    /**
     * Whether the app may draw over other apps; always allowed before API 23.
     */
    public static boolean checkOverlaysPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
