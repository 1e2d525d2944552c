/*
 * Hosts a KwaiDefaultWebView as its whole content. It forwards activity results to
 * GameListenerManager listeners and hands back presses and teardown to the view.
 */
package com.kwai.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.web.KwaiDefaultWebView;

/**
 * sdk的网页页面，参数（extra_url、extra_title 等）由 KwaiDefaultWebView 从 Intent 读取
 */
public class KwaiWebViewActivity extends Activity {
    private KwaiDefaultWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new KwaiDefaultWebView(this, getIntent());
        setContentView(webView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameListenerManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press does only what handleBack does; the activity does
        // not finish on its own here.
        webView.handleBack();
    }

    @Override
    protected void onDestroy() {
        // The view is released before super.onDestroy, while the activity is still intact.
        webView.release();
        super.onDestroy();
    }
}
