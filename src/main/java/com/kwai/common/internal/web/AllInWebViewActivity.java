/*
 * A full-screen Activity that picks a web view implementation from its launch intent and passes
 * lifecycle events to it. onCreate reads the view id, cache flag and URL from the extras, sets the
 * orientation from the URL's kwai_orientation query value, builds either AllInDefaultWebView or
 * GameStyleWebView, and installs it as the content view. Result, configuration, permission, Back
 * and destroy callbacks are then passed straight to that view, so they rely on onCreate having
 * assigned rootView.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

public class AllInWebViewActivity extends Activity {

    private static final String TAG = "AllInWebViewActivity";
    private BaseWebView rootView;
    private String originUrl;
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public static final String EXTRA_URL = "webview_url";
    public static final String KEY_ORIENTATION = "kwai_orientation";

    public BaseWebView getBaseWebView() {
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        rootView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        rootView.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        rootView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back is left entirely to rootView; super is not called, so the default finish does not
        // happen here.
        rootView.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView.onDestroy();
    }

    public void addWebSettings(WebSettings webSettings) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int viewId = 0;
        // Defaults used when there are no extras: id 0 selects AllInDefaultWebView, and the cache
        // is cleared.
        boolean clearCache = true;
        if (getIntent() != null && getIntent().getExtras() != null) {
            viewId = getIntent().getExtras().getInt("game_webview_id");
            clearCache = getIntent().getExtras().getBoolean("game_webview_CLEAR_CACHE", true);
            originUrl = getIntent().getExtras().getString(EXTRA_URL);
            Uri uri = null;
            if (!TextUtils.isEmpty(originUrl)) {
                uri = Uri.parse(originUrl);
                String orientation = uri.getQueryParameter(KEY_ORIENTATION);
                // The value is compared with ActivityInfo constants, where portrait is 1 and
                // landscape is 0. So "kwai_orientation=0" gives landscape, an absent value or "1"
                // gives portrait, and any other number keeps the portrait default. A non-numeric
                // value makes parseInt throw here, outside the try below.
                if (TextUtils.isEmpty(orientation)
                        || Integer.parseInt(orientation) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (Integer.parseInt(orientation) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }
        }

        // If the orientation request fails, the exception is printed and creation continues.
        try {
            setRequestedOrientation(mOrientation) ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any non-zero game_webview_id selects the game-style view; both views receive the whole
        // launch intent.
        if (viewId == 0) {
            rootView = new AllInDefaultWebView(this, getIntent());
        } else {
            rootView = new GameStyleWebView(this, getIntent());
        }

        rootView.setClearCache(clearCache);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Keyboard show and hide events are forwarded to the view.
        AndroidBug5497Workaround.assistActivity(this, new AndroidBug5497Workaround.KeyBoardVisibleListener() {
            @Override
            public void onChange(boolean visible) {
                rootView.onKeyBoardStatusChange(visible);
            }
        });
    }
}
