/*
 * Applies status bar settings from the page to the activity window and to the status_space view in
 * the activity layout. setStatusBar applies the background color, then the text color, then the
 * position, and each step skips empty values. The chosen position and text color are saved in the
 * web view's runtime state. Because of this, text color requests made under a "none" position are
 * only recorded, and defaultStatusBarUI can apply the saved text color again after leaving full
 * screen.
 */
package com.kwai.yoda.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.kwai.sdk.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.helper.StatusBarHelper;
import com.kwai.yoda.interfaces.StatusBarManager;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.StatusBarParams;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.ViewUtil;

public class DefaultStatusBarManager implements StatusBarManager {

    public Activity mActivity;
    public YodaBaseWebView mWebView;
    public View mStatusSpaceView;

    public DefaultStatusBarManager(Activity activity, YodaBaseWebView webView) {
        mActivity = activity;
        // Found in the activity layout; setBackgroundColor and setPosition use it directly.
        mStatusSpaceView = mActivity.findViewById(R.id.status_space);
        mWebView = webView;
    }

    @Deprecated
    private void setBackgroundColor(String color) {
        // The literal "default" maps to the launch model's default background color; any other
        // value is used only when ColorUtil's pattern matches it, so an invalid string leaves the
        // current color.
        if (TextUtils.equals(color, "default")) {
            mStatusSpaceView.setBackgroundColor(Color.parseColor(LaunchModel.DEFAULT_BG_COLOR));
        } else if (!TextUtils
                .isEmpty(color) && ColorUtil.matchColorString(color)) {
            mStatusSpaceView.setBackgroundColor(Color.parseColor(color));
        }
    }

    private void setTextColor(String textColor) {
        if (TextUtils.isEmpty(textColor)) {
            return;
        }
        // With no runtime state, or any position other than "none", the color is applied to the
        // window; under "none", a light or dark value is only saved in the runtime state.
        if (mWebView.getRunTimeState() == null
                || !TextUtils.equals(mWebView.getRunTimeState().getStatusBarPosition(), "none")) {
            switch (textColor) {
                case "dark":
                    if (mWebView.getRunTimeState() != null) {
                        mWebView.getRunTimeState().setStatusBarTextColor("dark");
                    }
                    ViewUtil.setStatusBarTextColor(mActivity, true);
                    break;
                case "light":
                    if (mWebView.getRunTimeState() != null) {
                        mWebView.getRunTimeState().setStatusBarTextColor("light");
                    }
                    ViewUtil.setStatusBarTextColor(mActivity, false);
                    break;
                case "default":
                    // With a launch model present, "default" is handled as "dark" through a
                    // recursive call; without one it does nothing.
                    if (mWebView.getLaunchModel() != null && !TextUtils.equals("dark", "default")) {
                        setTextColor("dark");
                    }
                    break;
                default:
                    break;
            }
        } else if ("light".equals(textColor) || "dark".equals(textColor)) {
            if (mWebView.getRunTimeState() != null) {
                mWebView.getRunTimeState().setStatusBarTextColor(textColor);
            }
        }

    }


    public void setPosition(String position) {
        if (TextUtils.isEmpty(position)) {
            return;
        }
        // The position is recorded before it is applied, so later setTextColor calls see it;
        // unknown values are recorded but change nothing on screen.
        if (mWebView.getRunTimeState() != null) {
            mWebView.getRunTimeState().setStatusBarPosition(position);
        }
        switch (position) {
            case "none":
                StatusBarHelper.statusBarFullScreenVisibility(mActivity.getWindow(), true);
                mStatusSpaceView.setVisibility(View.GONE);
                break;
            case "fixed":
                defaultStatusBarUI();
                // "fixed" and "default" both leave full screen; they differ only in whether the
                // status_space view is shown.
                mStatusSpaceView.setVisibility(View.GONE);
                StatusBarHelper.statusBarFullScreenVisibility(mActivity.getWindow(), false);
                break;
            case "default":
                defaultStatusBarUI();
                mStatusSpaceView.setVisibility(View.VISIBLE);
                StatusBarHelper.statusBarFullScreenVisibility(mActivity.getWindow(), false);
                break;
            default:
                break;
        }
    }

    //判断是否设置过状态栏文字颜色，如果设置过，根据当前运行状态设置
    public void defaultStatusBarUI() {
        // Runs only when the decor view's flags equal exactly SYSTEM_UI_FLAG_FULLSCREEN; that flag
        // combined with any other skips this step.
        if (mActivity.getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (mWebView.getRunTimeState() != null) {
                setTextColor(mWebView.getRunTimeState().getStatusBarTextColor());
            }
        }
    }

    @Override
    public void setStatusBar(StatusBarParams statusBarParams) {
        // setTextColor reads the position saved by an earlier setPosition call, so a position sent
        // in the same params changes how text color is handled only from the next call.
        setBackgroundColor(statusBarParams.mBackgroundColor);
        setTextColor(statusBarParams.mStatusBarColorType);
        setPosition(statusBarParams.mPosition);
    }

}
