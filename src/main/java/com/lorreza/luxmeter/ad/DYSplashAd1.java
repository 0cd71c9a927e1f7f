package com.lorreza.luxmeter.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.ui.MainActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.Random;

/**
 * Loads a splash ad into the given container; a load failure or the ad closing opens MainActivity
 * and finishes the current Activity.
 */
public class DYSplashAd1 {
    CSJSplashAd csjSplashAd;

    /**
     * 加载开屏广告
     */
    public void loadSplashAd(final Context context, final ViewGroup adContainer, final TextView skipContainer, final Handler mHandler) {
        AdCountControl adCountControl = AdCountControl.get();
        if (!adCountControl.isLoadAd((Activity) context)) {
            return;
        }
        // The full screen size in pixels is passed as the accepted image size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int mWidth = displayMetrics.widthPixels;
        int mHeight = displayMetrics.heightPixels;

        String codeId = "";
        Random random = new Random();
        // Each of the two slots is picked about half the time.
        int i = random.nextInt(2);
        if (i == 0) {
            codeId = "887998991";
        } else {
            codeId = "887998990";
        }
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = adManager.createAdNative(context);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(mWidth, mHeight)
                .build();
        // 3500 is the load timeout in milliseconds given to the SDK.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                Log.i("xcf", "------onSplashRenderSuccess-------");
                csjSplashAd = ad;
                showSplashAd(context, ad, adContainer, skipContainer, mHandler);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                Log.i("xcf", "------onSplashLoadSuccess-------");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.i("xcf", "------onSplashLoadFail-------");
                startMainActivity((Activity) context);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.i("xcf", "------onSplashRenderFail-------");
            }
        }, 3500);
    }

    //显示开屏
    private void showSplashAd(final Context context, CSJSplashAd ad, final ViewGroup adContainer, final TextView skipContainer, final Handler mHandler) {
        if (ad == null) {
            return;
        }
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                Log.i("xcf", "------onSplashAdShow-------");
                // The toast is posted through mHandler rather than shown directly from the
                // listener.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.ad_toast1, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                Log.i("xcf", "------onSplashAdClick-------");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                Log.i("xcf", "------onSplashAdClose-------");
                startMainActivity((Activity) context);
            }
        });

        // Counted once the ad is about to be shown, not when it is loaded.
        AdCountControl.get().getNetTime((Activity) context);

        skipContainer.setVisibility(View.INVISIBLE);

        // Cancels any what=0 message the caller queued on mHandler, so it cannot fire while the ad
        // is on screen.
        mHandler.removeMessages(0);

        View splashView = ad.getSplashView();
        // Leaves the splash view as the container's only child.
        adContainer.removeAllViews();
        adContainer.addView(splashView);
    }

    public void onDestroy() {
        // getMediationManager can return null, hence the second check.
        if (csjSplashAd != null && csjSplashAd.getMediationManager() != null) {
            csjSplashAd.getMediationManager().destroy();
        }
    }

    /**
     * Finishing the Activity keeps it off the back stack once MainActivity opens.
     */
    private static void startMainActivity(Activity activity) {
        Intent toMainActivity = new Intent(activity, MainActivity.class);
        activity.startActivity(toMainActivity);
        activity.finish();
    }
}
