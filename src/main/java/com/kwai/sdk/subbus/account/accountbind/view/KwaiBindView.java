/*
 * Shows a bind screen where the user links an account either through app authorization or through
 * a phone number and SMS code, and reports the outcome on the "view_bind" router entry.
 * attachActivity inflates the layout, and initView wires the controls. updateLoginArea then
 * switches between an app mode and a phone mode, and each mode restores its own agreement-checkbox
 * state. In the app mode a LoginOauthRequest reports to mIAppOauthListener; in the phone mode
 * PhoneCodeRequest sends a code, the SMS view returns a MobileTokenBean, and showAuthWebView
 * starts an H5OauthRequest, sometimes after a multi-user selection first. processParams reads the
 * login type, and type 1 skips the controls and starts app authorization at once with the view
 * transparent.
 */
package com.kwai.sdk.subbus.account.accountbind.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.bind.request.H5OauthRequest;
import com.kwai.sdk.subbus.account.login.LoginHelper;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.callback.OauthCallback;
import com.kwai.sdk.subbus.account.login.callback.SendCodeCallback;
import com.kwai.sdk.subbus.account.login.request.LoginOauthRequest;
import com.kwai.sdk.subbus.account.login.request.PhoneCodeRequest;

/**
 * Implements TextWatcher itself so that the phone field's edits keep the next button enabled only
 * while the field is non-empty; only afterTextChanged does any work.
 */
public class KwaiBindView extends FrameView implements TextWatcher {

    private static final String TAG = "KwaiBindView";

    // arguments
    public static final String EXTRA_CODE_LOGIN_V2_TYPE = "EXTRA_CODE_LOGIN_V2_TYPE";
    /**
     * Bundle keys read by processParams. The login type is an int that defaults to -1, and the
     * scope string falls back to GlobalData2.getFeatureList() when it is absent.
     */
    public static final String EXTRA_PARAMS_SCOPE = "EXTRA_PARAMS_SCOPE";

    // controllers
    private View mView;
    /**
     * Container of the agreement checkbox row; each mode sets its top padding, 30 dp in the app
     * mode and 84 dp in the phone mode.
     */
    private View mProtoView;
    private LinearLayout mPhoneNumArea;
    private LinearLayout mKwaiLoginArea;
    private EditText mPhoneNumInputEdt;
    private LinearLayout mBottomArea;
    private LinearLayout mLoginTypeArea;
    private ImageView mCloseBtn;
    private ImageView mKwaiIv;
    private ImageView mPhoneIv;
    private ImageView mLogoIV;
    private TextView mKwaiLoginTv;
    private TextView mPhoneNumNextTv;
    private TextView mUserProtoTipTv;
    private TextView mTipTv;
    private LinearLayout mPhoneNumBottomArea;
    private LinearLayout  mKwaiBottomArea;
    private TextView mKwaiBottomTv;
    private TextView mPhoneNumBottomTv;
    /**
     * One checkbox shared by both modes. Its state is saved in isAppUserProto or isPhoneUserProto
     * and restored on each mode switch, and its change listener is replaced each time.
     */
    protected CheckBox protocolCB;

    public KwaiBindView(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    /**
     * Cleared on the first entry to the phone mode even when no number was stored.
     */
    private boolean mFirstSelectPhoneNum = true; // 只在第一次切换到手机号时回填上次的号码
    private TextView mPhoneNumTv;
    private String mScope;
    private int mMobileOperatorType = 0;

    /**
     * Set from EXTRA_CODE_LOGIN_V2_TYPE. When it is 1, initView skips all control setup and
     * processParams starts app authorization at once; other values, including the default -1, get
     * the full view.
     */
    private int mLoginType = -1;
    private String mChannel = "ks";

    /**
     * Consent is remembered separately per mode, so ticking the box in one mode does not carry
     * over to the other; both flags start unchecked.
     */
    private boolean isAppUserProto = false;
    private boolean isPhoneUserProto = false;

    /**
     * Receives the result of the app authorization started either by the login button or by
     * processParams for type 1.
     */
    private final OauthCallback mIAppOauthListener = new OauthCallback() {
        @Override
        public void onFail(int errorCode) {
            ToastUtils.showToast(GlobalData2.getContext(),
                    "\u6388\u6743\u5931\u8d25\uff0c\u5207\u6362\u624b\u673a\u53f7\u7ed1\u5b9a");
            // A failed app authorization moves the user to the phone number mode instead of
            // closing the view, except for the authorization-only type, which binds no controls.
            if (mLoginType == 1) {
                // For type 1 the failure is reported as "0" with result 0, the same outcome as the
                // close button.
                KwaiRouter.getInstance().get("view_bind").callback(String.valueOf(0));
                KwaiBindView.this.setResult(0);
                finish();
                return;
            }
            updateLoginArea(3);
        }

        @Override
        public void onSuccess(String code) {
            // A successful code goes to the route's callbackUnRemove, whereas the cancel paths use
            // callback with "0".
            KwaiRouter.getInstance().get("view_bind").callbackUnRemove(code);
            finish();
        }
    };

    /**
     * Receives the result of the web authorization started by showAuthWebView in the phone flow. A
     * failure only shows a toast and leaves the view open, so the user can retry or switch mode.
     */
    private final com.kwai.sdk.subbus.account.bind.callback.OauthCallback mIh5OauthListener = new
            com.kwai.sdk.subbus.account.bind.callback.OauthCallback() {
        @Override
        public void oauthFail(int code) {
            ToastUtils.showToast(GlobalData2.getContext(),
                    "\u6388\u6743\u5931\u8d25,\u8bf7\u91cd\u8bd5\u6216\u8005\u5c1d\u8bd5\u5176\u4ed6\u65b9\u5f0f");
        }

        @Override
        public void oauthSuccess(String oAuthCode) {
            Logger2.info(TAG, "mOAuthCode received, empty : " + TextUtils.isEmpty(oAuthCode));
            // An empty code counts as a failure and goes through oauthFail, so nothing is reported
            // to the router.
            if (TextUtils.isEmpty(oAuthCode)) {
                oauthFail(0);
                return;
            }
            KwaiRouter.getInstance().get("view_bind").callbackUnRemove(oAuthCode);
            finish();
        }
    };

    /**
     * Opens the user agreement page; reached from the first bracketed span built by compilePolicy.
     */
    private void gotoShowPolicy() {
        openWebView(ResourceUtil.getString(getActivity(), "kwai_sdk_user_proto"),
                UrlConfig.getUserAgreementUrl());
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        // Removes any pending show posted by showKeyBoard first. Without this, leaving the phone
        // mode within 200 ms of entering it would still open the keyboard when the delay ran out.
        getView().removeCallbacks(mRunnable);
        ViewUtil.hideSoftKeyBoard(getActivity(), mPhoneNumInputEdt);
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Looks up every control by resource name through ResourceUtil, sets the button labels, picks
     * the starting mode with updateLoginArea(0), then attaches the click handlers. mView must
     * already be inflated, which attachActivity does just before calling this.
     */
    private void initView() {

        // 如果是授权的话视图不处理
        if (mLoginType == 1) {
            return;
        }

        mCloseBtn = (ImageView) mView.findViewById(ResourceUtil.getId(getActivity(),
                "close_btn"));
        mPhoneNumTv = (TextView) mView.findViewById(ResourceUtil.getId(getActivity(),
                "phone_num"));
        mPhoneNumArea = (LinearLayout) mView.findViewById(ResourceUtil.getId(getActivity(),
                "phone_area"));
        mPhoneNumInputEdt = (EditText) mView.findViewById(ResourceUtil.getId
                (getActivity(), "phone_num_input_edt"));
        mPhoneNumNextTv = (TextView) mView.findViewById(ResourceUtil.getId
                (getActivity(), "phone_num_next_btn"));
        mKwaiLoginArea = (LinearLayout) mView.findViewById(ResourceUtil.getId(getActivity(),
                "kwai_login_area"));
        mKwaiLoginTv = (TextView) mView.findViewById(ResourceUtil.getId
                (getActivity(), "kwai_login_btn"));
        mUserProtoTipTv = (TextView) mView.findViewById(ResourceUtil.getId
                (getActivity(), "kwai_user_proto_tip"));
        mBottomArea = (LinearLayout) mView.findViewById(ResourceUtil.getId(getActivity(),
                "bottom_area"));
        mLoginTypeArea = (LinearLayout) mView.findViewById(ResourceUtil.getId(getActivity(),
                "login_type_area"));
        mPhoneIv = (ImageView) mView.findViewById(ResourceUtil.getId(getActivity(),
                "phone_iv"));
        mKwaiIv = (ImageView) mView.findViewById(ResourceUtil.getId(getActivity(),
                "kwai_iv"));
        mPhoneNumBottomArea = (LinearLayout) mView.findViewById(ResourceUtil.getId
                (getActivity(), "phone_num_bottom_area"));
        mPhoneNumBottomTv = (TextView) mView.findViewById(ResourceUtil.getId
                (getActivity(), "phone_num_bottom_tv"));
        mKwaiBottomArea = (LinearLayout) mView.findViewById(ResourceUtil.getId
                (getActivity(), "kwai_bottom_area"));
        mKwaiBottomTv = (TextView) mView.findViewById(ResourceUtil.getId
                (getActivity(), "kwai_bottom_tv"));
        mLogoIV = (ImageView) mView.findViewById(ResourceUtil.getId
                (getActivity(), "logo_iv"));

        protocolCB = (CheckBox) mView.findViewById(ResourceUtil.getId(getActivity(),
                "kwai_user_proto_check"));

        mTipTv = (TextView) mView.findViewById(ResourceUtil.getId(getActivity(),
                "tip_tv"));
        mProtoView = mView.findViewById(ResourceUtil.getId(getActivity(), "kwai_user_proto_rl"));

        // The logo and the three label views are null-checked here, but the handler wiring below
        // uses the three labels without a check, so the layout has to contain them.
        if (mLogoIV != null){
            mLogoIV.setVisibility(View.VISIBLE);
        }

        String bindByKwai = ResourceUtil.getString(getActivity(), "kwai_sdk_bind_by_kwai");
        String bindByPhone = ResourceUtil.getString(getActivity(), "kwai_sdk_bind_by_phone");

        if (mKwaiLoginTv != null) {
            mKwaiLoginTv.setText(bindByKwai);
        }

        if (mKwaiBottomTv != null) {
            mKwaiBottomTv.setText(bindByKwai);
        }

        if (mPhoneNumBottomTv != null) {
            mPhoneNumBottomTv.setText(bindByPhone);
        }

        // Flag 0 picks the app mode when LoginHelper reports app login available, and the phone
        // mode otherwise.
        updateLoginArea(0);

        // Closing reports "0" on the view_bind route and sets result 0 before finishing.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KwaiRouter.getInstance().get("view_bind").callback(String.valueOf(0));
                KwaiBindView.this.setResult(0);
                finish();
            }
        });

        // The app icon and the bottom app link both force the app mode; updateLoginArea(1) does
        // not check availability.
        mKwaiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoginArea(1);
            }
        });

        mKwaiLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isUserProtocolAllow()) {
                    return;
                }
                // The tag holds the time the last authorization started, and a click within 1000
                // ms of it is dropped. For example, a tag of 10,000 and a click at 10,600 gives an
                // interval of 600, so the click returns early. A tag that is not a Long throws,
                // the exception is ignored and the click proceeds.
                Object tag = v.getTag();
                if (tag != null) {
                    try {
                        long tagCheckTime = (Long) tag;
                        final String timeString = DateFormat.format("HH:mm:ss:SSS", tagCheckTime).toString();
                        Logger2.info("bind", timeString);
                        long intervalTime = System.currentTimeMillis() - tagCheckTime;
                        if (intervalTime < 1000) {
                            return;
                        }
                    } catch (final Exception ignore) {

                    }
                }

                LoginOauthRequest request = new LoginOauthRequest(mIAppOauthListener);
                request.startOauth();
                // The time is stamped only after startOauth, so clicks refused by the agreement
                // check or the debounce never move the window.
                v.setTag(System.currentTimeMillis());
            }
        });

        mKwaiBottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoginArea(1);
            }
        });

        // Registers this view as the field's watcher; see afterTextChanged.
        mPhoneNumInputEdt.addTextChangedListener(this);
        mPhoneNumNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isUserProtocolAllow()) {
                    return;
                }
                hideKeyBoard();

                // The number is sent exactly as typed. The only client-side requirement is
                // non-empty text, enforced through the button's enabled state.
                final String phoneNumber = mPhoneNumInputEdt.getText().toString();
                PhoneCodeRequest request = new PhoneCodeRequest(phoneNumber, new SendCodeCallback() {
                    // After a successful send, the number is stored under "all_in_sdk"/"phone",
                    // which onPhoneNumberLoginMode reads back to prefill the field.
                    @Override
                    public void onSendSuccess() {
                        // 可以直接成功 跳转应该到发送短信的界面去
                        SpUtils.saveString(GlobalData2.getContext(),
                                "all_in_sdk",
                                "phone", phoneNumber);
                        Bundle bundle = new Bundle();
                        // extra_last_time is the countdown left for the SMS view, in seconds. It
                        // is 60 when no send time is recorded, otherwise 60 minus whole seconds
                        // elapsed; a send 12,400 ms ago gives 60 - 12 = 48.
                        Long time = PhoneCodeRequest.getLastSendTime(phoneNumber);
                        if (time == null) {
                            bundle.putInt("extra_last_time", 60);
                        } else {
                            bundle.putInt("extra_last_time", 60 - (int) ((System
                                    .currentTimeMillis() - time) / 1000));
                        }

                        bundle.putString("extra_phone_num", phoneNumber);
                        bundle.putInt("extra_login_type", 3);

                        // The SMS view answers with MobileTokenBean JSON. A parse error, or a null
                        // bean from an empty response failing inside showAuthWebView, ends in the
                        // catch with a toast.
                        KwaiRouter.getInstance().get("view_phone_sms_input").with(bundle)
                                .request(new KwaiRouter.RouterResponse() {
                                    @Override
                                    public void handleResponse(String response) {
                                        // 回调回来了,调用h5登录..
                                        try {
                                            MobileTokenBean responseBean = new Gson().fromJson(response,
                                                    MobileTokenBean.class);
                                            showAuthWebView(responseBean);
                                        } catch (Exception e) {
                                            Logger2.error(TAG, " e : " + e.getMessage());
                                            ToastUtils.showToast(GlobalData2.getContext(),
                                                    "\u624b\u673a\u6388\u6743\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u6216\u5219\u4f1a\u5c1d\u8bd5\u5176\u4ed6\u65b9\u5f0f");
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onSendFailure(int code, String message) {
                        // A server message is shown as is; an empty one falls back to the
                        // kwai_sdk_kwai_sms_send_error string.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(getActivity(), ResourceUtil.getString(getActivity(),
                                    "kwai_sdk_kwai_sms_send_error"));
                        } else {
                            ToastUtils.showToast(getActivity(), message);
                        }
                    }
                });

                request.sendCode();
            }
        });

        // The phone icon and the bottom phone link both force the phone mode.
        mPhoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoginArea(3);
            }
        });

        mPhoneNumBottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoginArea(3);
            }
        });

    }

    /**
     * Returns whether the agreement box is ticked. When it is not, this shows the tip and restarts
     * a 3000 ms hide timer, removing the earlier post first. Repeated taps therefore keep the tip
     * visible for a full 3 s after the last tap.
     */
    private boolean isUserProtocolAllow() {
        if (!protocolCB.isChecked()) {
            mTipTv.setVisibility(View.VISIBLE);
            mTipTv.removeCallbacks(invisibleBubbleRunnable);
            mTipTv.postDelayed(invisibleBubbleRunnable, 3000);
            return false;
        }
        return true;
    }

    /**
     * Opens the permission page; reached from the last bracketed span built by compilePolicy.
     */
    public void gotoShowPermissionPolicy() {
        openWebView(ResourceUtil.getString(getActivity(), "kwai_sdk_permission_proto"),
                UrlConfig.getPermissionUrl());
    }

    /**
     * Turns the string resource textId into text with two tappable, colored ranges. The first 《…》
     * pair opens the user agreement and the last pair opens the permission page. Each range runs
     * from the opening bracket through the closing one: for "a《X》b《Y》" the spans cover indices 1–3
     * and 5–7. If the string holds only one pair, both searches find the same brackets and both
     * spans land on it.
     */
    protected SpannableString compilePolicy(String textId) {
        CharSequence cs = ResourceUtil.getString(getActivity(), textId);
        SpannableString str = new SpannableString(cs);
        String tempCs = cs.toString();
        final int inStart1 = tempCs.indexOf("《");
        final int inEnd1 = tempCs.indexOf("》");
        ClickableSpan ckProtocol = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                gotoShowPolicy();
            }

            // Because this override skips super, the default link color is not applied either; the
            // ForegroundColorSpan below supplies the color.
            @Override
            public void updateDrawState(TextPaint ds) {
                // this line will remove the underline below text,we still can use
                // ((TextView)view).setHighlightColor to set a highlight background color;
            }
        };
        str.setSpan(ckProtocol, inStart1, inEnd1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#385080")), inStart1, inEnd1 + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        final int inStart2 = tempCs.lastIndexOf("《");
        final int inEnd2 = tempCs.lastIndexOf("》");
        ClickableSpan ckCancel = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                gotoShowPermissionPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // this line will remove the underline below text,we still can use
                // ((TextView)view).setHighlightColor to set a highlight background color;
            }
        };

        str.setSpan(ckCancel, inStart2, inEnd2 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#385080")), inStart2, inEnd2 + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Indents the first line of the text by 13 dp and the remaining lines by 0.
        str.setSpan(new LeadingMarginSpan.Standard(ViewUtil.dp2px(13), 0), 0, str.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return str;
    }

    /**
     * Shows the app-authorization controls. Hides the tip and its pending timer, restores the
     * app-mode consent into the shared checkbox, rebinds its listener, and shows only the bottom
     * link for switching to the phone mode.
     */
    private void onKwaiAppLoginMode() {

        mTipTv.setVisibility(View.INVISIBLE);
        mTipTv.removeCallbacks(invisibleBubbleRunnable);
        mKwaiLoginArea.setVisibility(View.VISIBLE);
        mPhoneNumArea.setVisibility(View.GONE);
        protocolCB.setChecked(isAppUserProto);
        protocolCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger2.info(TAG, " ");
                if (isChecked) {
                    mTipTv.setVisibility(View.INVISIBLE);
                    mTipTv.removeCallbacks(invisibleBubbleRunnable);

                    isAppUserProto = true;
                } else {
                    isAppUserProto = false;
                }
            }
        });

        // Uses the same kwai_sdk_phone_num_tip resource as the phone mode. The transparent
        // highlight hides the tap highlight on links, and LinkMovementMethod makes the
        // ClickableSpans receive taps.
        mUserProtoTipTv.setText(compilePolicy("kwai_sdk_phone_num_tip"));
        mUserProtoTipTv.setHighlightColor(mUserProtoTipTv.getResources().getColor(android.R.color.transparent));
        mUserProtoTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        mProtoView.setPadding(0, ViewUtil.dp2px(30), 0, 0);
        mBottomArea.setVisibility(View.VISIBLE);
        mLoginTypeArea.setVisibility(View.GONE);
        mKwaiBottomArea.setVisibility(View.GONE);
        mPhoneNumBottomArea.setVisibility(View.VISIBLE);
        // Closes the keyboard and cancels any delayed show left from the phone mode.
        hideKeyBoard();
    }

    /**
     * Shows the phone-number controls, prefills the last sent number on the first entry and syncs
     * the next button. The switch-to-app link appears only when app login is available; otherwise
     * the whole bottom area is hidden and no other method is offered.
     */
    private void onPhoneNumberLoginMode() {

        if (mFirstSelectPhoneNum) {
            String lastTime = SpUtils.getString2(GlobalData2.getContext(),
                    "all_in_sdk",
                    "phone", "");
            if (!TextUtils.isEmpty(lastTime)) {
                // setText fires afterTextChanged, and setSelection moves the cursor after the last
                // character.
                mPhoneNumInputEdt.setText(lastTime);
                mPhoneNumInputEdt.setSelection(lastTime.length());
            }

        }
        mFirstSelectPhoneNum = false;
        mPhoneNumArea.setVisibility(View.VISIBLE);
        mKwaiLoginArea.setVisibility(View.GONE);
        mUserProtoTipTv.setText(compilePolicy("kwai_sdk_phone_num_tip"));
        mUserProtoTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        mBottomArea.setVisibility(View.VISIBLE);

        // Repeats the afterTextChanged rule, because entering the mode does not change the text
        // when the field already held a number.
        if (mPhoneNumInputEdt.getText().length() > 0) {
            mPhoneNumNextTv.setClickable(true);
            mPhoneNumNextTv.setEnabled(true);
        } else {
            mPhoneNumNextTv.setClickable(false);
            mPhoneNumNextTv.setEnabled(false);
        }

        if (LoginHelper.isKwaiLoginAvailable()) {
            mLoginTypeArea.setVisibility(View.GONE);
            mPhoneNumBottomArea.setVisibility(View.GONE);
            mKwaiBottomArea.setVisibility(View.VISIBLE);
        } else {
            mBottomArea.setVisibility(View.GONE);
        }

        protocolCB.setChecked(isPhoneUserProto);
        protocolCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger2.info(TAG, " ");
                if (isChecked) {
                    mTipTv.setVisibility(View.INVISIBLE);
                    mTipTv.removeCallbacks(invisibleBubbleRunnable);

                    isPhoneUserProto = true;
                } else {
                    isPhoneUserProto = false;
                    // Unticking in this mode also writes false to key_last_app_protocol in the
                    // ks_user_center store; the app-mode listener writes nothing.
                    SpUtils.saveBoolean(GlobalData2.getContext(), "ks_user_center", "key_last_app_protocol", false);
                }
            }
        });
        mProtoView.setPadding(0, ViewUtil.dp2px(84), 0, 0);
        // The keyboard opens 200 ms later through mRunnable; hideKeyBoard cancels it if the mode
        // changes first.
        showKeyBoard();
    }


    /**
     * Launches KwaiWebViewActivity, passing the title, the URL and a flag to show the title as
     * intent extras.
     */
    private void openWebView(String title, String url) {
        Intent kwaiActivityIntent = new Intent(getActivity(), KwaiWebViewActivity.class);
        Bundle args = new Bundle();
        args.putString("extra_title", title);
        args.putString("extra_url", url);
        args.putBoolean("extra_need_show_title", true);
        kwaiActivityIntent.putExtras(args);
        getActivity().startActivity(kwaiActivityIntent);
    }

    /**
     * Reads the launch arguments. The channel falls back to "ks" when missing or empty, and the
     * scope falls back to the global feature list only when it is null.
     */
    @Override
    public void processParams(Bundle args) {
        mLoginType = args.getInt(EXTRA_CODE_LOGIN_V2_TYPE, -1);
        mScope = args.getString(EXTRA_PARAMS_SCOPE);
        mChannel = args.getString("channel");
        if (TextUtils.isEmpty(mChannel)) {
            mChannel = "ks";
        }
        if (mScope == null) {
            mScope = GlobalData2.getFeatureList();
        }

        // For type 1 the view is made fully transparent and app authorization starts immediately.
        // This calls getView(), so mView must already be inflated by attachActivity.
        if (mLoginType > -1) {
            if (mLoginType == 1) {
                getView().setAlpha(0);
                LoginOauthRequest request = new LoginOauthRequest(mIAppOauthListener);
                request.startOauth();
            }
        }
    }

    private void showKeyBoard() {
        getView().postDelayed(mRunnable, 200);
    }

    /**
     * Kept in a field so that showKeyBoard and hideKeyBoard post and remove the same instance.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtil.showSoftKeyBoard(getActivity(), mPhoneNumInputEdt);
        }
    };

    /**
     * Routes a multi-user token to the selection view, passing the bean as JSON and setting
     * extra_bind_view. The chosen account returns as a MobileTokenBean and re-enters
     * showAuthWebView.
     */
    private void showMultiUserSelectView(MobileTokenBean response) {
        // A missing current activity is only logged; the route request still goes ahead.
        if (ActivityLifecycleManager.getInstance().getCurrentActivity() == null) {
            Logger2.error(TAG, " request view with no ativity");
        }
        KwaiRouter.getInstance().get("view_multi_user_select")
                .with("extra_mobile_token", new Gson().toJson(response))
                .with("extra_bind_view", true)
                .request(new KwaiRouter.RouterResponse() {
                    @Override
                    public void handleResponse(String response) {
                        try {
                            Logger2.info(TAG, " response received");
                            MobileTokenBean responseBean = new Gson().fromJson(response, MobileTokenBean.class);
                            showAuthWebView(responseBean);
                        } catch (Exception e) {
                            Logger2.error(TAG, " e : " + e.getMessage());
                            ToastUtils.showToast(GlobalData2.getContext(),
                                    "\u624b\u673a\u6388\u6743\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u6216\u5219\u4f1a\u5c1d\u8bd5\u5176\u4ed6\u65b9\u5f0f");
                        }
                    }
                });
    }

    /**
     * On success, builds OAuth params from the bean and starts the web authorization, which
     * reports to mIh5OauthListener. A multi-user result goes through selection first, and any
     * other state does nothing.
     */
    private void showAuthWebView(MobileTokenBean mMobileTokenBean) {
        if (mMobileTokenBean.isSuccess()) {
            // 手机号登录构造
            H5OauthRequest h5OauthRequest = new H5OauthRequest(
                    LoginHelper.buildOauthParams(mMobileTokenBean),
                    mIh5OauthListener
            );
            h5OauthRequest.start();
        } else if (mMobileTokenBean.isMultiUser()) {
            showMultiUserSelectView(mMobileTokenBean);
        }
    }

    /**
     * Flag 0 chooses by LoginHelper.isKwaiLoginAvailable, 1 forces the app mode and 3 forces the
     * phone mode; any other value is ignored.
     */
    private void updateLoginArea(int flag) {
        if (flag == 0) {
            if (LoginHelper.isKwaiLoginAvailable()) {
                onKwaiAppLoginMode();
            } else {
                onPhoneNumberLoginMode();
            }
        } else if (flag == 1) {
            onKwaiAppLoginMode();
        } else if (flag == 3) {
            onPhoneNumberLoginMode();
        }
    }

    /**
     * Inflates the layout with no parent and then wires it; getView returns this mView.
     */
    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        mView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayout(
                getActivity(), "kwai_view_kwai_bind"), null);
        initView();
    }

    /**
     * Returns true for every back press and takes no other action.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Next is enabled and clickable exactly when the field holds at least one character; clearing
     * the last character disables it again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mPhoneNumInputEdt.getText().length() > 0) {
            mPhoneNumNextTv.setClickable(true);
            mPhoneNumNextTv.setEnabled(true);
        } else {
            mPhoneNumNextTv.setClickable(false);
            mPhoneNumNextTv.setEnabled(false);
        }
    }

    /**
     * Hides the tip when its timer fires. Every place that hides the tip early also removes this
     * runnable, so an old timer cannot fire later.
     */
    private final Runnable invisibleBubbleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTipTv != null) {
                mTipTv.setVisibility(View.INVISIBLE);
            }
        }
    };
}
