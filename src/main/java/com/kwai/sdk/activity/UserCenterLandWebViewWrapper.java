/*
 * Drives an activity's account-management screen, which switches between a native account panel
 * and an embedded web view under one shared title bar. showAccountPage shows the native panel and
 * user info, while loadUrl hides the panel and shows the web view, keeping it transparent until
 * loading reaches 100 percent. onBackPressed picks a path from state: finishOnBack closes the
 * activity, logoutPending asks the page's script back handler, and otherwise web history is walked
 * back until reset() hides the web area and notifies ResetListeners. originTitle and
 * currentSubTitle keep the first title and subtitle set since the last clear, and are restored
 * once history returns to its first page. Every view is looked up by resource name in initViews,
 * so the activity's layout must already be set when the wrapper is built.
 */
package com.kwai.sdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.sdk.callback.CallbackManager;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.web.KwaiDefaultWebView;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.bean.User;
import com.kwai.sdk.subbus.account.presenter.IUserCenterPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterLandWebViewWrapper {

    /**
     * Chooses corner rounding in loadUrl and setTitleBarVisible, and what reset() does to the list
     * view.
     */
    private boolean landscape = false;

    private View webRoot;

    private KwaiDefaultWebView webView;

    private View webviewSplit;

    private ImageView bindIcon, backButton;

    private TextView titleText, rightText,phoneText;

    /**
     * Only the first title after a clear is kept here, because setTitle writes it only while it is
     * empty; back navigation restores it when history runs out.
     */
    private String originTitle = "";
    private String currentSubTitle = "";

    /**
     * Set when the delete-account row loads the logout page; while true, back is routed through
     * the page's script handler instead of the web history.
     */
    private boolean logoutPending = false;

    private boolean finishOnBack = false;
    private LinearLayout accountContainer;

    private RelativeLayout switchAccountView;

    private RelativeLayout deleteAccountView;

    /**
     * Notified at the end of every reset() in the order they were added; addResetListener skips
     * listeners already present by equals.
     */
    private final List<ResetListener> resetListeners;


    private Activity activity;
    private View titleBar;
    private final IUserCenterPresenter accountCallback;


    public UserCenterLandWebViewWrapper(Activity activity, IUserCenterPresenter accountCallback) {
        this.activity = activity;
        this.accountCallback = accountCallback;
        // resetListeners is assigned after initViews, but the click listeners set up there reach
        // it only when clicked, which is after construction.
        initViews();
        resetListeners = new ArrayList<>();
    }


    private void initViews() {
        webRoot = ResourceUtil.findView(activity, "web_root");
        webView = (KwaiDefaultWebView) ResourceUtil.findView(activity,"activity_kwai_wb");
        webView.setRadius(ViewUtil.dp2px(16));
        webView.setFinishOnEmptyUrl(false);

        webviewSplit = ResourceUtil.findView(activity, "webview_split");
        phoneText = (TextView) ResourceUtil.findView(activity, "phone_num");
        bindIcon = (ImageView) ResourceUtil.findView(activity, "icon_bind");
        backButton = (ImageView) ResourceUtil.findView(activity,"back_iv");

        accountContainer = (LinearLayout) ResourceUtil.findView(activity, "kwai_user_center_account");

        switchAccountView = (RelativeLayout) ResourceUtil.findView(activity, "kwai_switch_account");
        deleteAccountView = (RelativeLayout) ResourceUtil.findView(activity, "kwai_delete_account");

        View.OnClickListener backListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserCenterLandWebViewWrapper.this.onBackPressed();
            }
        };

        backButton.setOnClickListener(backListener);
        // Gives the small back icon a larger hit area through its parent.
        expandTouchArea(backButton);

        //添加标题
        titleBar = ResourceUtil.findView(activity, "title_bar");
        titleText = (TextView) ResourceUtil.findView(activity, "title_tv");
        rightText = (TextView) ResourceUtil.findView(activity, "right_tv");
        rightText.setVisibility(View.GONE);


        switchAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming finishes the activity and runs SwitchAccountTask on the main thread
                // 300 ms later; cancelling only closes the dialog.
                DialogUtils.showConfirmTip("提示", "您确认要切换账号吗", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                        KwaiUtils.postToMainDelayed(new SwitchAccountTask(), 300);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        });

        deleteAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //记录标示，当前正在登出状态
                logoutPending = true;
                // Clearing first empties originTitle, so the logout page's first setTitle becomes
                // the title that back navigation restores.
                clearWebState();
                EventTracker.trackEventName("allin_sdk_account_logout");
                loadUrl(UrlConfig.getLogoutUrl());
            }
        });

    }

    /**
     * Static, so the delayed task holds no reference to the wrapper or the activity finished just
     * before it runs.
     */
    private static class SwitchAccountTask implements Runnable {
        @Override
        public void run() {
            //切换账号
            CallbackManager.getInstance().switchAccount();
        }
    }


    /**
     * Detaches the progress handler before release; after this, webView is null, so methods that
     * use it must not be called again.
     */
    public void destroyWebView() {
        Logger2.e("UserCenterLandWebViewWr", " onDestory webview");
        if (webView != null) {
            webView.setOnProgressHandler(null);
            try {
                webView.release();
            } catch (IllegalArgumentException e) {
                Log.e("UserCenterLandWebViewWr", Log.getStackTraceString(e));
            }
            webView = null;
        }
    }


    /**
     * A named user gets their user name and no bind icon; an anonymous user gets a placeholder,
     * and both the text and the icon call accountCallback.goBack() when tapped.
     */
    public void showUserInfo() {
        User user = AccountManager.getInstance().getCurrentUser();
        if (!user.isAnonymous()) {
            bindIcon.setVisibility(View.GONE);
            phoneText.setText(user.getUser_name());
        } else {
            phoneText.setText("未绑定");
            View.OnClickListener bindListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountCallback.goBack();

                }
            };
            phoneText.setOnClickListener(bindListener);
            bindIcon.setVisibility(View.VISIBLE);
            bindIcon.setOnClickListener(bindListener);
        }
    }

    public void showAccountPage() {
        webRoot.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        // Loading a blank page and clearing history means a later back press finds no history and
        // falls through to reset().
        webView.loadUrl("about:blank");
        webView.setClearHistory(true);
        if (webviewSplit != null) {
            webviewSplit.setVisibility(View.VISIBLE);
        }
        rightText.setOnClickListener(null);
        rightText.setVisibility(View.GONE);
        rightText.setText("");
        titleText.setText("账号管理");
        // Because originTitle is now set, later setTitle calls from web pages do not replace it.
        originTitle = "账号管理";
        webView.setVisibility(View.GONE);
        accountContainer.setVisibility(View.VISIBLE);
        showUserInfo();
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Showing a title always makes the title bar visible and reapplies the corner layout for that
     * state.
     */
    public void setTitle(String title) {
        setTitleBarVisible(true);
        if (TextUtils.isEmpty(originTitle)) {
            originTitle = title;
        }
        titleText.setText(title);
    }

    /**
     * Blanks the web view and clears its history, hides the web area, then restores the list view:
     * landscape only changes its background, portrait makes it visible.
     */
    public void reset() {
        webView.setClearHistory(true);
        webView.loadUrl("about:blank");
        rightText.setOnClickListener(null);
        rightText.setVisibility(View.GONE);
        rightText.setText("");
        webRoot.setVisibility(View.GONE);
        titleText.setText("");
        if (webviewSplit != null) {
            webviewSplit.setVisibility(View.GONE);
        }

        if (landscape) {
            activity.findViewById(ResourceUtil.getId(activity, "lv_listview")).setBackgroundResource(ResourceUtil.getDrawableId(activity, "kwai_usercenter_land_layout_bg"));
        } else {
            activity.findViewById(ResourceUtil.getId(activity, "lv_listview")).setVisibility(View.VISIBLE);
        }
        for (ResetListener listener : resetListeners) {
            listener.onReset();
        }
    }

    /**
     * Same first-value rule as setTitle: currentSubTitle keeps the first subtitle after a clear,
     * while the text view always shows the latest.
     */
    public void setSubTitle(String text) {
        if (TextUtils.isEmpty(currentSubTitle)) {
            currentSubTitle = text;
        }
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }


    public void addResetListener(ResetListener listener) {
        if (!resetListeners.contains(listener)) {
            resetListeners.add(listener);
        }
    }

    public void setFinishOnBack(boolean finishOnBack) {
        this.finishOnBack = finishOnBack;
    }


    public void setRightClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * Checks run in order: finishOnBack wins over a pending logout, which wins over web history.
     */
    public void onBackPressed() {
        if (finishOnBack) {
            activity.finish();
            return;
        }
        if (logoutPending) {

            // The script's result arrives as a string; only "true" (any case) means the page
            // handled back, and "false", "null" or any other text returns to the account page.
            evaluateBackHandler(new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Logger2.d("UserCenterLandWebViewWr", " value : " + value);
                    if (Boolean.parseBoolean(value)) {
                        return;
                    }

                    logoutPending = false;
                    clearWebState();
                    showAccountPage();
                }
            });
            return;
        }

        // With history, one page is popped; when none remains after that, the stored first title
        // and subtitle are shown again.
        if (webView.getWebView().canGoBack()) {
            Logger2.d("BaseWebView", " go back");
            webView.getWebView().goBack();
            Logger2.d("BaseWebView", " go back");
            if (!webView.getWebView().canGoBack()) {
                Logger2.d("UserCenterLandWebViewWr", " set origin title :" + originTitle + " , currentSubTitle : " +
                        "" + currentSubTitle);
                titleText.setText(originTitle);
                rightText.setText(currentSubTitle);
            }
        } else {
            // With no history left, the title bar text and web area are cleared before reset()
            // also blanks the page and notifies listeners.
            rightText.setOnClickListener(null);
            rightText.setVisibility(View.GONE);
            rightText.setText("");
            webRoot.setVisibility(View.GONE);
            titleText.setText("");
            if (webviewSplit != null) {
                webviewSplit.setVisibility(View.GONE);
            }
            reset();
        }
    }

    /**
     * Returns an empty map, so appendParams hands back the URL unchanged.
     */
    private Map<String, String> createUrlParams() {
        Map<String, String> params = new HashMap<>();

        return params;
    }

    /**
     * The panel is hidden and the web view made visible at once, but with alpha 0, so the old
     * content is not seen until the new page is fully loaded.
     */
    public void loadUrl(final String url) {
        webRoot.setVisibility(View.VISIBLE);
        accountContainer.setVisibility(View.GONE);

        webView.setVisibility(View.VISIBLE);
        webView.getWebView().setBackgroundColor(Color.TRANSPARENT);
        webView.getWebView().setAlpha(0);
        webView.setRightBottomCorner(landscape);
        // Logs the URL built the same way as the one actually loaded below.
        Logger2.d("UserCenterLandWebViewWr", " url load : " + appendParams(url, createUrlParams()));
        webView.setProgressBarBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity,
                "kwai_webview_dark_loading_line")));

        if (webviewSplit != null) {
            webviewSplit.setVisibility(View.VISIBLE);
        }
        // The load runs 10 ms later on the web view's handler, with the progress handler installed
        // first so the 100 percent event can set alpha back to 1.
        webView.getWebView().postDelayed(new Runnable() {
            @Override
            public void run() {

                webView.setOnProgressHandler(new KwaiDefaultWebView.ProgressListener() {
                    @Override
                    public void onProgressChanged(int progress) {
                        if (progress == 100 && webView != null) {
                            webView.getWebView().setAlpha(1);
                        }
                    }
                });
                webView.loadUrl(appendParams(url, createUrlParams()));
            }
        }, 10);

    }

    /**
     * Joins params as key=value pairs with '&' and adds them with '?' or, if the URL already has a
     * query, '&'; for "/p?x=1" and {a=1} this gives "a=1&", trimmed to "a=1", then "/p?x=1&a=1".
     * Values are not encoded, and HashMap order is unspecified.
     */
    private String appendParams(String url, Map<String, String> params) {
        // Returning early also keeps substring from being called on an empty builder, which would
        // give length -1.
        if (params.size() == 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(params.get(key));
            sb.append("&");
        }
        String str = sb.toString();
        str = str.substring(0, str.length() - 1);
        if (url.contains("?")) {
            return url + "&" + str;
        }
        return url + "?" + str;
    }

    /**
     * evaluateJavascript exists from API 19; below that the callback is told "false", so back acts
     * as if the page did not handle it.
     */
    private void evaluateBackHandler(final ValueCallback<String> callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getWebView().evaluateJavascript("javascript:H5_KWAISDK_BACK_HANDLE()", callback);
        } else {
            callback.onReceiveValue("false");
        }
    }

    /**
     * Clearing both titles lets the next setTitle and setSubTitle become the new restore values.
     */
    public void clearWebState() {
        webView.loadUrl("about:blank");
        webView.setClearHistory(true);
        originTitle = "";
        currentSubTitle = "";
    }

    private void expandTouchArea(final View delegate) {
        final Rect bounds = new Rect();
        delegate.getHitRect(bounds);
        // The rectangle is widened 80 dp to the right and downward; only the parent's touch
        // delegate receives it, which replaces any delegate the parent had.
        bounds.right += ViewUtil.dp2px(80);
        bounds.bottom += ViewUtil.dp2px(80);
        final TouchDelegate touchDelegate = new TouchDelegate(bounds, delegate);
        if (View.class.isInstance(delegate.getParent())) {
            Logger2.d("UserCenterLandWebViewWr", "TouchDelegate ");
            ((View) delegate.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    /**
     * Showing the bar squares the top corners (only the right one in landscape) and resets
     * margins; hiding it rounds them and pads the progress bar, 16 dp on the right in landscape or
     * 20 dp on both sides in portrait.
     */
    public void setTitleBarVisible(boolean visible) {
        if (visible) {
            titleBar.setVisibility(View.VISIBLE);
            webView.setRightTopCorner(false);
            if (!landscape) {
                webView.setLeftTopCorner(false);
            }
            webView.resetMargins();
        } else {
            titleBar.setVisibility(View.GONE);
            if (landscape) {
                webView.setRightTopCorner(true);
                webView.setProgressPadding(0, 0, ViewUtil.dp2px(16), 0);
            } else {
                webView.setProgressPadding(ViewUtil.dp2px(20), 0, ViewUtil.dp2px(20), 0);
                webView.setRightTopCorner(true);
                webView.setLeftTopCorner(true);
            }
        }
    }


    public interface ResetListener {
        void onReset();
    }


}
