package com.bytedance.sdk.openadsdk;

/*
 * Stand-in for the CSJ ad SDK, which no registry serves: no ad service runs here. Every load
 * answers on the main thread that no ad was filled, unless a test sets TTAdSdk.fillForTest.
 */
public class TTAdConstant {
    public static final int HORIZONTAL = 2;

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
