package com.lorreza.luxmeter.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lorreza.luxmeter.Myapp;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Random;

/**
 * Loads a full-screen video ad and shows it as soon as it is cached, only when both AdCountControl
 * and AdClickControl allow it.
 */
public class DYInteractionAd {
    private TTFullScreenVideoAd mTTAd ;
    /**
     * Counts load errors for the life of this object and is never reset: the first error brings
     * one retry with the other slot, and any later error, even from a later loadAd call, brings
     * none.
     */
    private int count = 0;

    /**
     * Maps one slot id to the other of the pair; any id other than the first one maps to the
     * first.
     */
    private String getOtherId(String codeId) {
        String id = "";
        if ("950292036".equals(codeId)) {
            id = "950292049";
        } else {
            id = "950292036";
        }
        return id;
    }

    /**
     * 加载广告
     * 随机选用其中一个广告位
     * 累计展示达到上限，则重新计数
     */
    public void loadAd(final Context context) {
        AdCountControl adCountControl = AdCountControl.get();
        // The context must be an Activity or the cast throws; both gates must pass before anything
        // is loaded.
        if (!adCountControl.isLoadAd((Activity) context)) {
            return;
        }
        AdClickControl adClickControl = AdClickControl.get();
        if (!adClickControl.isLoadAd((Activity) context)) {
            return;
        }
        Random random = new Random();
        String codeId = "";
        // nextInt(2) returns 0 or 1, so each slot is picked about half the time.
        int i = random.nextInt(2);
        if (i == 0) {
            codeId = "950292049";
        } else {
            codeId = "950292036";
        }
        loadAd(context, codeId);
    }

    /**
     * 加载广告
     */
    private void loadAd(final Context context, final String codeId) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = adManager.createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.HORIZONTAL)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("xcf", "--------onError--------code:" + code + ",message:" + message);
                count++;
                if (count < 2) {
                    loadAd(context, getOtherId(codeId));
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.i("xcf", "--------onFullScreenVideoAdLoad--------");
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.i("xcf", "--------onFullScreenVideoCached--------");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.i("xcf", "--------onFullScreenVideoCached--------ttFullScreenVideoAd:" + ad);
                // Showing waits for the cached callback, so the video is ready when bindAdListener
                // shows it.
                AdCountControl.get().getNetTime((Activity) context);
                bindAdListener(context, ad);
                int addcount = Myapp.mSettings.getInt("adcount", 0);
                // adcount is shared with the HW ad classes, which pick their slot from it. It runs
                // 0..51 and wraps: a stored 51 becomes 0, and anything lower goes up by one.
                Myapp.mSettings.edit().putInt("adcount", addcount > 50 ? 0 : addcount + 1).commit();
            }
        });

    }

    private void bindAdListener(final Context context, TTFullScreenVideoAd ad) {
        mTTAd = ad;
        // The context must be an Activity; the ad is shown right away, with no further gate.
        mTTAd.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);

        mTTAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.i("xcf", "--------onAdShow--------");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i("xcf", "--------onAdVideoBarClick--------");
                AdClickControl adClickControl = AdClickControl.get();
                // AdClickControl is the same singleton whose isLoadAd gates loadAd, so a click
                // here affects later loads.
                adClickControl.getNetTime((Activity) context);
                adClickControl.autoClose((Activity) context);
            }

            @Override
            public void onAdClose() {
                Log.i("xcf", "--------onAdClose--------");
            }

            @Override
            public void onVideoComplete() {
                Log.i("xcf", "--------onVideoComplete--------");
            }

            @Override
            public void onSkippedVideo() {
                Log.i("xcf", "--------onSkippedVideo--------");
            }
        });
    }

    /**
     * Puts a proxy in the static sWindowSession field of WindowManagerGlobal. Every call still
     * goes to the original session. An addToDisplay call also schedules removal of that window
     * (args[0]) 3000 ms later and puts the original session back. defaultWM is passed to
     * Field.set, but the field is static, so it is ignored.
     */
    public static void hookWindowSession() {
        try {
            Class mWindowManagerGlobalCls = Class.forName("android.view.WindowManagerGlobal");
            final Field defaultField = mWindowManagerGlobalCls.getDeclaredField("sDefaultWindowManager");
            defaultField.setAccessible(true);
            final Object defaultWM = defaultField.get(null);

            final Field SessionInstanceField = mWindowManagerGlobalCls.getDeclaredField("sWindowSession");
            SessionInstanceField.setAccessible(true);
            final Object sessionObj = SessionInstanceField.get(null);

            //WindowSession interface, hack
            final Class iWindowSessionClz = Class.forName("android.view.IWindowSession");

            Object mISession = Proxy.newProxyInstance(iWindowSessionClz.getClassLoader(), new Class<?>[]{iWindowSessionClz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, final Object[] args) throws Throwable {
                    Log.e("hookWindow", "hook method is " + method.getName());
                    try {
                            if ("addToDisplay".equals(method.getName())) {
                                // 延时移除新加入的窗口，并还原原始 session
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Method method = iWindowSessionClz.getDeclaredMethod("remove", Class.forName("android.view.IWindow"));
                                            method.invoke(sessionObj, args[0]);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                // Once restored, windows added later are not
                                                // removed. Each window added within the 3000 ms
                                                // before this still gets its own removal.
                                                SessionInstanceField.set(defaultWM, sessionObj);
                                            } catch (IllegalAccessException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }, 3000);

                            }

                    } catch (Throwable e) {

                    }

                    // Always forwards to the original session, whatever happened above.
                    return method.invoke(sessionObj, args);

                }
            });

            SessionInstanceField.set(defaultWM,mISession);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void destroyAd() {
        // Only drops the reference; nothing is released on the ad itself.
        if (mTTAd != null) {
            mTTAd = null;
        }
    }

}
