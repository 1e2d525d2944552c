/*
 * Hosts a page inside a WebView with an optional title bar, back button, right-side text button
 * with a red dot, and a progress bar, filling the hooks BaseWebView declares. processIntent copies
 * the title, title-bar visibility, load method and POST body from a Bundle into fields. initView
 * builds or looks up the views and applies title and needShowTitle. loadUrl then uses method and
 * postExtraParam to choose a plain load or a POST of originUrl. The JS bridge reaches the
 * right-side button through titleBarListener, and callers can plug in URL interception and title
 * handling through setOverrideUrlCallback and setTitleBarHandler.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.common.utils.KwaiUtil;
import com.kwai.common.utils.ResUtil;

public class AllInDefaultWebView extends BaseWebView {
    private static final String TAG = "AllInDefaultWebView";
    private WebView webView;
    private TextView titleTv;
    private RelativeLayout titleBar;
    private TextView rightTv;
    private ProgressBar progressBar;
    private String title;
    private boolean needShowTitle;
    /**
     * Selected load mode, read by loadUrl; only METHOD_LOAD_URL and METHOD_POST_URL start a load,
     * and any other value loads nothing.
     */
    private int method = METHOD_LOAD_URL;
    private OverrideUrlCallback mOverrideUrlCallback;
    private TitleBarHandler mTitleBarHandler;
    private Context mContext;
    /**
     * Request body for METHOD_POST_URL, sent as UTF-8 bytes; it starts empty, and the getString
     * default in processIntent keeps it non-null.
     */
    private String postExtraParam = "";
    private ImageView backIv;
    private ImageView redDotIv;

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_NEED_SHOW_TITLE = "extra_need_show_title";
    public static final String EXTRA_LOAD_URL_METHOD = "extra_load_url_method";
    public static final String EXTRA_POST_PARAM = "extra_post_param";

    /**
     * Bundle.getInt returns 0 for a missing key, so an intent without EXTRA_LOAD_URL_METHOD falls
     * back to a plain load.
     */
    public static final int METHOD_LOAD_URL = 0; //make sure METHOD_LOAD_URL=0;
    public static final int METHOD_POST_URL = 1;

    public AllInDefaultWebView(Context context) {
        super(context);
    }

    public AllInDefaultWebView(Activity activity, Intent intent) {
        super(activity, intent);
    }

    public AllInDefaultWebView(Activity activity, AttributeSet attrs, Intent intent) {
        super(activity, attrs, intent);
    }

    public AllInDefaultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllInDefaultWebView(Activity activity, AttributeSet attrs, int defStyleAttr, Intent intent) {
        super(activity, attrs, defStyleAttr, intent);
    }

    @Override
    protected void initView(Context context) {
        // Kept so removeSelfOrFinish can later check whether the host is an Activity.
        mContext = context;
        // Both branches fill the same view fields, either by building the layout in code or by
        // finding views by resource name; later methods dereference these fields without null
        // checks.
        if (isDynamicBuildLayout()) {
            // If the root container is not a ViewGroup, the method returns before any view field
            // is set or the title logic below runs, leaving those fields null.
            if (!(getRootContainerView() instanceof ViewGroup)) return;
            ViewGroup rootView = (ViewGroup) getRootContainerView();
            rootView.setBackgroundColor(Color.BLUE);

            titleBar = new RelativeLayout(mContext);
            // The title bar is 49dp tall and full width; KwaiUtil.dp2px converts the size to
            // pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, KwaiUtil.dp2px(49));
            titleBar.setBackgroundColor(Color.WHITE);
            titleBar.setLayoutParams(layoutParams);

            backIv = new ImageButton(mContext);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backIv.setLayoutParams(layoutParams1);
            titleBar.addView(backIv);

            titleTv = new TextView(mContext);
            titleTv.setTextColor(Color.BLACK);
            // setTextSize takes sp units, so the size is given directly in sp.
            titleTv.setTextSize(17);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleTv.setLayoutParams(layoutParams2);
            titleBar.addView(titleTv);

            rootView.addView(titleBar);

            webView = new WebView(mContext);
            // A generated id lets the progress bar's ABOVE rule below refer to the WebView.
            int webViewId = View.generateViewId();
            webView.setId(webViewId);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams3);
            rootView.addView(webView);


            progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgress(0);
            // The progress bar is 327dp by 3dp, centred horizontally, and starts at progress 0.
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(KwaiUtil.dp2px(327), KwaiUtil.dp2px(3));
            layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams4.addRule(RelativeLayout.ABOVE, webViewId);
            progressBar.setLayoutParams(layoutParams4);
            rootView.addView(progressBar);
            // These two views are not added to any parent; having instances keeps
            // titleBarListener's calls from dereferencing null in this mode.
            rightTv = new TextView(mContext);
            redDotIv = new ImageView(mContext);

        } else {
            // Each view is looked up by resource name through ResUtil, so the layout must declare
            // ids with exactly these names.
            webView = (WebView) findViewById(ResUtil.getId(context, "allin_default_webview"));
            backIv = (ImageView) findViewById(ResUtil.getId(context, "back_iv"));
            titleTv = (TextView) findViewById(ResUtil.getId(context, "title_tv"));
            titleBar = (RelativeLayout) findViewById(ResUtil.getId(context, "title_bar"));
            progressBar = (ProgressBar) findViewById(ResUtil.getId(context, "progressBar"));
            rightTv = (TextView) findViewById(ResUtil.getId(context, "right_tv"));
            redDotIv = (ImageView) findViewById(ResUtil.getId(context, "red_dot_iv"));
            progressBar.setVisibility(View.VISIBLE);
        }


        // title and needShowTitle are read here, so they take effect only if processIntent filled
        // them before initView runs; otherwise no title is set and the bar is hidden, since
        // needShowTitle starts false.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        if (needShowTitle) {
            titleBar.setVisibility(VISIBLE);
        } else {
            titleBar.setVisibility(GONE);
        }

        // The back arrow calls onBackPressed, the same method the host Activity calls for the
        // system Back key.
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }

    @Override
    protected String getLayoutName() {
        return "allin_default_webview";
    }

    @Override
    public void loadUrl() {
        // Example: method 1 with postExtraParam "a=1" posts those three UTF-8 bytes to originUrl;
        // method 0 does a plain load.
        if (method == METHOD_LOAD_URL) {
            webView.loadUrl(originUrl);
        } else if (method == METHOD_POST_URL) {
            try {
                // getBytes declares a checked encoding exception; if it is thrown, the error is
                // only logged and no page is loaded.
                webView.postUrl(originUrl, postExtraParam.getBytes("utf-8"));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void removeSelfOrFinish() {
        // When the context is not an Activity, nothing happens and the view stays in place.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public boolean canCleanCookie() {
        return true;
    }

    @Override
    protected void hideProgressBar() {
        progressBar.setVisibility(GONE);
    }

    @Override
    protected void showProgressBar(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    protected void processIntent(Bundle data) {
        // A null Bundle leaves every field at its default: no title, bar hidden, plain load and an
        // empty POST body.
        if (data != null) {
            title = data.getString(EXTRA_TITLE);
            // A missing key means the bar is shown, unlike the null-Bundle case, where
            // needShowTitle stays false.
            needShowTitle = data.getBoolean(EXTRA_NEED_SHOW_TITLE, true);
            method = data.getInt(EXTRA_LOAD_URL_METHOD);
            postExtraParam = data.getString(EXTRA_POST_PARAM, "");
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    public void setOverrideUrlCallback(OverrideUrlCallback callback) {
        mOverrideUrlCallback = callback;
    }

    @Override
    public WebViewJsBridgeProxyManager.TitleBarListener getTitleBarListener() {
        return titleBarListener;
    }

    /**
     * Exposed to the JS bridge through getTitleBarListener; it changes rightTv and redDotIv, so
     * both must exist before the bridge calls it.
     */
    private WebViewJsBridgeProxyManager.TitleBarListener titleBarListener = new WebViewJsBridgeProxyManager.TitleBarListener() {
        @Override
        public void setRightBtnText(String content, View.OnClickListener listener) {
            // Empty text hides the button, drops its click listener and also hides the red dot; a
            // later setRightRedDotVisible(true) can still show the dot on its own.
            if (TextUtils.isEmpty(content)) {
                rightTv.setVisibility(View.GONE);
                rightTv.setOnClickListener(null);
                redDotIv.setVisibility(View.GONE);
            } else {
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setText(content);
                rightTv.setOnClickListener(listener);
            }
        }

        @Override
        public void setRightRedDotVisible(boolean visible) {
            if (visible) {
                redDotIv.setVisibility(View.VISIBLE);
            } else {
                redDotIv.setVisibility(View.GONE);
            }
        }
    };

    public void setTitleBarHandler(TitleBarHandler handler) {
        mTitleBarHandler = handler;
    }

    @Override
    public void setTitle(String title) {
        // These views can be null if initView returned early; an empty title hides the text view
        // instead of clearing its text.
        if (titleTv != null && titleBar != null) {
            if(TextUtils.isEmpty(title)){
                titleTv.setVisibility(GONE);
            }else{
                titleTv.setVisibility(VISIBLE);
                titleTv.setText(title);
            }
        }
        // The handler receives the title even when the views are missing or the title is empty.
        if (mTitleBarHandler != null) {
            mTitleBarHandler.handleSetTitleText(title);
        }
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // Returns whatever the callback returns; with no callback set, the answer is false.
        if (mOverrideUrlCallback != null) {
            return mOverrideUrlCallback.loadUrl(url);
        }
        return false;
    }

    public interface OverrideUrlCallback {
        //return true if do something
        boolean loadUrl(String url);
    }

    public interface TitleBarHandler {
        void handleSetTitleText(String title);
    }
}
