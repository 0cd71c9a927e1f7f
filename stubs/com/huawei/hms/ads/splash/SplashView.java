package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

/*
 * Stand-in for the HUAWEI Ads SDK, which no registry serves: no ad service runs here. Every load
 * answers on the main thread that no ad was filled, unless a test sets AdParam.fillForTest.
 */
public class SplashView extends FrameLayout {
    /**
     * How long the blank splash stays before it is dismissed, in milliseconds.
     */
    private static final long SHOW_TIME = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener();

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSloganResId(int sloganResId) {
    }

    public void setLogoResId(int logoResId) {
    }

    public void setAudioFocusType(int audioFocusType) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void load(String adId, int orientation, AdParam adParam, final SplashAdLoadListener loadListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!AdParam.fillForTest) {
                    loadListener.onAdFailedToLoad(AdParam.AD_NO_FILL);
                    return;
                }
                loadListener.onAdLoaded();
                displayListener.onAdShowed();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadListener.onAdDismissed();
                    }
                }, SHOW_TIME);
            }
        });
    }

    /**
     * A splash that leaves the screen is not dismissed later.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    public interface AudioFocusType {
        int NOT_GAIN_AUDIO_FOCUS_WHEN_MUTE = 1;
    }

    public interface SplashAdLoadListener {
        void onAdFailedToLoad(int errorCode);

        void onAdLoaded();

        void onAdDismissed();
    }
}
