package com.lorreza.luxmeter.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.lorreza.luxmeter.Myapp;
import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.ui.MainActivity;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

/**
 * Loads a splash ad into the caller's SplashView; load failure or dismissal moves on to
 * MainActivity.
 */
public class HWSplashAd {
    private static final String SPLASH_ID = "e3d5qfvfjr";
    private static final String SPLASH_ID1 = "j4qlytviga";

    /**
     * 加载华为开屏
     */
    public static void loadHWAd(final Context context, SplashView splashView, final Handler mHandler) {
        AdCountControl adCountControl = AdCountControl.get();

        // When loading is refused, neither callback runs, so the caller has to leave this screen
        // on its own.
        if (!adCountControl.isLoadAd((Activity) context)) {
            return;
        }
        String currID;
        // adcount is only read here, never written. 6 or more picks SPLASH_ID1; 0..5 pick
        // SPLASH_ID.
        int showCount = Myapp.mSettings.getInt("adcount", 0);
        if (showCount > 5) {
            currID = SPLASH_ID1;
        } else {
            currID = SPLASH_ID;
        }

        AdParam adParam = new AdParam.Builder().build();
        SplashAdDisplayListener mSplashListener = new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.i("xcf", "-------onAdShowed-------");
                //应用可在此时间片段上报展示
            }

            @Override
            public void onAdClick() {
                super.onAdClick();
                Log.i("xcf", "-------onAdClick-------");
                //应用可在此上报点击
            }
        };

        SplashView.SplashAdLoadListener mLoadListener =  new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Load failure and dismissal both open MainActivity and finish this Activity.
                startMainActivity((Activity) context);
                Log.i("xcf", "-------onAdFailedToLoad-------errorCode:" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                AdCountControl.get().getNetTime((Activity) context);
                // Cancels the caller's pending what=0 message once an ad is loaded, so it cannot
                // fire over the ad.
                mHandler.removeMessages(0);
                Log.i("xcf", "-------onAdLoaded-------");
            }

            @Override
            public void onAdDismissed() {
                startMainActivity((Activity) context);
                Log.i("xcf", "-------onAdDismissed-------");
            }
        };
        splashView.setSloganResId(R.drawable.start_bg);
        splashView.setLogoResId(R.mipmap.ic_launcher);
        // Takes no audio focus while the ad plays muted.
        splashView.setAudioFocusType(SplashView.AudioFocusType.NOT_GAIN_AUDIO_FOCUS_WHEN_MUTE);
        splashView.setAdDisplayListener(mSplashListener);
        // Orientation is always portrait.
        splashView.load(currID, AdParam.ORIENTATION_PORTRAIT, adParam, mLoadListener);

    }
    private static void startMainActivity(Activity activity) {
        Intent toMainActivity = new Intent(activity, MainActivity.class);
        activity.startActivity(toMainActivity);
        activity.finish();
    }
}
