/*
 * Runs SMS-code phone login on top of BasePhoneLoginManager: gotoLogin pushes a PhoneSmsInputView
 * onto the frame container, and gotoKwaiLogin supplies the SmsInputEndListener that does the
 * network work. Code requests from sendKwaiSmsCode or the view's resend action run on a background
 * thread, and each success stores the send time for that phone number, which feeds the view's
 * countdown and hasSendSmsCode's 60-second window. When the user finishes typing a code, it is
 * exchanged for a token in the background and the raw response is handed to showAuthWebView.
 * mIsVerifyCode blocks a new verification while one is pending, and mHasRelease drops send results
 * that arrive after release.
 */
package com.kwai.opensdk.phonelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.opensdk.GameTokenManager;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.view.FrameView;
import com.kwai.opensdk.view.FrameViewContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneCodeLoginManager extends BasePhoneLoginManager {
    private static final String TAG = "PhoneCodeLoginManager";
    /**
     * Every request made in this class passes this country code together with the phone number.
     */
    public static final String DEFAULT_COUNTRY_CODE = "+86";
    /**
     * Maps phone number to System.currentTimeMillis() of its last successful send; written only
     * inside main-thread runnables, and a new send for the same number overwrites the old time.
     */
    private Map<String, Long> mLastSendSuccessCodeTimes = new HashMap<>();
    private KwaiLoginType mKwaiLoginType;
    /**
     * Set in onInputEnd and reset at the end of the background verification task, whatever its
     * outcome.
     */
    private boolean mIsVerifyCode;
    /**
     * Checked by the code-request tasks after their network call, so results for a released
     * manager are never delivered.
     */
    private boolean mHasRelease;

    /**
     * Login through an SMS code on the phone login type; the listener below supplies the
     * verification, resend and cancel behaviour for the input view.
     */
    public void gotoKwaiLogin(final int requestCode, final String phone, final String scope, final PhoneLoginListener listener) {
        gotoLogin(requestCode, phone, scope, listener,
                new SmsInputEndListener() {
                    @Override
                    public void inputEnd(final PhoneSmsInputView view, final String phone, final String code,
                                         final PhoneCodeInvalidListener l) {
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Blocking network call on an AsyncTask thread that exchanges
                                // phone and code for a token response.
                                String data = GameTokenManager.getTokenByMobileCode(mActivity, DEFAULT_COUNTRY_CODE,
                                        phone, code);
                                // Goes through the Activity's UI thread only while it is still
                                // set; dismissLoadingView then posts once more to the main
                                // handler.
                                if (mActivity != null) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoadingView();
                                        }
                                    });
                                }
                                // An empty response, a result other than 1 or 100110031, or text
                                // that is not valid JSON all count as a rejected code and call
                                // onFailure on this background thread.
                                if (TextUtils.isEmpty(data)) {
                                    if (l != null) {
                                        l.onFailure();
                                    }
                                } else {
                                    try {
                                        JSONObject res = new JSONObject(data);
                                        int errorCode = res.optInt("result");
                                        // Both accepted results close the input view and pass the
                                        // raw string to showAuthWebView, which parses it again and
                                        // chooses between the H5 page and the account list.
                                        if (errorCode == 1 || errorCode == 100110031) {
                                            runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.finish();
                                                }
                                            });
                                            showAuthWebView(requestCode, scope, data);
                                            if (l != null) {
                                                l.onSuccess();
                                            }
                                        } else {
                                            if (l != null) {
                                                l.onFailure();
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage() + "");
                                        if (l != null) {
                                            l.onFailure();
                                        }
                                    }
                                }
                                // Reset after every branch, so the next completed input can start
                                // a new verification.
                                mIsVerifyCode = false;
                            }
                        });
                    }

                    @Override
                    public void resendSmsCode(final String phone, final PhoneCodeListener l) {
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                String data = GameTokenManager.requestMobileCode(mActivity, DEFAULT_COUNTRY_CODE,
                                        phone);
                                // If release ran while the request was in flight, no callback is
                                // delivered.
                                if (mHasRelease) {
                                    return;
                                }
                                if (l != null) {
                                    if (TextUtils.isEmpty(data)) {
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                l.onSendFailure(-10002, "");
                                            }
                                        });
                                    } else {
                                        final JSONObject res;
                                        try {
                                            res = new JSONObject(data);
                                            runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (res.optInt("result") == 1) {
                                                        // Only result 1 records the send time, so failed
                                                        // sends do not restart the countdown.
                                                        mLastSendSuccessCodeTimes.put(phone, System.currentTimeMillis());
                                                        l.onSendSuccess();
                                                    } else {
                                                        l.onSendFailure(res.optInt("result"), res.optString("error_msg"));
                                                    }
                                                }
                                            });
                                        } catch (final Exception e) {
                                            Log.e(TAG, e.getMessage());
                                            runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    l.onSendFailure(0, e.getMessage() + "");
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void userCancel() {
                        if (listener != null) {
                            listener.onHideThirdView();
                        }
                    }
                }, KwaiLoginType.PHONE
        );
    }

    /**
     * Builds a view, so it runs on the main thread; the input view's callbacks are forwarded to
     * smsInputEndListener, which decides how codes are verified and resent.
     */
    public void gotoLogin(int requestCode, String phone, final String scope, final PhoneLoginListener listener,
                          final SmsInputEndListener smsInputEndListener,
                          final KwaiLoginType kwaiLoginType) {
        super.gotoLogin(requestCode, listener);
        mRequestCode = requestCode;
        if (listener != null) {
            listener.onShowThirdView();
        }
        Bundle bundle = new Bundle();
        // Remaining countdown seconds are 60 minus the whole seconds since the last successful
        // send. Example: a send 15.4 s ago gives 15400 / 1000 = 15, so 45; a send 90 s ago gives
        // -30, passed on as is.
        Long lastSuccessCodeTime = mLastSendSuccessCodeTimes.get(phone);
        if (lastSuccessCodeTime == null) {
            bundle.putInt("extra_last_time", 60);
        } else {
            bundle.putInt("extra_last_time", 60 - (int) ((System.currentTimeMillis() - lastSuccessCodeTime) / 1000));
        }
        bundle.putString("extra_phone_num", phone);
        FrameView contentView = new PhoneSmsInputView(mActivity, bundle, new PhoneSmsInputView.UserInputSmsCodeListener() {
            @Override
            public void onInputEnd(PhoneSmsInputView view, String phone, String code, PhoneCodeInvalidListener listener) {
                // Ignores further completed inputs while a verification is still running.
                if (mIsVerifyCode) {
                    return;
                }
                mIsVerifyCode = true;
                if (smsInputEndListener != null) {
                    smsInputEndListener.inputEnd(view, phone, code, listener);
                }
            }

            @Override
            public void onResendCode(String phone, PhoneCodeListener l) {
                if (smsInputEndListener != null) {
                    smsInputEndListener.resendSmsCode(phone, l);
                }
            }

            @Override
            public void onUserCancel() {
                if (listener != null) {
                    listener.onHideThirdView();
                }
                if (smsInputEndListener != null) {
                    smsInputEndListener.userCancel();
                }
            }

            @Override
            public void onVerifySuccess() {
            }
        }, kwaiLoginType);

        FrameViewContainer container = FrameViewContainer.getCurrent();
        if (container == null) {
            container = FrameViewContainer.newInstance(mActivity);
        }
        container.addFrame(mActivity, contentView);
    }

    /**
     * True only if a successful send for this number happened at most 60000 ms ago. Example: a
     * send 59 s ago gives true, one 61 s ago gives false, and a number never sent gives false.
     */
    public boolean hasSendSmsCode(String phone) {
        if (mLastSendSuccessCodeTimes.get(phone) == null) {
            return false;
        }
        return System.currentTimeMillis() - mLastSendSuccessCodeTimes.get(phone) <= 60 * 1000;

    }

    @Override
    public void init(Activity act) {
        super.init(act);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void release() {
        // The base release nulls the handler first; the flag then stops pending request tasks
        // before they try to post.
        super.release();
        mHasRelease = true;
    }

    /**
     * The request runs on an AsyncTask thread and results reach the listener through
     * runOnMainThread. An empty response gives -10002 with an empty message, text that is not
     * valid JSON gives 0 with the exception message, result 1 records the time and calls
     * onSendSuccess, and any other result passes its code and error_msg.
     */
    public void sendKwaiSmsCode(final String phone, final PhoneCodeListener l) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String data = GameTokenManager.requestMobileCode(mActivity, DEFAULT_COUNTRY_CODE,
                        phone);
                if (mHasRelease) {
                    return;
                }
                if (l != null) {
                    if (TextUtils.isEmpty(data)) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                l.onSendFailure(-10002, "");
                            }
                        });
                    } else {
                        final JSONObject res;
                        try {
                            // Parsed before posting, so a JSON error is caught here instead of on
                            // the main thread.
                            res = new JSONObject(data);
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (res.optInt("result") == 1) {
                                        mLastSendSuccessCodeTimes.put(phone, System.currentTimeMillis());
                                        l.onSendSuccess();
                                    } else {
                                        l.onSendFailure(res.optInt("result"), res.optString("error_msg"));
                                    }
                                }
                            });
                        } catch (final Exception e) {
                            Log.e(TAG, e.getMessage());
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    l.onSendFailure(0, e.getMessage() + "");
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Hooks from the SMS input view into the network work of a login type; gotoKwaiLogin supplies
     * the phone implementation.
     */
    interface SmsInputEndListener {
        /**
         * 验证码填写后点击完成回调
         *
         * @param view        验证码填写控件
         * @param phone       手机号码
         * @param inputSmsStr 输入的验证码
         * @param listener    验证码是否正确的回调，回调前需要显示LoadingView，回调函数需要隐藏掉LoadingView
         */
        void inputEnd(PhoneSmsInputView view, String phone, String inputSmsStr, PhoneCodeInvalidListener listener);

        /**
         * Requests a new code for the number and reports the result through the PhoneCodeListener.
         */
        void resendSmsCode(String phone, PhoneCodeListener l);

        /**
         * Called after the SMS input view has been cancelled by the user.
         */
        void userCancel();
    }
}
