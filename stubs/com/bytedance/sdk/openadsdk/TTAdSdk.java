package com.bytedance.sdk.openadsdk;

/*
 * Stand-in for the CSJ ad SDK, which no registry serves: no ad service runs here. Every load
 * answers on the main thread that no ad was filled, unless a test sets TTAdSdk.fillForTest.
 */
public class TTAdSdk {
    /**
     * Set only by tests: loads then answer with a plain blank ad instead of no fill.
     */
    public static boolean fillForTest;

    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
