package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/*
 * Stand-in for the CSJ ad SDK, which no registry serves: no ad service runs here. Every load
 * answers on the main thread that no ad was filled, unless a test sets TTAdSdk.fillForTest.
 */
public class CSJSplashAd {
    /**
     * How long the blank splash stays before it closes itself, in milliseconds.
     */
    private static final long SHOW_TIME = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View splashView;
    private final MediationManager mediationManager = new MediationManager();

    CSJSplashAd(Context context) {
        splashView = new View(context);
    }

    public void setSplashAdListener(final SplashAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdShow(CSJSplashAd.this);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClose(CSJSplashAd.this, 1);
            }
        }, SHOW_TIME);
    }

    public View getSplashView() {
        return splashView;
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public class MediationManager {
        /**
         * Drops the pending close of this ad.
         */
        public void destroy() {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
