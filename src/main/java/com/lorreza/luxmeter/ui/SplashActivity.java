package com.lorreza.luxmeter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.ad.DYSplashAd1;
import com.lorreza.luxmeter.ad.HWSplashAd;
import com.lorreza.luxmeter.util.UiUtil;

/**
 * The launcher: shows the splash and its ad, then moves on to MainActivity after a short wait
 * (the what=0 message), at once on skip, or when the ad is done.
 */
public class SplashActivity extends Activity {
    private static final long SPLASH_DELAY = 3000;

    private DYSplashAd1 dySplashAd1;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Once the skip or the ad has moved on, the pending message does nothing.
            if (msg.what == 0 && !isFinishing()) {
                toMainActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        TextView skip = findViewById(R.id.splash_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainActivity();
            }
        });
        mHandler.sendEmptyMessageDelayed(0, SPLASH_DELAY);

        if ("huawei".equals(UiUtil.getChannelName(this))) {
            HWSplashAd.loadHWAd(this, findViewById(R.id.hw_splash), mHandler);
        } else {
            dySplashAd1 = new DYSplashAd1();
            dySplashAd1.loadSplashAd(this, findViewById(R.id.splash_container), skip, mHandler);
        }
    }

    private void toMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dySplashAd1 != null) {
            dySplashAd1.onDestroy();
        }
    }
}
