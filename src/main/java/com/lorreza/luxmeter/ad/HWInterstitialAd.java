package com.lorreza.luxmeter.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorreza.luxmeter.Myapp;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.InterstitialAd;

/**
 * Loads an interstitial ad and shows it as soon as it loads, gated by AdCountControl.
 */
public class HWInterstitialAd {
    private static final String AD_ID = "c33r2c60vv";
    private static final String AD_ID1 = "c2o9jqnd3o";

    private InterstitialAd interstitialAd;
    int showCount;
    private String currID;

    public void loadAd(Context context) {
        AdCountControl adCountControl = AdCountControl.get();
        if (!adCountControl.isLoadAd((Activity) context)) {
            return;
        }
        // Slot from the shared adcount: 6 or more picks AD_ID, 0..5 pick AD_ID1.
        showCount = Myapp.mSettings.getInt("adcount", 0);
        if (showCount > 5) {
            currID = AD_ID;
        } else {
            currID = AD_ID1;
        }
        // A new InterstitialAd is created on each call; the field keeps only the latest one.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdId(currID);
        loadInterstitialAd(context);
    }

    private void loadInterstitialAd(final Context context) {
        AdParam.Builder builder = new AdParam.Builder();

        BiddingParam mBiddingParam = new BiddingParam();
        builder.addBiddingParamMap(currID, mBiddingParam);    //媒体ID与竞价参数绑定
        builder.setTMax(500);                                 //sdk执行请求的超时时间
        AdParam adParam = builder.build();
        interstitialAd.loadAd(adParam);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("xcf", "----hw---onAdLoaded-----");
                AdCountControl.get().getNetTime((Activity) context);
                // Writes the count from showCount as it was read in loadAd, not a fresh read. It
                // wraps above 50, so 51 becomes 0 and 7 becomes 8.
                Myapp.mSettings.edit().putInt("adcount", showCount > 50 ? 0 : showCount + 1).commit();
                showInterstitialAd(context);
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                Log.i("xcf", "----hw---onAdFailed-----" + errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.i("xcf", "----hw---onAdClosed-----");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("xcf", "----hw---onAdClicked-----");
            }
        });
    }

    /**
     * 显示插屏广告
     */
    private void showInterstitialAd(Context context) {
        // Shows only an ad that has finished loading; the context must be an Activity.
        if (null != interstitialAd && interstitialAd.isLoaded()) {
            interstitialAd.show((Activity) context);
        }
    }
}
