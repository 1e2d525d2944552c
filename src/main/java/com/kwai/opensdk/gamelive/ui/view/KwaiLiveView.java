/*
 * Shows a screen that obtains a live-streaming grant or a watch-live grant. The grant comes either
 * from an external app, reached through GameKwaiLoginRequest, or from a phone-number flow run by
 * PhoneCodeLoginManager and PhonePWFreeLoginManager. attachActivity registers this view as the
 * live handler, reads the game id, token and anchor flag, inflates the layout and wires the
 * controls; updateLoginArea then decides which of the three login areas is visible. Phone flows
 * come back through onActivityResult under request code 1000, where a background task turns the
 * returned code into a LiveInfo and passes it to onLiveResponse. onLiveResponse and finish report
 * success or cancel to the anchor listener list or the watch listener list, chosen by isAnchor.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.manager.ToastManager;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.IWatchLiveListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.login.h5.H5LoginResponse;
import com.kwai.common.utils.PackageUtil;
import com.kwai.common.utils.PreferenceUtil;
import com.kwai.common.utils.SoftKeyBoardUtils;
import com.kwai.common.view.DuplicatedClickFilter;
import com.kwai.opensdk.BuzConfig;
import com.kwai.opensdk.GameTokenManager;
import com.kwai.opensdk.ILiveHandler;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.login.GameKwaiLoginRequest;
import com.kwai.opensdk.login.UserSelectLoginMode;
import com.kwai.opensdk.phonelogin.PhoneCodeListener;
import com.kwai.opensdk.phonelogin.PhoneCodeLoginManager;
import com.kwai.opensdk.phonelogin.PhoneLoginListener;
import com.kwai.opensdk.phonelogin.PhonePWFreeLoginManager;
import com.kwai.opensdk.phonelogin.pwfree.base.GetPhoneListener;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;
import com.kwai.opensdk.view.FrameView;
import com.kwai.opensdk.view.LoadingView;

import java.util.List;

import org.json.JSONObject;

/**
 * Kwai 账号授权页 View
 */
public class KwaiLiveView extends FrameView implements TextWatcher, ILiveHandler {
    /**
     * Package names probed by isKwaiAppSupportAPI; either one reporting a high enough API level is
     * enough to enable the app login mode.
     */
    public static final String PACKAGE_NAME_KWAI = "com.smile.gifmaker";
    public static final String PACKAGE_NAME_NEBULA = "com.kuaishou.nebula";
    public static final String APP_SCHEME_KWAI = "kwai://authorization";
    public static final String APP_SCHEME_NEBULA = "ksnebula://authorization";
    //最小kwai 版本支持
    public static final int KWAI_OAUTH_MIN_LEVEL = 2;

    /**
     * Bundle keys read by processParams; the id and token keys are also reused as the JSON field
     * names in the app login request.
     */
    public static final String EXTRA_GAME_ID = "extra_game_id";
    public static final String EXTRA_GAME_TOKEN = "extra_game_token";
    public static final String EXTRA_IS_ANCHOR = "extra_is_anchor";
    private static final String TAG = "KwaiLiveView";
    /**
     * Selects the anchor path when true: it picks the scopes, the dialog and error titles, and
     * which listener list receives callbacks. It stays true when the bundle lacks the key.
     */
    private boolean isAnchor = true;

    private LoadingView mLoadingView; //loading 提示框
    private View mView;

    private LinearLayout mPhoneQuickLoginArea; //phone 快速登录 容器
    private LinearLayout mPhoneNumArea; //电话号码 容器
    private LinearLayout mKwaiLoginArea; //快手直接登录 容器
    private LinearLayout mBottomArea; //bottom 容器

    private ImageView mCloseBtn; //关闭按钮

    private ViewGroup mCtccInfoLayout;//中国电信 底部容器
    private TextView mPhoneNumTv; //手机号码 显示
    private TextView mPhoneQuickLoginTv; //快速登录 按钮
    private EditText mPhoneNumInputEdt; //输入电话号码 输入框
    private TextView mPhoneNumNextTv; //输入电话号码 -> 下一步按钮
    private TextView mKwaiLoginTv ; //快手直接登录 按钮
    private TextView mUserProtoTipTv; //用户协议 提示信息
    private LinearLayout mLoginTypeArea;
    private ImageView mPhoneIv; //登录类型区域的手机图标
    private ImageView mKwaiIv;

    private LinearLayout mPhoneNumBottomArea;
    private TextView mPhoneNumBottomTv; //登录类型区域的（适用于快手登录下面）使用手机号登录按钮
    private LinearLayout mKwaiBottomArea;
    private TextView mKwaiBottomTv; //登录类型区域的（适用于手机号登录下面）使用快手登录按钮

    /**
     * Guards the one-time setup in onPhoneNumberLoginMode, which is the phone number lookup and
     * restoring the last typed number, so it runs only the first time that mode is shown.
     */
    private boolean mFirstSelectPhoneNum = true;
    /**
     * Set only when a response with result code 1; finish treats null here as a cancel by the
     * user.
     */
    private LiveInfo mLiveInfo;

    /**
     * Set when getPhoneNum succeeds; once it is non-null, updateLoginArea(null) prefers quick
     * login over phone-number login when app login is not possible.
     */
    private PWFreeType mPWFreeType = null;

    private PhonePWFreeLoginManager mPhonePWFreeLoginManager = new PhonePWFreeLoginManager();
    private PhoneCodeLoginManager mPhoneCodeLoginManager = new PhoneCodeLoginManager();
    private String gameId;
    private String gameToken;

    /**
     * Posted with a delay by showKeyBoard and removed by hideKeyBoard, so a pending keyboard popup
     * is dropped if the screen leaves phone mode before it fires.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            SoftKeyBoardUtils.showSoftKeyBoard(getActivity(), mPhoneNumInputEdt);
        }
    };
    /**
     * Kept because the parameters are parsed later, in attachActivity, not in the constructor.
     */
    private final Bundle mParams;

    /**
     * Only stores the bundle; views and managers are set up when attachActivity runs.
     */
    public KwaiLiveView(Activity activity, Bundle params) {
        super(activity, params);
        mParams = params;
    }

    @Override
    public void processParams(Bundle params) {
        gameId = params.getString(EXTRA_GAME_ID);
        gameToken = params.getString(EXTRA_GAME_TOKEN);
        // A missing extra falls back to true, the anchor path.
        isAnchor = params.getBoolean(EXTRA_IS_ANCHOR, true);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Registers this view as the current live handler; detachedActivity clears the
        // registration again.
        KwaiAPIFactory.setLiveHandler(this);
        processParams(mParams);
        mView = LayoutInflater.from(activity).inflate(ResourceManager.findLayoutByName(getActivity(), "live_view_kwai_bind"), null);
        // Both managers must be initialised before initView, because initView calls
        // updateLoginArea, which can start getPhoneNum on the password-free manager straight away.
        mPhonePWFreeLoginManager.init(activity);
        mPhoneCodeLoginManager.init(activity);
        initView();
    }

    @Override
    public void detachedActivity() {
        super.detachedActivity();
        KwaiAPIFactory.setLiveHandler(null);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onLiveResponse(final LiveInfo response) {
        if (mIsAttach) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes the loading view shown by onActivityResult, whatever the outcome.
                    hideDialog();
                    if (response != null) {
                        // Result code 1 counts as success; mLiveInfo is stored before finish runs,
                        // so finish does not also report a cancel.
                        if (response.getResultCode() == 1) {
                            mLiveInfo = response;
                            callGetLiveSuccess(mLiveInfo);
                            finish();
                        } else {
                            // The response's own error text wins; otherwise GameTokenManager maps
                            // the code and message to a text. If both are empty, no dialog appears
                            // and the screen stays open.
                            if (!TextUtils.isEmpty(response.getErrorMsg())) {
                                String defaultTitleKey = isAnchor ? "kwai_livesdk_live_grant_fail"
                                        : "kwai_livesdk_watch_live_grant_fail";
                                showMsg(ResourceManager.getString(getActivity(), defaultTitleKey), response.getErrorMsg());
                            } else if (!TextUtils.isEmpty(GameTokenManager.getErrorMsg(response.getResultCode(), response.getErrorMsg()))) {
                                String defaultTitleKey = isAnchor ? "kwai_livesdk_live_grant_fail"
                                        : "kwai_livesdk_watch_live_grant_fail";
                                showMsg(ResourceManager.getString(getActivity(), defaultTitleKey), GameTokenManager.getErrorMsg(response.getResultCode(), response.getErrorMsg()));
                            }
                        }
                    } else {
                        // A null response is shown as a grant failure together with the
                        // network-check string.
                        String defaultTitleKey = isAnchor ? "kwai_livesdk_live_grant_fail"
                                : "kwai_livesdk_watch_live_grant_fail";
                        showMsg(ResourceManager.getString(getActivity(), defaultTitleKey), ResourceManager.getString(getActivity(), "kwai_livesdk_check_network"));
                    }
                }
            });
        }
    }

    @Override
    public void onLoginResponse(GameLoginResponse response) {

    }

    @Override
    public void finish() {
        super.finish();
        if (mLiveInfo == null) {
            callLiveCancelByUser();
        }
        mPhonePWFreeLoginManager.release();
        mPhoneCodeLoginManager.release();
        mPhoneNumInputEdt.removeTextChangedListener(this);
    }

    /**
     * 回调直播权限授权 成功
     */
    public void callGetLiveSuccess(final LiveInfo liveInfo) {
        // Anchor mode notifies the live account listeners, and watch mode notifies the watch
        // listeners. Each listener gets its own post to a main-thread Handler, so the callbacks
        // run later on the main thread in list order, even when this method is already called
        // there. A null or empty list means nothing is posted.
        if (isAnchor) {
            final List<ILiveInfoListener> liveAccountListenerList = KwaiAPIFactory.getLiveAccountListenerList();
            if (liveAccountListenerList != null && liveAccountListenerList.size() > 0) {
                final Handler handler = new Handler(Looper.getMainLooper());
                for (final ILiveInfoListener item : liveAccountListenerList) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            item.onSuccess(liveInfo);
                        }
                    });
                }
            }
        } else {
            final List<IWatchLiveListener> clientWatchListenerList = KwaiAPIFactory.getClientWatchListenerList();
            if (clientWatchListenerList != null && clientWatchListenerList.size() > 0) {
                final Handler handler = new Handler(Looper.getMainLooper());
                for (final IWatchLiveListener item : clientWatchListenerList) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            item.onSuccess(liveInfo);
                        }
                    });
                }
            }
        }
    }

    /**
     * Uses the same dispatch as callGetLiveSuccess but calls onFail. Anchor listeners get code
     * 1008 and watch listeners get code 1011, each with the fixed message shown.
     */
    private void callLiveCancelByUser() {
        if (isAnchor) {
            List<ILiveInfoListener> liveAccountListenerList = KwaiAPIFactory.getLiveAccountListenerList();
            if (liveAccountListenerList != null && liveAccountListenerList.size() > 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                for (final ILiveInfoListener item : liveAccountListenerList) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            item.onFail(1008, "request live permission cancel by user");
                        }
                    });
                }
            }
        } else {
            List<IWatchLiveListener> clientWatchListenerList = KwaiAPIFactory.getClientWatchListenerList();
            if (clientWatchListenerList != null && clientWatchListenerList.size() > 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                for (final IWatchLiveListener item : clientWatchListenerList) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            item.onFail(1011, "request watch live permission cancel by user");
                        }
                    });
                }
            }
        }
    }

    /**
     * Every view is found by resource name through ResourceManager, so the layout must define each
     * named id. Only the three setText calls are null-checked; the close button, the login
     * buttons, the icons, the bottom texts and the input are used directly.
     */
    private void initView() {
        mCloseBtn = mView.findViewById(ResourceManager.findIdByName(getActivity(), "close_btn"));

        mPhoneQuickLoginArea = mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_quick_login_area"));
        mCtccInfoLayout = mView.findViewById(ResourceManager.findIdByName(getActivity(), "ll_ctcc_info"));
        mPhoneNumTv = mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_num"));
        mPhoneQuickLoginTv = mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_quick_login_btn"));

        mPhoneNumArea = mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_area"));
        mPhoneNumInputEdt = mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_num_input_edt"));
        mPhoneNumNextTv = mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_num_next_btn"));

        mKwaiLoginArea = mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_login_area"));
        mKwaiLoginTv = mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_login_btn"));
        mUserProtoTipTv = mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_user_proto_tip"));
        mBottomArea = mView.findViewById(ResourceManager.findIdByName(getActivity(), "bottom_area"));
        mLoginTypeArea = mView.findViewById(ResourceManager.findIdByName(getActivity(), "login_type_area"));
        mPhoneIv = mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_iv"));
        mKwaiIv = mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_iv"));
        mPhoneNumBottomArea = mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_num_bottom_area"));
        mPhoneNumBottomTv = mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_num_bottom_tv"));
        mKwaiBottomArea = mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_bottom_area"));
        mKwaiBottomTv = mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_bottom_tv"));

        // The app label is set on both the main and the bottom app-login buttons; the phone label
        // is set on the bottom phone-login button.
        String liveByKwai = ResourceManager.getString(getActivity(), "kwai_livesdk_live_by_kwai");
        String liveByPhone = ResourceManager.getString(getActivity(), "kwai_livesdk_live_by_phone_black_tag");

        if( mKwaiLoginTv != null ) {
            mKwaiLoginTv.setText(liveByKwai);
        }

        if( mKwaiBottomTv != null ) {
            mKwaiBottomTv.setText(liveByKwai);
        }
        if (mPhoneNumBottomTv != null) {
            mPhoneNumBottomTv.setText(liveByPhone);
        }
        // Null lets updateLoginArea choose the starting mode. At this point mPWFreeType is still
        // null, so the choice is either app login or phone-number login.
        updateLoginArea(null);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One filter instance is shared by the button, the icon and the bottom text, so its 2000L
        // interval applies to clicks on all three together.
        DuplicatedClickFilter clickLoginFilter = new DuplicatedClickFilter(2000L) {
            @Override
            public void doClick(View v) {
                try {
                    // The game id and token travel as a JSON string, for example
                    // {"extra_game_id":"g1","extra_game_token":"t1"}.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(EXTRA_GAME_ID, gameId);
                    jsonObject.put(EXTRA_GAME_TOKEN, gameToken);

                    // The scopes come from CommonConfig here but from BuzConfig in the phone
                    // flows; the anchor flag selects the live or the watch scope and the matching
                    // log tag.
                    String scopes = isAnchor ? CommonConfig.getInstance().getLiveScope() : CommonConfig.getInstance().getWatchScope();
                    String logParam = isAnchor ? "kwai.live" : "kwai.watchlive";

                    GameKwaiLoginRequest gameKwaiLoginRequest = new GameKwaiLoginRequest(scopes,
                            jsonObject.toString(), CommonConfig.TYPE, KwaiLoginType.APP, logParam);
                    executeRequest(gameKwaiLoginRequest);
                } catch (Exception e) {
                    Log.e("kwaiLive", e.getMessage());
                }
            }
        };

        mKwaiLoginTv.setOnClickListener(clickLoginFilter);
        mKwaiIv.setOnClickListener(clickLoginFilter);
        mKwaiBottomTv.setOnClickListener(clickLoginFilter);

        // Lets afterTextChanged enable the next button only while the input is non-empty; finish
        // removes this watcher again.
        mPhoneNumInputEdt.addTextChangedListener(this);

        mPhoneNumNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hiding first also cancels any delayed keyboard popup before the login flow takes
                // over the screen.
                hideKeyBoard();

                final String phoneNum = mPhoneNumInputEdt.getText().toString();
                // Saved under the "kwai" key, and read back the first time phone-number mode is
                // shown.
                PreferenceUtil.saveLastInputPhoneNum(getActivity(), "kwai", phoneNum);

                String scopes ;
                if (isAnchor) {
                    scopes = BuzConfig.getLiveScope();
                } else {
                    scopes = BuzConfig.getWatchScope();
                }
                final String finalScopes = scopes;
                // Hides this whole view while the manager shows its own screen and makes it
                // visible again afterwards.
                final PhoneLoginListener listener = new PhoneLoginListener() {

                    @Override
                    public void onHideThirdView() {
                        getView().setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShowThirdView() {
                        getView().setVisibility(View.GONE);
                    }
                };

                // If a code was already sent for this number, login continues at once. Otherwise a
                // code is sent first, and gotoKwaiLogin runs only in onSendSuccess. Request code
                // 1000 is the one onActivityResult checks.
                if (mPhoneCodeLoginManager.hasSendSmsCode(phoneNum)) {
                    mPhoneCodeLoginManager.gotoKwaiLogin(1000, phoneNum, scopes, listener);
                } else {

                    PhoneCodeListener phoneCodeListener = new PhoneCodeListener() {
                        @Override
                        public void onSendSuccess() {
                            mPhoneCodeLoginManager.gotoKwaiLogin(1000, phoneNum, finalScopes, listener);
                        }

                        @Override
                        public void onSendFailure(int errorCode, String errorMsg) {
                            // An empty server message falls back to the string resource for a
                            // failed SMS send.
                            if (TextUtils.isEmpty(errorMsg)) {
                                ToastManager.showToast(getActivity(),
                                        ResourceManager.getString(getActivity(), "kwai_livesdk_kwai_sms_send_error"));

                            } else {
                                ToastManager.showToast(getActivity(), errorMsg);
                            }
                        }
                    };
                    mPhoneCodeLoginManager.sendKwaiSmsCode(phoneNum, phoneCodeListener);
                }
            }
        });

        // The phone icon and the bottom phone text both force phone-number mode instead of letting
        // updateLoginArea choose.
        mPhoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoginArea(UserSelectLoginMode.PHONE_NUM_LOGIN);
            }
        });

        mPhoneNumBottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoginArea(UserSelectLoginMode.PHONE_NUM_LOGIN);
            }
        });

        // Quick login passes no phone number; it uses the password-free manager with the same
        // request code 1000 and the same show/hide handling of this view.
        mPhoneQuickLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scopes ;
                if (isAnchor) {
                    scopes = BuzConfig.getLiveScope();
                } else {
                    scopes = BuzConfig.getWatchScope();
                }
                mPhonePWFreeLoginManager.gotoKwaiLogin(1000, scopes, new PhoneLoginListener() {
                    @Override
                    public void onShowThirdView() {
                        getView().setVisibility(View.GONE);
                    }

                    @Override
                    public void onHideThirdView() {
                        getView().setVisibility(View.VISIBLE);

                    }
                });
            }
        });
    }

    //检查 快手app 是否支持授权接口
    public boolean isKwaiAppSupportAPI(Context context) {
        // True if either package reports a level of at least 2; for example, level 1 for the first
        // package and level 3 for the second still passes.
        return getKwaiAppSupportAPILevel(context, PACKAGE_NAME_KWAI) >= KWAI_OAUTH_MIN_LEVEL || getKwaiAppSupportAPILevel(context, PACKAGE_NAME_NEBULA) >= KWAI_OAUTH_MIN_LEVEL;
    }

    public int getKwaiAppSupportAPILevel(Context context, String pkgName) {
        return PackageUtil.getKwaiAppSupportAPILevel(context, pkgName);
    }


    /**
     * Requires both that PackageUtil finds the app installed and that its API level is high
     * enough.
     */
    private boolean isInstallKwaiApp() {

        return PackageUtil.isKwaiAppInstalled(getActivity()) && isKwaiAppSupportAPI(getActivity());

    }

    /**
     * With a null mode, the order is: app login if available, then quick login once a PWFreeType
     * is known, otherwise phone number. For example, with no app and a successful getPhoneNum, the
     * result is QUICK_LOGIN. A non-null mode is applied as given.
     */
    private void updateLoginArea(UserSelectLoginMode mode) {
        if (mode == null) {
            if( isInstallKwaiApp() ) {
                mode = UserSelectLoginMode.KWAI_LOGIN;
            } else if( mPWFreeType != null ) {
                mode = UserSelectLoginMode.QUICK_LOGIN;
            } else {
                mode = UserSelectLoginMode.PHONE_NUM_LOGIN;
            }
        }
        if (mode == UserSelectLoginMode.KWAI_LOGIN) {
            onKwaiAppLoginMode();
        } else if (mode == UserSelectLoginMode.PHONE_NUM_LOGIN) {
            onPhoneNumberLoginMode();
        } else if (mode == UserSelectLoginMode.QUICK_LOGIN) {
            onPhoneQuickLoginMode();
        }
    }

    /**
     * Shows only the app-login area, builds the agreement tip, and offers phone login in the
     * bottom area with the login-type row hidden.
     */
    private void onKwaiAppLoginMode() {
        mKwaiLoginArea.setVisibility(View.VISIBLE);
        mPhoneQuickLoginArea.setVisibility(View.GONE);
        mPhoneNumArea.setVisibility(View.GONE);

        String userProtoTip = ResourceManager.getString(getActivity(), "kwai_livesdk_phone_num_tip");

        SpannableString spannableString = new SpannableString(userProtoTip);
        // The tip string must contain a 《 before the last 》. The span runs from the last 《 to the
        // last 》 inclusive, hence endIndex + 1. For example, in "读《协议》" startIndex is 1, endIndex
        // is 4, and indices 1 to 4 are covered.
        final int startIndex = userProtoTip.lastIndexOf("《");
        final int endIndex = userProtoTip.lastIndexOf("》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            // The empty override drops ClickableSpan's default link colour and underline, so the
            // ForegroundColorSpan below decides how the title looks.
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                gotoShowPolicy();
            }
        };
        spannableString.setSpan(clickableSpan, startIndex, endIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#FF5000"));
        spannableString.setSpan(blueSpan, startIndex, endIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mUserProtoTipTv.setText(spannableString);
        // The TextView needs LinkMovementMethod for taps to reach the ClickableSpan.
        mUserProtoTipTv.setMovementMethod(LinkMovementMethod.getInstance());

        mBottomArea.setVisibility(View.VISIBLE);
        mLoginTypeArea.setVisibility(View.GONE);

        mKwaiBottomArea.setVisibility(View.GONE);
        mPhoneNumBottomArea.setVisibility(View.VISIBLE);

        //隐藏键盘
        hideKeyBoard();
    }


    private void onPhoneQuickLoginMode() {
    }

    /**
     * The lookup starts only on the first visit. On success, work is posted to the UI thread that
     * stores the type, switches to quick login and shows the number. On error, it is only logged
     * and the screen stays in phone-number mode.
     */
    private void onPhoneNumberLoginMode() {
        if (mFirstSelectPhoneNum) {
            mPhonePWFreeLoginManager.getPhoneNum(new GetPhoneListener() {
                @Override
                public void onError(final PWFreeType type, int opType, int errorCode, String errorMsg) {
                    Log.e(TAG, " getPhoneNum error type:" + type + " code:" + errorCode + " msg:" + errorMsg);
                }

                @Override
                public void onSuccess(final PWFreeType type, final String phone) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPWFreeType = type;
                            updateLoginArea(UserSelectLoginMode.QUICK_LOGIN);
                            mPhoneNumTv.setText(phone);
                        }
                    });

                }
            });

            // The number saved by the next button in an earlier use is restored, with the cursor
            // placed after its last digit.
            String lastInputPhoneNum = PreferenceUtil.getLastInputPhoneNum(getActivity(), "kwai");
            if (!TextUtils.isEmpty(lastInputPhoneNum)) {
                mPhoneNumInputEdt.setText(lastInputPhoneNum);
                mPhoneNumInputEdt.setSelection(lastInputPhoneNum.length());
            }
        }
        // Cleared after the first pass, so later switches back to this mode skip the lookup and
        // the restore.
        mFirstSelectPhoneNum = false;

        mPhoneNumArea.setVisibility(View.VISIBLE);
        mKwaiLoginArea.setVisibility(View.GONE);
        mPhoneQuickLoginArea.setVisibility(View.GONE);

        String userProtoTip = ResourceManager.getString(getActivity(), "kwai_livesdk_phone_num_tip");

        SpannableString spannableString = new SpannableString(userProtoTip);
        final int startIndex = userProtoTip.lastIndexOf("《");
        final int endIndex = userProtoTip.lastIndexOf("》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                gotoShowPolicy();
            }
        };
        spannableString.setSpan(clickableSpan, startIndex, endIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#FF5000"));
        spannableString.setSpan(blueSpan, startIndex, endIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mUserProtoTipTv.setText(spannableString);
        mUserProtoTipTv.setMovementMethod(LinkMovementMethod.getInstance());

        mBottomArea.setVisibility(View.VISIBLE);

        // Mirrors afterTextChanged, so the next button matches the text restored above or kept
        // from an earlier visit.
        if (mPhoneNumInputEdt.getText().length() > 0) {
            mPhoneNumNextTv.setClickable(true);
            mPhoneNumNextTv.setEnabled(true);
        } else {
            mPhoneNumNextTv.setClickable(false);
            mPhoneNumNextTv.setEnabled(false);
        }
        // When app login is available, the bottom offers a switch back to it; otherwise the whole
        // bottom area is hidden.
        if (isInstallKwaiApp()) {
            mLoginTypeArea.setVisibility(View.GONE);

            mPhoneNumBottomArea.setVisibility(View.GONE);
            mKwaiBottomArea.setVisibility(View.VISIBLE);
        } else {

            mBottomArea.setVisibility(View.GONE);
        }

        // Opens the keyboard for the phone input after the 200 ms delay in showKeyBoard.
        showKeyBoard();
    }

    /**
     * Opens the user agreement page in the web view, titled with the kwai_livesdk_user_proto
     * string.
     */
    private void gotoShowPolicy() {
        openWebView(ResourceManager.getString(getActivity(), "kwai_livesdk_user_proto"), "https://policy.example/game/gmpolicy");
    }

    private void gotoShowOperatorPolicy() {
        String title = ResourceManager.getString(getActivity(), "kwai_livesdk_phone_protocol_title");
    }

    /**
     * Passes the title, the URL and a flag to show the title bar to KwaiWebViewActivity as extras,
     * and starts it from the host activity.
     */
    private void openWebView(final String title, final String url) {
        Intent intent = new Intent(getActivity(), KwaiWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_url", url);
        bundle.putBoolean("extra_need_show_title", true);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private void showKeyBoard() {
        // Posting the same runnable object lets hideKeyBoard cancel it if the mode changes within
        // the 200 ms.
        mView.postDelayed(mRunnable, 200);
    }

    private void hideKeyBoard() {
        mView.removeCallbacks(mRunnable);
        SoftKeyBoardUtils.hideSoftKeyBoard(getActivity(), mPhoneNumInputEdt);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Both managers see every result, because either one may have started the activity; only
        // request code 1000 with non-null data continues here. With null data, nothing is shown or
        // reported.
        super.onActivityResult(requestCode, resultCode, data);
        mPhoneCodeLoginManager.onActivityResult(requestCode, resultCode, data);
        mPhonePWFreeLoginManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            if (data != null) {
                String title = isAnchor ? "kwai_livesdk_live_granting" : "kwai_livesdk_watch_live_granting";
                showDialog(ResourceManager.getString(getActivity(), title));
                // The token exchange runs on AsyncTask's background executor; onLiveResponse posts
                // its result back to the UI thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        H5LoginResponse h5LoginResponse = new H5LoginResponse(data);
                        LiveInfo liveInfo = null;
                        // A non-empty code is exchanged by GameTokenManager for a LiveInfo;
                        // otherwise a new LiveInfo carries only the error message from the
                        // response.
                        if (!TextUtils.isEmpty(h5LoginResponse.getCode())) {
                            //三方登录的方式
                            liveInfo = GameTokenManager.getLiveTokenByKwai
                                    (getActivity(), KwaiAPIFactory.getAppId(), gameId, gameToken,
                                            h5LoginResponse.getCode(), isAnchor);
                        } else {
                            liveInfo = new LiveInfo();
                            liveInfo.setErrorMsg(h5LoginResponse.getErrorMsg());
                        }

                        onLiveResponse(liveInfo);
                    }
                });
            }
        }
    }

    /**
     * Hides this view while the tip dialog is up and shows it again when the user confirms, so the
     * screen stays open for another try.
     */
    private void showMsg(final String title, final String msg) {
        getView().setVisibility(View.GONE);
        TipDialog.showSimpleTip(getActivity(), title, msg, ResourceManager.getString(getActivity(), "kwai_livesdk_sure"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getView().setVisibility(View.VISIBLE);
            }
        });
    }

    private void executeRequest(GameKwaiLoginRequest gameKwaiLoginRequest) {
        // The request is started with the host activity, which its own flow uses.
        gameKwaiLoginRequest.execute(getActivity());
    }

    private void showDialog(final String msg) {
        // Keeps the LoadingView so hideDialog can remove it later.
        mLoadingView = LoadingView.show(getActivity(), false);
    }

    private void hideDialog() {
        // The null check covers calls made before any loading view was shown.
        if (mLoadingView != null) {
            mLoadingView.removeSelf();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Reads the field rather than s; both hold the same input, so the next button is enabled
        // exactly while at least one character is typed.
        if (mPhoneNumInputEdt.getText().length() > 0) {
            mPhoneNumNextTv.setClickable(true);
            mPhoneNumNextTv.setEnabled(true);
        } else {
            mPhoneNumNextTv.setClickable(false);
            mPhoneNumNextTv.setEnabled(false);
        }
    }
}
