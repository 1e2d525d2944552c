/*
 * Sends a verification code to a phone number and tracks a cooldown per number. sendCode shows a
 * loading view, calls the send endpoint, reports the outcome to a weakly held SendCodeCallback and
 * hides the view. A successful send records the current time in a static map shared by all
 * instances. The static helpers read that map to tell when a number last sent and whether that was
 * within the last minute.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.text.TextUtils;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.callback.SendCodeCallback;
import com.kwai.sdk.subbus.account.login.bean.MobileCodeRequestResultBean;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneCodeRequest {

    /**
     * Keyed by phone number; each value is the millisecond time of the last recorded successful
     * send, and an absent key means no recorded send.
     */
    protected static Map<String, Long> cooldowns =
            new ConcurrentHashMap<>();
    private final WeakReference<SendCodeCallback> callbackRef;
    private final String phone;
    /**
     * Belongs to this instance, so each request shows at most one loading view.
     */
    private LoadingView loadingView;

    public PhoneCodeRequest(String phone, SendCodeCallback callback) {
        callbackRef = new WeakReference<>(callback);
        this.phone = phone;
    }

    public static void clearCooldown(String phone) {
        cooldowns.remove(phone);
    }

    public void sendCode() {
        showLoading();

        // The "+86" prefix and the other arguments are fixed; only the phone number varies.
        KwaiHttp.ins().getService(AccountApi.class)
                .sendPhoneCode(UrlConfig.getBaseUrl(), "kuaishou.oauth", "53", "+86", phone)
                .compose(RxSchedulers.<MobileCodeRequestResultBean>applySchedulers())
                .subscribe(new Consumer<MobileCodeRequestResultBean>() {
                    @Override
                    public void accept(MobileCodeRequestResultBean response) throws Exception {

                        if (callbackRef.get() != null) {
                            if (!response.isSuccess()) {
                                String errorMsg = response.getErrorMsg();
                                callbackRef.get().onSendFailure(response.getResult(), TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
                                // The loading view is hidden before this return, so a failed
                                // send does not leave it shown.
                                hideLoading();
                                return;
                            } else {
                                // The time is recorded only while the callback is still reachable,
                                // so a send whose callback has been collected starts no cooldown.
                                cooldowns.put(phone, System.currentTimeMillis());
                                callbackRef.get().onSendSuccess();
                            }


                        }
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.warn("GamePhoneCodeRequest", " exception :" + throwable.getMessage());
                        if (callbackRef.get() != null) {
                            // Any error reports -1000 with an empty message.
                            callbackRef.get().onSendFailure(-1000, "");
                        }
                        hideLoading();

                    }
                });
    }

    public static Long getLastSendTime(String phone) {
        // Returns 0 for a number with no recorded send.
        if (cooldowns.get(phone) == null) {
            return 0l;
        } else {
            return cooldowns.get(phone);
        }
    }

    protected final void showLoading() {
        KwaiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (ActivityLifecycleManager.getInstance().getCurrentActivity() == null) {
                    return;
                }
                if (loadingView == null) {
                    loadingView = LoadingView.show(ActivityLifecycleManager.getInstance().getCurrentActivity(), false);
                }
            }
        });
    }

    protected final void hideLoading() {
        KwaiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // If no activity is current when hiding, the view reference is kept and the view
                // is not removed.
                if (ActivityLifecycleManager.getInstance().getCurrentActivity() == null) {
                    return;
                }
                if (loadingView != null) {
                    loadingView.removeSelf();
                    loadingView = null;
                }
            }
        });
    }

    /**
     * The cooldown is 60,000 ms and inclusive: for a send at time t, this returns true at t +
     * 60,000 and false from t + 60,001.
     */
    public static boolean isInCooldown(String phone) {
        if (cooldowns.get(phone) == null) {
            return false;
        }
        if (System.currentTimeMillis() - cooldowns.get(phone) > 60 * 1000) {
            return false;
        }
        return true;
    }


}
