package com.huawei.hms.ads;

/*
 * Stand-in for the HUAWEI Ads SDK, which no registry serves: no ad service runs here. Every load
 * answers on the main thread that no ad was filled, unless a test sets AdParam.fillForTest.
 */
public class BiddingParam {
}
