/*
 * Shows one selectable avatar-and-name entry per account in a MobileTokenBean and, when one is
 * tapped, requests a token for that account's index through MultiUserTokenRequest. The view is
 * built in attachActivity, which inflates the layout and then fills it in initView; avatars
 * download on a background thread and are set on the main thread. When no callback id was given, a
 * token success is sent back as JSON through KwaiRouter; when one was, it becomes an H5 OAuth
 * login request. Closing, a token failure or an empty account list sets result 1001 and finishes.
 */
package com.kwai.sdk.subbus.account.login.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.BitmapUtil2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.view.CircleImageView;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.login.LoginHelper;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.callback.TokenCallback;
import com.kwai.sdk.subbus.account.login.request.H5OauthLoginRequest;
import com.kwai.sdk.subbus.account.login.request.MultiUserTokenRequest;

import java.lang.ref.WeakReference;

public class MultiUserSelectView extends FrameView {
    private static final String TAG = "MultiUserSelectView";
    /**
     * Left margin in dp for every account entry after the first, converted with ViewUtil.dp2px.
     */
    private static final int ICON_MARGIN = 79;
    private final int loginType;

    private LinearLayout mUserIconLL;
    private View mCloseBtn;
    private View mView;
    private MobileTokenBean mobileTokenBean;
    /**
     * Callback id passed to H5OauthLoginRequest; -1 means none was given, which the Bundle
     * constructor leaves in place, so a success is routed through KwaiRouter instead.
     */
    private long id = -1L;

    private static final String EXTRA_BIND_VIEW = "extra_bind_view";
    private static final String EXTRA_MOBILE_TOKEN = "extra_mobile_token";
    /**
     * Set only from the Bundle; picks which KwaiRouter route receives the token JSON, and also the
     * parse-failure notice.
     */
    private boolean isBindView = false;

    /**
     * Used when a callback id exists; the bean is used as given and isBindView stays false.
     */
    public MultiUserSelectView(Activity ctx, long callback, int loginType, MobileTokenBean mobileTokenBean) {
        super(ctx, null);
        this.mobileTokenBean = mobileTokenBean;
        this.id = callback;
        this.loginType = loginType;
    }

    /**
     * Must run after attachActivity has looked up mCloseBtn and mUserIconLL. Each entry's index is
     * captured in finalI, so a tap requests the token for that position in getUserInfos().
     */
    private void initView() {
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEventWithLoginTraceId("allin_sdk_kwai_multi_user_page_close_click", null);
                setResult(1001);
                finish();
            }
        });
        // A null or empty account list leaves nothing to choose, so the view sets 1001 and
        // finishes at once; the page-show event below is still tracked in both branches.
        if (mobileTokenBean.getUserInfos() != null && mobileTokenBean.getUserInfos().size() > 0) {
            for (int i = 0; i < mobileTokenBean.getUserInfos().size(); i++) {
                final int finalI = i;
                MobileTokenBean.UserInfosBean userInfosBean = mobileTokenBean.getUserInfos().get(i);
                LinearLayout userItemLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(), "kwai_view_kwai_multi_user_item"), null);
                CircleImageView userIcon = (CircleImageView) userItemLayout.findViewById(ResourceUtil.getId(getActivity(), "user_icon"));
                TextView userNameTV = (TextView) userItemLayout.findViewById(ResourceUtil.getId(getActivity(), "user_name"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    params.leftMargin = ViewUtil.dp2px(ICON_MARGIN);
                }
                mUserIconLL.addView(userItemLayout, params);
                // A weak reference keeps the background download from holding the icon view; if
                // the reference is cleared first, the bitmap is dropped.
                loadImageFromServer(userInfosBean.getHeadUrl(), new WeakReference<>(userIcon));
                userNameTV.setText(userInfosBean.getName());
                userItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackEventWithLoginTraceId("allin_sdk_kwai_multi_user_page_item_click", null);
                        MultiUserTokenRequest multiUserTokenRequest = new MultiUserTokenRequest(mobileTokenBean, finalI, new TokenCallback() {

                            @Override
                            public void onFailure() {
                                Logger2.error(TAG, " error to GamePhoneMultiUserSelectRequest");
                                setResult(1001);
                                finish();
                            }

                            @Override
                            public void onSuccess(MobileTokenBean mobileTokenBean) {
                                if (id == -1L) {
                                    if (isBindView) {
                                        KwaiRouter.getInstance().get("view_multi_user_select").callback(new Gson().toJson(mobileTokenBean));
                                    } else {
                                        KwaiRouter.getInstance().get("view_phone_sms_input").callback(new Gson().toJson(mobileTokenBean));
                                    }
                                    finish();
                                } else {
                                    // Result 1002 is set whether or not the response reports
                                    // success; only a successful response starts the H5 OAuth
                                    // request.
                                    if (mobileTokenBean.isSuccess()) {
                                        H5OauthLoginRequest h5OauthLoginRequest = new H5OauthLoginRequest(id, loginType, LoginHelper.buildOauthParams(mobileTokenBean));
                                        h5OauthLoginRequest.execute();
                                    }
                                    setResult(1002);
                                    finish();
                                }
                            }
                        });
                        multiUserTokenRequest.execute();
                    }
                });
            }
        } else {
            setResult(1001);
            finish();
        }
        EventTracker.trackEventWithLoginTraceId("allin_sdk_kwai_multi_user_page_show", null);

    }

    /**
     * Static, so the Runnables keep no reference to the view instance. A null download, an
     * undecodable image or a cleared reference ends the task silently; an OutOfMemoryError is
     * logged instead of propagating, and other errors are not caught here.
     */
    private static void loadImageFromServer(final String url, final WeakReference<ImageView> imageView) {
        KwaiUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[]
                            data = BitmapUtil2.downloadBytes(url);
                    if (data == null) {
                        return;
                    }
                    final Bitmap bitmap = BitmapUtil2.decodeBytes(data);
                    if (bitmap == null) {
                        return;
                    }
                    if (imageView == null || imageView.get() == null) {
                        return;
                    }

                    KwaiUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread because the reference can be
                            // cleared between the background check and this post.
                            if (imageView.get() != null) {
                                imageView.get().setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (OutOfMemoryError e) {
                    Logger2.error(TAG, e.getMessage() + "");
                }
            }
        });

    }


    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Layout and ids are resolved by name through ResourceUtil; initView depends on the two
        // views found here, so it must stay last.
        mView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayout(getActivity(), "kwai_view_kwai_multi_user_select"), null);
        mUserIconLL = (LinearLayout) mView.findViewById(ResourceUtil.getId(getActivity(), "user_icons"));
        mCloseBtn = mView.findViewById(ResourceUtil.getId(getActivity(), "close_btn"));
        initView();
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Builds the view from a Bundle that carries the token bean as JSON. loginType is fixed at 0
     * and id stays -1, so a success is always routed through KwaiRouter. If parsing throws, the
     * caller's route is notified (an empty string on the bind route, the JSON of an empty string
     * otherwise) and the view finishes.
     */
    public MultiUserSelectView(Activity activity, Bundle params) {
        super(activity, params);
        loginType = 0;
        isBindView = params.getBoolean(EXTRA_BIND_VIEW, false);
        Logger2.debug(TAG, " isBindView : " + isBindView);
        try {
            mobileTokenBean = new Gson().fromJson(params.getString(EXTRA_MOBILE_TOKEN), MobileTokenBean.class);
        } catch (Exception e) {
            if (isBindView) {
                KwaiRouter.getInstance().get("view_bind").callbackUnRemove("");
            } else {
                KwaiRouter.getInstance().get("view_phone_sms_input").callback(new Gson().toJson(""));
            }
            finish();
        }
    }

}
