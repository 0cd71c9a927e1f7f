/*
 * Opens a fixed recommended-apps page by putting its address into the intent's "url" extra before
 * SimpleWebView.onCreate reads it.
 */
package com.lorreza.luxmeter.ui;

import android.os.Bundle;

/**
 * The maker's recommended-apps page.
 */
public class AppRecommend extends SimpleWebView {
    private static final String RECOMMEND_URL = "http://docs.example/ql/luxmeter_recommend_opao.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", RECOMMEND_URL);
        super.onCreate(savedInstanceState);
    }
}
