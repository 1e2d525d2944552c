/*
 * Hosts the face-recognition web page in a Yoda web view controller. It builds the web view in
 * code and places it inside the activity's refresh layout, using a substitute context on API 21
 * and 22. It also lazily creates one page action manager that carries the verify listener, so
 * bridge calls from the page can reach the face verification flow.
 */
package com.kwai.middleware.facerecognition.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.kwai.middleware.facerecognition.FacePageActionManager;
import com.kwai.middleware.facerecognition.FaceVerifyListener;
import com.kwai.sdk.R;
import com.kwai.yoda.YodaWebView;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.controller.YodaWebViewActivityController;
import com.kwai.yoda.interfaces.PageActionManager;

public class FaceWebViewController extends YodaWebViewActivityController {
    private FacePageActionManager pageActionManager;
    private FaceVerifyListener verifyCallback;

    public FaceWebViewController(Activity activity, FaceVerifyListener verifyCallback) {
        super(activity);
        this.verifyCallback = verifyCallback;
    }

    /**
     * On API 21 and 22 (LOLLIPOP up to, but not including, M) this returns a context created from
     * a new, default Configuration; on every other version it returns the given context unchanged.
     */
    private Context createCompatibleContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration configuration = new Configuration();
            return context.createConfigurationContext(configuration);
        }

        return context;
    }

    @Override
    public YodaBaseWebView findWebView() {
        // The activity layout must contain yoda_refresh_layout as a SwipeRefreshLayout; otherwise
        // the cast or the addView call below fails.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.yoda_refresh_layout);
        YodaWebView webView = new YodaWebView(createCompatibleContext(getContext()));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.addView(webView, lp);
        return webView;
    }

    @Override
    public PageActionManager getPageActionManager() {
        // Built once and then reused, so it keeps whatever mWebView held on the first call.
        if (pageActionManager == null) {
            pageActionManager = new FacePageActionManager(getActivity(), mWebView, verifyCallback);
        }

        return pageActionManager;
    }
}
