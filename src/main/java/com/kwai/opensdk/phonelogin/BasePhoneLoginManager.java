/*
 * Holds the shared state and screens of a phone login flow: the host Activity from init, the
 * request code and listener from gotoLogin, and a loading overlay, all driven through a Handler on
 * the main looper. A raw server response given to showAuthWebView is parsed on the main thread and
 * routed by its "result" field: 1 opens an H5 authorization page whose cookie is built from the
 * response, 100110031 opens a list of accounts to choose from, and any other value goes to
 * showErrorTip. Choosing an account fetches a new token on a background thread and passes it back
 * into showH5AuthView. release clears the Activity, handler and listener, so tasks posted through
 * runOnMainThread after that are dropped. init must come before any view is shown, because every
 * view is built on mActivity.
 */
package com.kwai.opensdk.phonelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.utils.DataUtil;
import com.kwai.opensdk.GameTokenManager;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.common.Constant;
import com.kwai.opensdk.view.FrameView;
import com.kwai.opensdk.view.FrameViewContainer;
import com.kwai.opensdk.view.KwaiH5LoginView;
import com.kwai.opensdk.view.LoadingView;
import com.kwai.opensdk.view.MultiUserSelectView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasePhoneLoginManager {
    private static final String TAG = "BasePhoneLoginManager";
    protected Activity mActivity;
    protected int mRequestCode;
    /**
     * Set by gotoLogin and nulled by release; every notification checks it for null because
     * release can run while background work is still pending.
     */
    PhoneLoginListener mLoginListener;
    /**
     * Bound to the main looper, so runnables posted from AsyncTask threads run on the UI thread;
     * it is null after release.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Only written and cleared inside runnables posted to the main handler, so show and dismiss
     * requests run in the order they were posted.
     */
    private LoadingView mLoadingView;

    /**
     * Joins three name=value pairs with semicolons; missing fields become empty values through
     * optString. Example: {"kuaishou.oauth_st":"abc","userId":"7"} gives
     * "kuaishou.oauth_st=abc;userId=7;did=" followed by the device id.
     */
    private String getCookie(JSONObject response) {
        String oauthSt = response.optString("kuaishou.oauth_st");
        String userId = response.optString("userId");
        String kuaishou_oauth_st = "kuaishou.oauth_st=" + oauthSt;
        String user_id = "userId=" + userId;
        String did = "did=" + DataUtil.getDeviceId();
        return kuaishou_oauth_st + ";" + user_id + ";" + did;
    }

    /**
     * Posted rather than run directly, so background threads may call it; the null check makes
     * repeated calls do nothing after the first.
     */
    protected void dismissLoadingView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    mLoadingView.removeSelf();
                    mLoadingView = null;
                }
            }
        });
    }

    /**
     * The base version only records the request code and listener; onActivityResult later compares
     * incoming results against this code.
     */
    public void gotoLogin(int requestCode, final PhoneLoginListener listener) {
        mLoginListener = listener;
        mRequestCode = requestCode;
    }

    public void init(Activity act) {
        mActivity = act;
    }

    /**
     * Results for any other request code are ignored; a matching one closes the overlay and tells
     * the listener the third-party view is gone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mRequestCode) {
            dismissLoadingView();
            if (mLoginListener != null) {
                mLoginListener.onHideThirdView();
            }
        }
    }

    /**
     * The dismissal is posted before the handler is nulled, so it still runs; after this,
     * runOnMainThread returns without doing anything.
     */
    public void release() {
        dismissLoadingView();
        mActivity = null;

        if (mMainThreadHandler != null) {
            // A null runnable removes nothing, so the dismissal posted above still runs.
            mMainThreadHandler.removeCallbacks(null);
        }
        mMainThreadHandler = null;
        mLoginListener = null;
    }

    /**
     * Returns silently once release has nulled the handler, so late callbacks from background
     * threads are dropped instead of failing.
     */
    protected void runOnMainThread(Runnable runnable) {
        if (mMainThreadHandler == null) {
            return;
        }
        mMainThreadHandler.post(runnable);
    }

    /**
     * The response is raw JSON text; a parse failure closes the overlay and reports code 0 with
     * the exception message.
     */
    protected void showAuthWebView(final int requestCode, final String scope, final String response) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject res = new JSONObject(response);
                    if (res.optInt("result") == 1) {
                        // No dismiss on this branch because showH5AuthView closes the overlay
                        // itself.
                        showH5AuthView(requestCode, scope, res);
                    } else if (res.optInt("result") == 100110031) {
                        dismissLoadingView();
                        showMultiUserSelectView(requestCode, scope, res);
                    } else {
                        dismissLoadingView();
                        showErrorTip(res.optInt("result"), res.optString("error_msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingView();
                    showErrorTip(0, e.getMessage() + "");
                }
            }
        });
    }

    protected void showErrorTip(int code, String msg) {
        throw new RuntimeException("showErrorTip");
    }

    /**
     * Builds views, so it must run on the main thread; every caller here reaches it through a
     * posted runnable.
     */
    protected void showH5AuthView(int requestCode, String scope, JSONObject jData) {
        if (mLoginListener != null) {
            mLoginListener.onShowThirdView();
        }
        dismissLoadingView();
        Bundle bundle = new Bundle();
        // The URL comes from Constant.getWebLoginUrl with the app id, the requested scope and
        // fixed arguments.
        String url = Constant.getWebLoginUrl(CommonConfigManager.getAppId(), "code", "1234", scope,
                KwaiAPIFactory.getContext());
        bundle.putString("extra_url", url);
        bundle.putInt("extra_request_code", requestCode);
        String cookie = getCookie(jData);
        bundle.putString("extra_cookie", cookie);
        bundle.putBoolean("extra_is_authorization_h5_page", true);

        FrameView contentView = new KwaiH5LoginView(mActivity, bundle);
        contentView.setRequest(requestCode);

        // Reuses the current frame container if one exists, so the page stacks on top of any frame
        // already shown.
        FrameViewContainer container = FrameViewContainer.getCurrent();
        if (container == null) {
            container = FrameViewContainer.newInstance(mActivity);
        }
        container.addFrame(mActivity, contentView);
    }

    /**
     * Posted like the dismissal, so a dismiss posted after this call on the same handler runs
     * after the overlay exists.
     */
    protected void showLoadingView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mLoadingView = LoadingView.show(mActivity, false);
            }
        });
    }

    /**
     * Expects a "userInfos" array plus countryCode, multiUserToken and phone; if getJSONArray
     * finds no array it throws, and the catch below reports code 0.
     */
    protected void showMultiUserSelectView(final int requestCode, final String scope, final JSONObject res) {
        if (mLoginListener != null) {
            mLoginListener.onShowThirdView();
        }
        FrameView contentView;
        final List<MultiUserSelectView.MultiUserInfo> data = new ArrayList<>();
        try {
            final String countryCode = res.optString("countryCode");
            final String multiUserToken = res.optString("multiUserToken");
            final String phone = res.optString("phone");
            // A null userInfo means the list was closed without a choice, which only hides the
            // third-party view; a real choice shows the overlay and fetches a token off the main
            // thread.
            final MultiUserSelectView.UserSelectListener selectListener = new MultiUserSelectView.UserSelectListener() {
                @Override
                public void onSelected(final MultiUserSelectView.MultiUserInfo userInfo) {
                    if (userInfo == null) {
                        if (mLoginListener != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLoginListener != null) {
                                        mLoginListener.onHideThirdView();
                                    }
                                }
                            });
                        }
                        return;
                    }
                    showLoadingView();
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Blocking call on an AsyncTask thread; it combines the selected
                            // userId with countryCode, phone and multiUserToken from the first
                            // response.
                            String data = GameTokenManager.getTokenByTargetId(mActivity, countryCode, phone, multiUserToken, userInfo.userId);
                            dismissLoadingView();
                            // An empty token response reports -10002 with an empty message and
                            // hides the third-party view.
                            if (TextUtils.isEmpty(data)) {
                                showErrorTip(-10002, "");
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLoginListener != null) {
                                            mLoginListener.onHideThirdView();
                                        }
                                    }
                                });
                                return;
                            }
                            try {
                                // The new response goes straight to showH5AuthView on the main
                                // thread, which builds the cookie from its oauth_st and userId.
                                final JSONObject res = new JSONObject(data);
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showH5AuthView(requestCode, scope, res);
                                    }
                                });
                            } catch (Exception e) {
                                // Text that is not valid JSON is logged, reported with code 0 and
                                // the message, and the view is hidden.
                                Log.e(TAG, e.getMessage() + "");
                                showErrorTip(0, e.getMessage() + "");
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLoginListener != null) {
                                            mLoginListener.onHideThirdView();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            };
            JSONArray jUserList = res.getJSONArray("userInfos");
            for (int i = 0; i < jUserList.length(); i++) {
                JSONObject jUser = jUserList.getJSONObject(i);
                // Each entry becomes one MultiUserInfo built from its name, headUrl and userId, in
                // array order.
                if (jUser != null) {
                    data.add(new MultiUserSelectView.MultiUserInfo(jUser.optString("name"),
                            jUser.optString("headUrl"), jUser.optString("userId")));
                }
            }
            contentView = new MultiUserSelectView(mActivity, selectListener, data);

            FrameViewContainer container = FrameViewContainer.getCurrent();
            if (container == null) {
                container = FrameViewContainer.newInstance(mActivity);
            }
            container.addFrame(mActivity, contentView);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
            showErrorTip(0, e.getMessage() + "");
        }
    }
}
