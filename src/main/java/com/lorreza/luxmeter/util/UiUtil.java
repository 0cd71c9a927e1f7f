/*
 * Static helpers: dp and sp to pixel conversion, checks on permission results and bitmaps, reading
 * the UMENG_CHANNEL manifest value, date formatting in the default locale, and the app's external
 * files folder.
 */
package com.lorreza.luxmeter.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UiUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; e.g. 150 dp at density 2.75 is
        // 412.5 + 0.5, giving 413 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // Same rounding, but scaledDensity also includes the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array passes, as with a cancelled request that returns no results.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The UMENG_CHANNEL meta-data of the manifest, or null when it cannot be read.
     */
    public static String getChannelName(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Date and time, e.g. 2024-05-01 13:45:10.
     */
    public static String formatDate1(long time) {
        // A new SimpleDateFormat on each call, since that class is not thread-safe; the time is
        // shown in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * The day alone, e.g. 2024-05-01.
     */
    public static String formatDate2(long time) {
        // Used as a day key: two times give the same string only when they fall on the same local
        // date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static boolean isBitmapNotNull(Bitmap bitmap) {
        // Recycled bitmaps count as absent, so clearBmp can be called more than once on the same
        // bitmap.
        return bitmap != null && !bitmap.isRecycled();
    }

    public static Bitmap createBitmap(int width, int height) {
        // ARGB_8888 takes 4 bytes per pixel, e.g. 1080 x 1920 needs about 8 MB.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static void clearBmp(Bitmap bitmap) {
        if (isBitmapNotNull(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * The app's own folder on external storage.
     */
    public static String getSdPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }
}
