/*
 * Carries out page-level actions for a web view hosted in an activity: pull-to-refresh,
 * swipe-back, file picking, and opening and closing pages. The constructor attaches a swipe-back
 * layout and wires up the activity's refresh layout, which starts disabled until
 * setPullDownBehavior enables it. A pull sends a "page-pull-down" event to the page and stops
 * itself after 5 seconds unless stopPullLoading stops it first; both share mLoadingToken so the
 * pending timeout can be cancelled. openFileChooser stores the web view's callbacks, and
 * fileChoosed later hands the picked URIs to whichever callback was stored, then clears it.
 */
package com.kwai.yoda.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.kwai.middleware.azeroth.utils.ArrayUtils;
import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.sdk.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.helper.StatusBarHelper;
import com.kwai.yoda.interfaces.PageActionManager;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.logger.YodaLogger;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.model.PullLoadingResultParams;
import com.kwai.yoda.slide.SwipeBackLayout;
import com.kwai.yoda.util.StringUtil;
import com.kwai.yoda.util.ViewUtil;
import com.kwai.yoda.util.YodaLogUtil;
import com.kwai.yoda.v2.YodaWebViewActivity;

public class DefaultPageActionManager extends PageActionManager {

    public static final String TAG = "DefaultPageActionManager";

    public Activity mWebViewActivity;
    public YodaBaseWebView mWebView;
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * Tags the delayed refresh timeout so stopPullLoading can remove it from the UI thread queue.
     */
    public Object mLoadingToken = new Object();
    public SwipeBackLayout mSwipeBackLayout;

    //===========For File Chooser===========
    public ValueCallback<Uri> mCurrentCallback;
    /**
     * Only one chooser request is tracked at a time; each openFileChooser call overwrites both
     * callbacks.
     */
    public ValueCallback<Uri[]> mCurrentLollipopCallback;

    public DefaultPageActionManager(Activity webViewActivity, YodaBaseWebView webView) {
        mWebViewActivity = webViewActivity;
        mWebView = webView;
        // Swipe-back is set up first; the refresh layout is looked up in the activity and stays
        // null when the layout has no yoda_refresh_layout.
        initSwipeBackLayout();
        initRefreshLayout();
    }

    private void handlePullThreshold(PullDownTypeParams pullDownTypeParams) {

        // A threshold of 0 keeps the slingshot distance at 0 and uses a fixed 65 dp trigger
        // distance; otherwise the threshold in dp sets both, e.g. 80 becomes 80 dp in pixels for
        // both the pull limit and the trigger point.
        if (pullDownTypeParams.mThreshold == 0) {
            mRefreshLayout.setSlingshotDistance(0);
            mRefreshLayout
                    .setDistanceToTriggerSync(ViewUtil.dip2px(mWebViewActivity, 65.0F));
        } else {
            mRefreshLayout
                    .setSlingshotDistance(ViewUtil.dip2px(mWebViewActivity, pullDownTypeParams.mThreshold));
            mRefreshLayout
                    .setDistanceToTriggerSync(
                            ViewUtil.dip2px(mWebViewActivity, pullDownTypeParams.mThreshold));
        }
    }

    @Override
    public void fileChoosed(Uri... uris) {
        // Returns early when no chooser is pending, for example when a result arrives after the
        // callbacks were already used.
        if (mCurrentCallback == null && mCurrentLollipopCallback == null) {
            YodaLogUtil.e(TAG, "on file Choosed but callback is null.");
            return;
        }
        // The array callback wins when both are set and receives all URIs; the single-URI callback
        // receives only the first, or null for an empty array. Clearing each callback after
        // delivery stops it from being called a second time.
        if (mCurrentLollipopCallback != null) {
            mCurrentLollipopCallback.onReceiveValue(uris);
            mCurrentLollipopCallback = null;
        } else {
            mCurrentCallback.onReceiveValue(ArrayUtils.isEmpty(uris) ? null : uris[0]);
            mCurrentCallback = null;
        }
    }

    public void initRefreshLayout() {
            mRefreshLayout = (SwipeRefreshLayout) mWebViewActivity.findViewById(R.id.yoda_refresh_layout);
            if (mRefreshLayout == null){
                return;
            }
            mRefreshLayout.setOnRefreshListener(() -> {
                // Notifies the page first, then schedules the spinner to stop after 5000 ms in
                // case the page never calls stopPullLoading.
                onRefresh();
                // Default 5s timeout
                Utils.runOnUiThreadDelay(() -> mRefreshLayout.setRefreshing(false), mLoadingToken, 5000L);
            });

            // 等待客户设置
            mRefreshLayout.setEnabled(false);
            mRefreshLayout.setNestedScrollingEnabled(true);
            // A pull starts a refresh only when the web view is at its top; a positive scrollY
            // reports that the child can still scroll up.
            mRefreshLayout.setOnChildScrollUpCallback((SwipeRefreshLayout parent, View child) ->
                    mWebView.getScrollY() > 0
            );
    }

    public void initSwipeBackLayout(){
        mSwipeBackLayout = new com.kwai.yoda.slide.SwipeBackLayout(mWebViewActivity);
        mSwipeBackLayout.attachToActivity(mWebViewActivity);
    }

    public void onRefresh() {
        WebViewEventCommunication.getInstance().dispatchEventListener(mWebView, "page-pull-down", StringUtil.EMPTY_STRING);
    }

    @Override
    public void openFileChooser(String acceptType, boolean capture, ValueCallback<Uri[]> lollipopCallback, ValueCallback<Uri> callback) {
        // Both callbacks are stored before launching, so fileChoosed can deliver the result later;
        // the picker uses the accept type as its MIME filter and request code 200.
        mCurrentLollipopCallback = lollipopCallback;
        mCurrentCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType);

        if (mWebViewActivity != null) {
            mWebViewActivity.startActivityForResult(
                    Intent.createChooser(intent, "File Chooser"), 200);
        }
    }

    @Override
    public void setPullDownBehavior(PullDownTypeParams pullDownTypeParams) {
        if (mRefreshLayout == null) {
            return;
        }
        // Only the exact value "enable" turns pulling on, and any other value disables it; the
        // threshold is applied only when pulling is enabled.
        mRefreshLayout
                .setEnabled("enable".equals(pullDownTypeParams.mBehavior));
        if (mRefreshLayout.isEnabled()) {
            handlePullThreshold(pullDownTypeParams);
        }
    }

    @Override
    public void setSlideBehavior(String slideBehavior) {
        // An empty or null value falls back to "default", which enables swipe-back.
        if(!TextUtils.isEmpty(slideBehavior)){
            setSlideBehaviorInternal(slideBehavior);
        } else {
            setSlideBehaviorInternal("default");
        }
    }

    public void setSlideBehaviorInternal(String slideBehavior){
        // Values other than "none" and "default" leave the current swipe-back state unchanged.
        switch (slideBehavior) {
            case "none":
                mSwipeBackLayout.setSwipeBackEnable(false);
                break;
            case "default":
                mSwipeBackLayout.setSwipeBackEnable(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void stopPullLoading(PullLoadingResultParams pullLoadingResultParams) {
        // Cancels the pending 5-second timeout before stopping the spinner, so a stale timeout
        // cannot fire during a later pull.
        Utils.removeUiThreadCallbacksWithToken(mLoadingToken);
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void titleBarClicked(ButtonParams buttonParams) {
        // Only a button with a non-empty page action closes the page, and that action is passed to
        // closePage as the close type.
        if (!TextUtils.isEmpty(buttonParams.mPageAction)) {
            closePage(buttonParams.mPageAction);
        }
    }

    @Override
    public boolean handleReceivedSslAction(WebView webView, SslErrorHandler handler, SslError sslError) {
        return false;
    }

    @Override
    public void openPage(LaunchModel launchModel) {
        YodaWebViewActivity.startWebViewActivity(mWebViewActivity, launchModel);
    }

    @Override
    public void closePage(String closeType) {
        // Closing before the page has finished loading is reported as a user cancel for the load
        // event.
        if (mWebView != null && !mWebView.getPageLoadFinished()) {
            YodaLogger.reportWebViewLoadEvent(mWebView, ResultType.USER_CANCEL, 0, null);
        }
        switch (closeType) {
            case "backOrClose":
                backOrClose();
                break;
            case "close":
                close();
                break;
            default:
                break;
        }
    }

    public void backOrClose() {
        Utils.runOnUiThread(() -> {
            // Goes back through the web view's history when it can, so the activity finishes only
            // from the first page.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                resumeBar();
                mWebViewActivity.finish();
            }
        });
    }

    public void close() {
        Utils.runOnUiThread(() -> {
            resumeBar();
            mWebViewActivity.finish();
        });
    }

    public void resumeBar() {
        if (mWebView == null) {
            return;
        }
        // Undoes the full-screen window state that a "none" status bar position set, before the
        // activity finishes.
        if ("none".equals(mWebView.getRunTimeState().getStatusBarPosition())) {
            StatusBarHelper.statusBarFullScreenVisibility(mWebViewActivity.getWindow(), false);
        }
    }
}
