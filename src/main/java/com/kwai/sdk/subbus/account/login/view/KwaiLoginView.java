/*
 * Builds the login screen as a vertical layout, with a content area on top for the main login type
 * and a horizontal row of icons for the other types below it. attachActivity reads the listener id
 * and oauth type from the params, builds the layout and hands control to a LoginTypeChooser. The
 * chooser reports every change of main type back through onMainLoginTypeChange, which rebuilds
 * both areas from scratch. Back presses step through the chooser's types and, on the last one,
 * close the screen and report a failed login to KwaiLoginManager. The two policy methods open a
 * page in KwaiWebViewActivity.
 */
package com.kwai.sdk.subbus.account.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;
import com.kwai.sdk.subbus.account.login.method.AbstractLoginType;

/**
 * 登录主界面：上方显示当前登录方式，下方列出可切换的其他登录方式。
 * 参数 listenerId 为本次登录的回调id，oauthType 为 1 时是直播授权
 */
public class KwaiLoginView extends FrameView implements LoginTypeChooser.OnMainLoginTypeChangeListener {
    private LinearLayout mRootView;
    private FrameLayout mContentView;
    private LinearLayout mTypesView;
    private LoginTypeChooser mChooser;
    private long mListenerId;

    public KwaiLoginView(Activity activity, Bundle params) {
        super(activity, params);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Every later result sent to KwaiLoginManager carries this id. A missing key gives 0,
        // which is Bundle's default for getLong.
        mListenerId = mParams.getLong("listenerId");
        mRootView = new LinearLayout(activity);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mContentView = new FrameLayout(activity);
        mTypesView = new LinearLayout(activity);
        mTypesView.setOrientation(LinearLayout.HORIZONTAL);
        mRootView.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView.addView(mTypesView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mChooser = new LoginTypeChooser(mListenerId, mParams.getInt("oauthType"));
        mChooser.setThirdPartyEnabled(GlobalData2.isAllowTourist());
        // The listener is set before startChooser runs, so a main-type change that is reported
        // while the chooser starts still reaches this view.
        mChooser.setListener(this);
        mChooser.startChooser(this, this);
    }

    @Override
    public void onMainLoginTypeChange(AbstractLoginType type) {
        // Clearing both containers first keeps exactly one content view and one fresh icon row.
        // Without it, each type change would add views on top of the old ones.
        mContentView.removeAllViews();
        mContentView.addView(type.createContentView());
        mTypesView.removeAllViews();
        for (AbstractLoginType other : mChooser.collectTypes(this)) {
            mTypesView.addView(other.createIconView());
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * 返回上一个登录方式，已是第一个时视为用户取消登录
     */
    @Override
    public boolean onBackPressed() {
        // With two or more types held, back shows the type that popType returns and keeps the
        // screen open. With one or none, it falls through to the cancel path. Both paths return
        // true, so the press is always consumed here.
        if (mChooser.getTypeCount() > 1) {
            onMainLoginTypeChange(mChooser.popType());
            return true;
        }
        setResult(RESULT_CANCELED);
        finish();
        // The failure is reported with code -10004 under the id read in attachActivity, after the
        // screen has been finished as cancelled.
        KwaiLoginManager.getInstance().onLoginFail(mListenerId, -10004);
        return true;
    }

    public void gotoShowPolicy() {
        openWebView("隐私权保护政策", UrlConfig.getPrivacyUrl());
    }

    public void gotoShowPermissionPolicy() {
        openWebView("权限说明", UrlConfig.getPermissionUrl());
    }

    private void openWebView(String title, String url) {
        Intent intent = new Intent(getActivity(), KwaiWebViewActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_need_show_title", true);
        getActivity().startActivity(intent);
    }
}
