/*
 * Collects a six-digit SMS code for the phone number given in the Bundle and exchanges it for a
 * token through PhoneTokenRequest. A hidden EditText receives the typing, and updateTextView
 * mirrors each character into six inflated TextView boxes; when the length reaches six,
 * checkIsInputEnd hides the keyboard and sends the request. A single-thread scheduler decrements
 * mLastTime once a second and posts updateLastSendTime to the UI thread. That method keeps the
 * resend button disabled until the count reaches zero and then shuts the scheduler down. On a
 * token success the result is either routed back as JSON through KwaiRouter or, when a callback id
 * exists, passed to showAuthWebView.
 */
package com.kwai.sdk.subbus.account.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.login.LoginHelper;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.callback.SendCodeCallback;
import com.kwai.sdk.subbus.account.login.callback.TokenCallback;
import com.kwai.sdk.subbus.account.login.request.H5OauthLoginRequest;
import com.kwai.sdk.subbus.account.login.request.PhoneCodeRequest;
import com.kwai.sdk.subbus.account.login.request.PhoneTokenRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PhoneSmsInputView extends FrameView implements TextWatcher, TextView.OnEditorActionListener {

    private static final String TAG = "PhoneSmsInputView";

    public static final String EXTRA_PHONE_NUM = "extra_phone_num";
    public static final String EXTRA_LAST_TIME = "extra_last_time";
    public static final String EXTRA_LOGINTYPE = "extra_login_type";
    /**
     * Seconds of cooldown after a code is sent; also the default for EXTRA_LAST_TIME when the
     * Bundle lacks it.
     */
    public static final int SMS_CODE_SEND_INTERVAL = 60;
    private static final int EDIT_ITEM_MARGIN = 8;

    private int mKwaiLoginType;

    private String mPhoneNumber;
    private View mView;

    private EditText mEditText;
    private List<TextView> mTextViews = new ArrayList<>();
    private LinearLayout mNumberInputArea;
    private TextView mSuccessTipTv;
    private TextView mResendTv;
    /**
     * Created lazily by getSendCodeTimer and set back to null whenever it is shut down, so a later
     * call starts a fresh scheduler.
     */
    private ScheduledExecutorService mSendCodeExecutor;

    /**
     * Seconds left before a resend is allowed. Written by the scheduler thread and by the resend
     * callback, read on the UI thread; zero or less enables the resend button.
     */
    private int mLastTime;
    /**
     * Makes the first-input event fire only once per view instance.
     */
    private boolean mHasStaticsInputCode = false;
    /**
     * Callback id for H5OauthLoginRequest; -1, left by the Bundle-only constructor, means the
     * token is returned through KwaiRouter instead.
     */
    private long id = -1L;

    /**
     * A successful bean starts H5 OAuth login with this view's id and login type. An unsuccessful
     * one that reports several accounts opens MultiUserSelectView with the same id and type. Any
     * other unsuccessful bean is dropped here.
     */
    protected void showAuthWebView(MobileTokenBean mobileTokenBean) {
        if (mobileTokenBean.isSuccess()) {
            H5OauthLoginRequest h5OauthLoginRequest = new H5OauthLoginRequest(id, mKwaiLoginType, LoginHelper.buildOauthParams(mobileTokenBean));
            h5OauthLoginRequest.execute();
        } else {
            if (mobileTokenBean.isMultiUser()) {
                showMultiUserSelectView(mobileTokenBean);
            }
        }
    }

    /**
     * The new frame is added to the current FrameViewContainer with the activity reported by
     * ActivityLifecycleManager, while the view itself is built with this view's activity.
     */
    protected void showMultiUserSelectView(MobileTokenBean mobileTokenBean) {
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        MultiUserSelectView multiUserSelectView = new MultiUserSelectView(getActivity(), id, mKwaiLoginType, mobileTokenBean);
        FrameViewContainer.getCurrent().addFrame(activity, multiUserSelectView);
    }

    /**
     * Shared by every PhoneTokenRequest sent from checkIsInputEnd.
     */
    private final TokenCallback mPhoneCodeTokenRequestListener = new TokenCallback() {
        @Override
        public void onFailure() {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("result", "0");
            hashMap.put("mobile_login_type", "0");
            EventTracker.trackEventWithLoginTraceId("allin_sdk_mobile_number_verify", hashMap);
            // The page is made visible again and an error toast is shown at once; after 200 ms the
            // hidden field and all six boxes are cleared and the keyboard reopens for a new code.
            getView().setVisibility(View.VISIBLE);
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug(TAG, "mEditText focused now:" + mEditText.isFocused());
                    // If the field is focused, this setText("") re-enters afterTextChanged, which
                    // only blanks the boxes, since an empty code never matches the box count.
                    mEditText.setText("");
                    for (TextView textView : mTextViews) {
                        textView.setText("");
                    }
                    ViewUtil.showSoftKeyBoard(PhoneSmsInputView.this.getActivity(), mEditText);
                }
            }, 200);
            ToastUtils.showToast(PhoneSmsInputView.this.getActivity(), ResourceUtil.getString(PhoneSmsInputView.this.getActivity(), "kwai_sdk_please_sms_verify_error"));
        }

        @Override
        public void onSuccess(MobileTokenBean mobileTokenBean) {
            // Called before either branch, so it runs however the result is delivered.
            PhoneCodeRequest.clearCooldown(mPhoneNumber);
            // Without a callback id the bean goes back as JSON on the "view_phone_sms_input"
            // route, and the verify event is not tracked.
            if (id == -1L) {
                KwaiRouter.getInstance().get("view_phone_sms_input").callback(new Gson().toJson(mobileTokenBean));
                finish();
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("result", "1");
            hashMap.put("mobile_login_type", "0");
            EventTracker.trackEventWithLoginTraceId("allin_sdk_mobile_number_verify", hashMap);
            showAuthWebView(mobileTokenBean);
            finish();
        }
    };

    /**
     * Returns the current scheduler or creates a new single-thread one; the first call after a
     * shutdown yields a new executor.
     */
    private ScheduledExecutorService getSendCodeTimer() {
        if (mSendCodeExecutor == null) {
            mSendCodeExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return mSendCodeExecutor;
    }

    /**
     * Used when the caller has a callback id; the login type comes from the argument, not from the
     * Bundle.
     */
    public PhoneSmsInputView(Activity activity, Bundle params, long callback, int kwaiLoginType) {
        super(activity, params);
        mKwaiLoginType = kwaiLoginType;
        id = callback;
    }

    /**
     * Bundle-only form: the login type comes from EXTRA_LOGINTYPE with 3 as default, and id stays
     * -1.
     */
    public PhoneSmsInputView(Activity activity, Bundle params) {
        super(activity, params);
        mKwaiLoginType = params.getInt(EXTRA_LOGINTYPE, 3);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        mView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayout(getActivity(), "kwai_view_kwai_sms_input"), null);
        // processParams must run before initView, which formats the success tip with mPhoneNumber
        // and starts the countdown from mLastTime.
        processParams(mParams);
        initView();
    }

    @Override
    public void finish() {
        // After the base finish, detaches this view's listeners from the EditText, empties the box
        // list and shuts down any running countdown scheduler.
        super.finish();
        mEditText.setOnKeyListener(null);
        mEditText.removeTextChangedListener(this);
        mEditText.setOnEditorActionListener(null);
        mTextViews.clear();
        if (mSendCodeExecutor != null) {
            //关掉线程池
            mSendCodeExecutor.shutdown();
            mSendCodeExecutor = null;
        }
    }

    private void initView() {
        View closeBtn = mView.findViewById(ResourceUtil.getId(getActivity(), "close_btn"));
        View backBtn = mView.findViewById(ResourceUtil.getId(getActivity(), "back_btn"));
        mNumberInputArea = (LinearLayout) mView.findViewById(ResourceUtil.getId(getActivity(), "number_input_area"));
        mSuccessTipTv = (TextView) mView.findViewById(ResourceUtil.getId(getActivity(), "send_success_tip_tv"));
        mResendTv = (TextView) mView.findViewById(ResourceUtil.getId(getActivity(), "resend_tv"));
        mEditText = (EditText) mView.findViewById(ResourceUtil.getId(getActivity(), "number_input_edt"));
        // Six boxes, each 36 dp wide with an 8 dp gap before every box after the first;
        // mTextViews.size() decides when the code is complete.
        for (int i = 0; i < 6; i++) {
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(), "kwai_view_kwai_sms_input_item"), null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtil.dp2px(36), LinearLayout.LayoutParams.MATCH_PARENT);
            if (i > 0) {
                params.leftMargin = ViewUtil.dp2px(EDIT_ITEM_MARGIN);
            }
            mNumberInputArea.addView(textView, params);
            mTextViews.add(textView);
        }
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);
        // Shared by the close and back buttons: each sets 1001, hides the keyboard and finishes,
        // then tracks the event name stored in the button's tag.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(1001);
                Logger2.error(TAG, "setResult :" + 1001);
                hideSoftKeyBoard();
                finish();
                if (view.getTag() != null) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("mobile_login_type", "0");
                    EventTracker.trackEventWithLoginTraceId(view.getTag() + "", hashMap);
                }
            }
        };
        closeBtn.setTag("allin_sdk_login_enter_OTP_cancel_click");
        backBtn.setTag("allin_sdk_enter_OTP_return_click");
        closeBtn.setOnClickListener(clickListener);
        backBtn.setOnClickListener(clickListener);
        mSuccessTipTv.setText(String.format(ResourceUtil.getString(getActivity(), "kwai_sdk_please_send_sms_code_success"), mPhoneNumber));

        //更新下次发送文案，定时器会定时更新
        updateLastSendTime();
        // The task runs at once and then every second, so from a start of 60 the display goes 59,
        // 58 and so on, reaching 0 after about 59 seconds; the button is then enabled and the
        // scheduler stopped. With a start of 0 or less, updateLastSendTime has already enabled the
        // button, and the first tick stops this new scheduler.
        getSendCodeTimer().scheduleAtFixedRate(getTimerTask(), 0, 1000, TimeUnit.MILLISECONDS);
        mResendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("mobile_login_type", "0");
                EventTracker.trackEventWithLoginTraceId("allin_sdk_resend_OTP_click", hashMap);
                // A click while the count is still positive does nothing beyond the tracked event.
                if (mLastTime <= 0) {
                    new PhoneCodeRequest(mPhoneNumber, new SendCodeCallback() {
                        @Override
                        public void onSendFailure(int errorCode, String errorMsg) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("result", errorCode + "");
                            hashMap.put("errorMsg", errorMsg);
                            hashMap.put("mobile_login_type", "0");
                            EventTracker.trackEventWithLoginTraceId("allin_sdk_mobile_number_send_code_result", hashMap);
                            // An empty server message falls back to the generic send-error string.
                            if (TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.showToast(PhoneSmsInputView.this.getActivity(), ResourceUtil.getString(PhoneSmsInputView.this.getActivity(), "kwai_sdk_kwai_sms_send_error"));
                            } else {
                                ToastUtils.showToast(PhoneSmsInputView.this.getActivity(), errorMsg);
                            }
                        }

                        @Override
                        public void onSendSuccess() {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("result", "1");
                            hashMap.put("mobile_login_type", "0");
                            EventTracker.trackEventWithLoginTraceId("allin_sdk_mobile_number_send_code_result", hashMap);
                            // Restarts the countdown at 60 on a new scheduler, since the previous
                            // one was shut down when the count reached zero.
                            mLastTime = SMS_CODE_SEND_INTERVAL;
                            getSendCodeTimer().scheduleAtFixedRate(getTimerTask(), 0, 1000, TimeUnit.MILLISECONDS);
                        }
                    }).sendCode();
                }
            }
        });
        //延迟200ms弹起键盘
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showSoftKeyBoard(PhoneSmsInputView.this.getActivity(), mEditText);
            }
        }, 200);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile_login_type", "0");
        EventTracker.trackEventWithLoginTraceId("allin_sdk_enter_OTP_page_show", hashMap);

    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyBoard() {
        // Posted to the view's queue, so the keyboard is hidden after the current event has been
        // handled.
        getView().post(new Runnable() {
            @Override
            public void run() {
                ViewUtil.hideSoftKeyBoard(PhoneSmsInputView.this.getActivity(), mEditText);
            }
        });
    }

    /**
     * Runs on the UI thread. A positive count shows the disabled grey button with the seconds left
     * formatted into its text. Zero or below shows the enabled button and stops the scheduler,
     * which ends the ticking.
     */
    private void updateLastSendTime() {
        if (mLastTime > 0) {
            mResendTv.setEnabled(false);
            mResendTv.setClickable(false);
            mResendTv.setTextColor(Color.parseColor("#9C9C9C"));
            mResendTv.setText(String.format(ResourceUtil.getString(getActivity(), "kwai_sdk_please_resend_sms_code"),
                    mLastTime));
            mResendTv.setBackgroundResource(ResourceUtil.getDrawable(getActivity(), "kwai_sdk_phone_resend_disable_bg"));
            return;
        }
        mResendTv.setTextColor(Color.parseColor("#FE3666"));
        mResendTv.setText(ResourceUtil.getString(getActivity(), "kwai_sdk_please_resend_sms_code_now"));
        mResendTv.setEnabled(true);
        mResendTv.setClickable(true);
        mResendTv.setBackgroundResource(ResourceUtil.getDrawable(getActivity(), "kwai_sdk_phone_resend_bg"));
        //关掉线程池
        if (mSendCodeExecutor != null) {
            mSendCodeExecutor.shutdown();
            mSendCodeExecutor = null;
        }
    }

    private Runnable getTimerTask() {
        return new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduler thread; only the UI update is posted to the main thread.
                mLastTime--;
                //ui层显示，必须在UI线程更新
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLastSendTime();
                    }
                });
            }
        };
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void processParams(Bundle params) {
        // A null Bundle leaves mPhoneNumber null and mLastTime 0; a missing count defaults to 60.
        if (params != null) {
            mPhoneNumber = params.getString(EXTRA_PHONE_NUM);
            mLastTime = params.getInt(EXTRA_LAST_TIME, SMS_CODE_SEND_INTERVAL);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The IME Next action also submits the code, but only when all six characters are present.
        if (i == EditorInfo.IME_ACTION_NEXT) {
            checkIsInputEnd();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text changes made while the field lacks focus are ignored, so neither the boxes nor a
        // token request react to them.
        if (!mEditText.isFocused()) {
            Logger2.debug(TAG, "afterTextChanged no focus return");
            return;
        }
        updateTextView();
        // Runs after updateTextView, so it reads the trimmed text: pasting "1234567" leaves
        // "123456" in the field, whose length of 6 matches the box count and sends the request.
        checkIsInputEnd();
        if (!mHasStaticsInputCode) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("mobile_login_type", "0");
            EventTracker.trackEventWithLoginTraceId("allin_sdk_enter_OTP_click", hashMap);
            mHasStaticsInputCode = true;
        }
    }

    /**
     * 输入完成，隐藏键盘，调用接口
     */
    private void checkIsInputEnd() {
        String inputCode = mEditText.getText().toString();
        // Input is complete when the field length equals the box count, which is six after
        // initView.
        boolean inputEnd = inputCode.length() == mTextViews.size();
        if (inputEnd) {
            hideSoftKeyBoard();
            //输入完成自动调用接口
            new PhoneTokenRequest(mPhoneNumber, inputCode, mPhoneCodeTokenRequestListener).execute();
        }
    }

    private void updateTextView() {
        String inputCode = mEditText.getText().toString();
        if (TextUtils.isEmpty(inputCode)) {
            for (TextView textView : mTextViews) {
                textView.setText("");
            }
        } else {
            // Pasting more than six characters keeps the first six. The setText call runs with the
            // listener detached, so afterTextChanged is not re-entered with the shortened text.
            if (inputCode.length() > mTextViews.size()) {
                //出现多余情况，截取前length个
                String newCode = inputCode.substring(0, mTextViews.size());
                //更新TV上数字
                for (int i = 0; i < mTextViews.size(); i++) {
                    mTextViews.get(i).setText(newCode.charAt(i) + "");
                }
                //更新 edittext
                mEditText.removeTextChangedListener(this);
                mEditText.setText(newCode);
                mEditText.addTextChangedListener(this);
            } else {
                //没有多余情况，直接赋值
                for (int i = 0; i < inputCode.length(); i++) {
                    // Typing "12" fills the first two boxes with "1" and "2", and the loop below
                    // blanks the other four.
                    mTextViews.get(i).setText(inputCode.charAt(i) + "");
                }
                for (int i = inputCode.length(); i < mTextViews.size(); i++) {
                    mTextViews.get(i).setText("");
                }
            }
        }
    }
}
