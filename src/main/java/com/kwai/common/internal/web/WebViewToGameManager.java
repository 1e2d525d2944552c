/*
 * Links one web view client to the web view screens it opens, which are identified by an integer
 * id. Each manager takes the next id from a static counter and registers itself in a static map.
 * Code that holds only the id, as passed in intent extras, can then find the manager with
 * getGameManager and the open view with BaseWebView.getBaseWebView. Web view events reach the
 * client's webViewListener through myListener, which adds the client as the first argument.
 * destroy ends the pairing: it notifies the listener, drops the client and removes the id from the
 * map.
 */
package com.kwai.common.internal.web;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.kwai.common.internal.web.model.AllInWebViewOrientation;
import com.kwai.common.internal.web.model.AllInWebViewShareOption;
import com.kwai.common.internal.web.model.AllInWebViewWindowStyle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class WebViewToGameManager {

    /**
     * Callbacks that a web view screen can make without holding the client; each method of
     * myListener forwards one of them to the client's webViewListener.
     */
    public interface WebViewToGameListener {
        void didStartLoad();

        void didFinishLoad();

        void didClickWebViewShareOption(AllInWebViewShareOption shareOption);

        boolean shouldDenyRequest(String url);

        void onInitWebSetting(WebSettings webSettings);
    }
    /**
     * Ids start at 100 and rise by one per manager; getAndIncrement keeps each id unique even
     * across threads.
     */
    private static AtomicInteger sGameClientId = new AtomicInteger(100);

    /**
     * Entries stay until destroy is called, so the map keeps each manager and its client reachable
     * until then.
     */
    private static Map<Integer, WebViewToGameManager> sGameManager = new HashMap<>();

    private int gameClientId = 0;
    private AllInWebViewClient client;

    /**
     * Every forward is skipped once client is null after destroy. In that state shouldDenyRequest
     * returns false, so requests are allowed.
     */
    public WebViewToGameListener myListener = new WebViewToGameListener() {
        @Override
        public void didStartLoad() {
            if (client != null && client.webViewListener != null) {
                client.webViewListener.didStartLoad(client);
            }
        }

        @Override
        public void didFinishLoad() {
            if (client != null && client.webViewListener != null) {
                client.webViewListener.didFinishLoad(client);
            }
        }

        @Override
        public void didClickWebViewShareOption(AllInWebViewShareOption shareOption) {
            if (client != null && client.webViewListener != null) {
                client.webViewListener.didClickWebViewShareOption(client, shareOption);
            }
        }

        @Override
        public boolean shouldDenyRequest(String url) {
            if (client != null && client.webViewListener != null) {
                return client.webViewListener.shouldDenyRequest(client, url);
            }
            return false;
        }

        @Override
        public void onInitWebSetting(WebSettings webSettings) {
            if (client != null && client.webViewListener != null) {
                client.webViewListener.initWebSetting(client, webSettings);
            }
        }
    };


    public WebViewToGameManager(AllInWebViewClient client) {
        this.gameClientId = sGameClientId.getAndIncrement();
        this.client = client;
        sGameManager.put(gameClientId, this);
    }

    public int getGameClientId() {
        return gameClientId;
    }

    public WebViewToGameListener getMyListener() {
        return myListener;
    }

    /**
     * Returns a new empty map when the client has none, so callers can look up bridges without a
     * null check. Entries put into that empty map are not kept.
     */
    public Map<String, AllInWebViewListener> getBridgeMap() {
        if (client != null && client.bridgeMap != null) {
            return client.bridgeMap;
        }
        return new HashMap<String, AllInWebViewListener>();
    }

    public static WebViewToGameManager getGameManager(int gameClientId) {
        return sGameManager.get(gameClientId);
    }

    /**
     * Runs the script in the web view registered under this manager's id. When none is open, the
     * listener gets the literal result FAIL at once instead of a script result.
     */
    public void callJS(String js, JSONObject data, final AllInWebViewJSBridgeCallListener listener) {
        BaseWebView baseWebView = BaseWebView.getBaseWebView(gameClientId);
        if (baseWebView == null) {
            if (listener != null) {
                listener.onResult("FAIL");
            }
            return;
        }
        baseWebView.evaluateJavascript(js, data, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    public void close() {
        BaseWebView baseWebView = BaseWebView.getBaseWebView(gameClientId);
        if (baseWebView != null) {
            baseWebView.removeSelfOrFinish();
        }
    }

    /**
     * Loads the url into the web view already open for this id, when there is one. Otherwise, a
     * config with a non-FullScreen style adds a floating view over the activity content, while a
     * null config or the FullScreen style starts a full-screen activity. An empty url, or a
     * missing client or activity, does nothing.
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)
                || client == null
                || client.activity == null) {
            return;
        }
        BaseWebView baseWebView = BaseWebView.getBaseWebView(gameClientId);
        if (baseWebView != null) {
            baseWebView.loadUrl(url);
            return;
        }

        AllInWebViewConfig config = client.config;
        if (config != null
                && !AllInWebViewWindowStyle.FullScreen.equals(config.windowStyle)) {
            Intent webIntent = new Intent();
            webIntent.putExtra("game_webview_id", gameClientId);
            webIntent.putExtra("webview_url", url);
            if (config != null) {
                webIntent.putExtra("hide_progress", config.hideProgressBar);
            }
            GameStyleFloatWebView floatWebView = new GameStyleFloatWebView(client.activity, webIntent);
            int width = client.activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int height = client.activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
            // The default float is a square of half the shorter side. For example, a 1920 x 1080
            // display gives 540 x 540, centred at margins of 690 and 270.
            int webviewWidth = width / 2 > height / 2
                    ? height / 2 : width / 2;
            int webviewHeight = webviewWidth;
            if (client.config != null && client.config.getFloatingWindowSize() != null) {
                webviewWidth = client.config.getFloatingWindowSize().width;
                webviewHeight = client.config.getFloatingWindowSize().height;
            }

            int leftMargin = (width - webviewWidth) / 2;
            int topMargin = (height - webviewHeight) / 2;
            if (client.config != null && client.config.getFloatWindowTopLeftCornerPoint() != null) {
                // The corner point is a percentage of the display; x 10 on a 1920 px width gives a
                // left margin of 192 px. The integer multiply comes before the divide, so small
                // percentages are not lost to truncation.
                leftMargin = client.config.getFloatWindowTopLeftCornerPoint().xAxisComparison * width / 100;
                topMargin = client.config.getFloatWindowTopLeftCornerPoint().yAxisComparision * height / 100;
            }
            FrameLayout.LayoutParams cBodyLayoutParams = new FrameLayout.LayoutParams(webviewWidth, webviewHeight);
            cBodyLayoutParams.leftMargin = leftMargin;
            cBodyLayoutParams.topMargin = topMargin;
            FrameLayout contentView = (FrameLayout) client.activity.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.addView(floatWebView, cBodyLayoutParams);
        } else {
            // A configured target activity replaces the default screen; either way, the id and url
            // travel as extras for that screen to read.
            Class targetclass = AllInWebViewActivity.class;
            if (config != null && config.getTargetActivityClass() != null) {
                targetclass = config.getTargetActivityClass();
            }
            Intent webIntent = new Intent(client.activity, targetclass);
            webIntent.putExtra("webview_url", url);
            webIntent.putExtra("game_webview_id", gameClientId);
            // add 扩展
            if (config != null) {
                webIntent.putExtra("hide_toolbar", config.hideToolBar);
                webIntent.putExtra("share_options", config.shareValue);
                webIntent.putExtra("game_webview_CLEAR_CACHE", config.isClearCache());
                if (config.orientation != null) {
                    webIntent.putExtra("orientation", config.orientation.getValue());
                }
                webIntent.putExtra("hide_progress", config.hideProgressBar);
                webIntent.putExtra("hide_title", config.hideTitle);
            }
            client.activity.startActivity(webIntent);
        }
    }

    public View getCurrentWebView() {
        return BaseWebView.getBaseWebView(gameClientId);
    }

    /**
     * Returns an empty string, not null, when no web view is open.
     */
    public String getCurrentWebViewUrl() {
        BaseWebView baseWebView = BaseWebView.getBaseWebView(gameClientId);
        if (baseWebView != null && baseWebView.getWebView() != null) {
            return baseWebView.getWebView().getUrl();
        }
        return "";
    }

    /**
     * After this, getGameManager for this id returns null and myListener forwards nothing. The web
     * view itself is not closed here; close does that.
     */
    public void destroy() {
        if (client != null
                && client.webViewListener != null) {
            client.webViewListener.onDestroy();
        }
        client = null;
        sGameManager.remove(gameClientId);
    }
}
