/*
 * Handles a failed live start: permission and real-name error codes start a face verification when
 * the live info still allows one, under-18 and blocked codes show a reminder dialog, and a missing
 * or finishing activity reports the error and stops the live. One shared instance holds the live
 * info and two listeners, which callers set before a failure arrives. Each listener fires at most
 * once and is then cleared. stopLive is the common exit: it notifies the stop listener, closes the
 * setting view through the GameLive handler and clears proxyLiveStartFailCallback, which
 * setProxyLiveStartFailCallback sets from an error code.
 */
package com.kwai.opensdk.gamelive.facerecognition;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.kwai.sdk.combus.view.RemindDialog;
import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.utils.ResUtil;
import com.kwai.middleware.facerecognition.verify.CloudFaceVerifyHandler;
import com.kwai.middleware.facerecognition.FaceVerifyManager;
import com.kwai.middleware.facerecognition.FaceVerifyParams;
import com.kwai.opensdk.allin.internal.task.AzerothInit;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.MyGameLiveListenerProxy;
import com.kwai.opensdk.gamelive.network.ApiRequest;
import com.kwai.opensdk.gamelive.ui.LiveSettingView;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

public class KwaiFaceRecognitionManager {
    private static final String TAG = "KwaiFaceRecognitionManager";

    /**
     * Called after a successful verification, once the live info has been marked certified.
     */
    public interface KwaiFaceRecognitionListener {
        void onValidated();
    }

    /**
     * Fired by stopLive and then cleared, so it runs again only after a new listener is set.
     */
    public interface KwaiLiveStopListener {
        void onStop();
    }

    private LiveInfo mLiveInfo;
    private KwaiFaceRecognitionListener mFaceRecognitionListener;
    private KwaiLiveStopListener mKwaiLiveStopListener;

    /**
     * True only while the last code given to setProxyLiveStartFailCallback is one of the five
     * codes that onLiveStartFail handles itself; stopLive sets it back to false.
     */
    private boolean proxyLiveStartFailCallback;

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * runs this assignment once, even with concurrent callers.
     */
    private static class FaceRecognitionManagerHolder {
        private static KwaiFaceRecognitionManager INSTANCE = new KwaiFaceRecognitionManager();
    }

    /**
     * Because the instance is a singleton, this runs once per class loader; YodaInit also guards
     * against repeat setup.
     */
    private KwaiFaceRecognitionManager() {
        YodaInit.getInstance().init();
    }

    public static KwaiFaceRecognitionManager getInstance() {
        return FaceRecognitionManagerHolder.INSTANCE;
    }

    /**
     * Requires mLiveInfo with a certificate URL; onLiveStartFail calls this only after
     * isFaceRecognitionParamsLegal passes.
     */
    private void faceRecognition(final Activity activity, final MyGameLiveListenerProxy listenerProxy) {
        String address = mLiveInfo.getCertificateUrl();
        Log.d("faceRecognition", address);

        // The account info is set only for the verification; both result callbacks below reset it
        // to null.
        AzerothInit.setAccountInfo(mLiveInfo);

        // clear all cookies
        try {
            // createInstance must run before CookieSyncManager.getInstance(), which throws
            // otherwise; any exception is swallowed so verification still starts, possibly with
            // old cookies left.
            CookieSyncManager.createInstance(activity.getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FaceVerifyParams params = new FaceVerifyParams.Builder()
                .setActivity(activity)
                .setCertificateUrl(address)
                .addListener(new CloudFaceVerifyHandler() {

                    @Override
                    public void onValidated(String videoUrl, String photoUrl) {

                    }

                    @Override
                    public void onFailed(int code) {
                        // A failed verification reports the fixed code "1" with true as the third
                        // argument, then ends the live through stopLive.
                        super.onFailed(code);
                        AzerothInit.setAccountInfo(null);
                        if (listenerProxy != null) {
                            listenerProxy.liveErrorCallback("1",
                                    UiUtil.getString(activity, "live_face_recognition_error"), true);
                        }
                        stopLive();
                        Flog.d(TAG, "faceRecognition error:" + code);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("code", "" + code);
                    }

                    @Override
                    public void onValidated(HashMap<String, String> params) {
                        super.onValidated(params);
                        AzerothInit.setAccountInfo(null);
                        // The live info is marked certified only when a listener is registered;
                        // without one, isLiveCertificate stays false and a later permission
                        // failure can start verification again.
                        if (mFaceRecognitionListener != null) {
                            mLiveInfo.setLiveCertificate(true);
                            mFaceRecognitionListener.onValidated();
                            mFaceRecognitionListener = null;
                        }
                        Statics.logAllinLiveEvent("allin_sdk_verified_succeeded");
                    }

                })
                .setBackgroundColor(Color.parseColor("#000000"))
                .setTextColor(Color.parseColor("#FFFFFF"))
                .setButtonColor(Color.parseColor("#FFFFFF"))
                .build();

        FaceVerifyManager.getInstance().startVerify(params);
        Statics.logAllinLiveEvent("allin_sdk_begin_verified");
    }


    private void remindAccountAbnormal(final Activity activity,
                                       final String errorCode,
                                       final String errorMsg,
                                       final MyGameLiveListenerProxy listenerProxy) {
        // The dialog is built and shown in a task posted to the GameLive handler, not on the
        // calling thread.
        GameLive.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new RemindDialog(activity)
                        .setTitleText(ResUtil.getStringFromID(activity, "live_account_abnormal_title"))
                        .setDescText(ResUtil.getStringFromID(activity, "live_account_abnormal_desc"))
                        .setPositiveText(ResUtil.getStringFromID(activity, "live_positive_btn"))
                        .setSingleButton()
                        .dialogNotCancelable()
                        .setPositiveListener(new View.OnClickListener() {
                            // The dialog cannot be cancelled, so this button is its only exit; it
                            // reports with false as the third argument, unlike the true used on
                            // the other error paths.
                            @Override
                            public void onClick(View v) {
                                if (listenerProxy != null) {
                                    listenerProxy.liveErrorCallback(errorCode, errorMsg, false);
                                }
                                stopLive();
                            }
                        });
                // The event, with the code and message, is logged only when the dialog actually
                // appears.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Map<String, String> map = new HashMap<>();
                        map.put("error_code", errorCode);
                        map.put("error_msg", errorMsg);
                        Statics.logAllinLiveEvent("allin_sdk_live_account_exception", map);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Works like remindAccountAbnormal with the age strings, except that the show event is logged
     * without the code and message.
     */
    private void remindAgeUnder18(final Activity activity,
                                  final String errorCode,
                                  final String errorMsg,
                                  final MyGameLiveListenerProxy listenerProxy) {
        GameLive.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new RemindDialog(activity)
                        .setTitleText(ResUtil.getStringFromID(activity, "live_age_under_18_title"))
                        .setDescText(ResUtil.getStringFromID(activity, "live_age_under_18_desc"))
                        .setPositiveText(ResUtil.getStringFromID(activity, "live_positive_btn"))
                        .setSingleButton()
                        .dialogNotCancelable()
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listenerProxy != null) {
                                    listenerProxy.liveErrorCallback(errorCode, errorMsg, false);
                                }
                                stopLive();
                            }
                        });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Map<String, String> map = new HashMap<>();
                        map.put("error_code", errorCode);
                        map.put("error_msg", errorMsg);
                        Statics.logAllinLiveEvent("allin_sdk_live_failure");
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The listener is notified at once, while closing the setting view is posted and runs later on
     * the handler, after the flag below is already false.
     */
    private void stopLive() {
        if (mKwaiLiveStopListener != null) {
            mKwaiLiveStopListener.onStop();
            mKwaiLiveStopListener = null;
        }
        GameLive.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The setting view may be absent if it is not open; in that case there is nothing
                // to close.
                LiveSettingView mLiveSettingView = LiveUIController.getController().getSettingView();
                if (mLiveSettingView != null) {
                    mLiveSettingView.finish();
                }
            }
        });
        proxyLiveStartFailCallback = false;
    }

    /**
     * After a successful verification isLiveCertificate is true, so this returns false and a later
     * permission failure reports the error instead of verifying again.
     */
    public boolean isFaceRecognitionParamsLegal() {
        return mLiveInfo != null && !TextUtils.isEmpty(mLiveInfo.getCertificateUrl())
                && !mLiveInfo.isLiveCertificate();
    }

    public boolean isProxyLiveStartFailCallback() {
        return proxyLiveStartFailCallback;
    }

    /**
     * Codes are compared as the decimal strings of the ApiRequest constants; for example, an
     * errorCode equal to String.valueOf(ERROR_CODE_LIVE_UNDER_18) goes to remindAgeUnder18. A code
     * outside the five handled ones, with a usable activity, gets no callback and no stopLive.
     */
    public void onLiveStartFail(String errorCode,
                                String errorMsg,
                                MyGameLiveListenerProxy listenerProxy) {
        // The record screen is dismissed before a failure reaches here; the check runs on the screen under it.
        Activity activity  = ActivityLifeCycleManager.getInstance().getLastActivity();
        // Without a live activity no dialog or verification page can be shown, so the error is
        // passed on and the live is stopped at once.
        if (activity == null || activity.isFinishing()) {
            if (listenerProxy != null) {
                listenerProxy.liveErrorCallback(errorCode, errorMsg, true);
            }
            stopLive();
            return;
        }
        if (String.valueOf(ApiRequest.ERROR_CODE_LIVE_NO_LIVE_PERMISSION).equals(errorCode) ||
                String.valueOf(ApiRequest.ERROR_CODE_LIVE_NO_REAL_NAME).equals(errorCode)) {
            // 需要先实名
            if (isFaceRecognitionParamsLegal()) {
                faceRecognition(activity, listenerProxy);
            } else {
                // Permission is missing but verification is impossible or already done, so the
                // live ends with the original code and message.
                if (listenerProxy != null) {
                    listenerProxy.liveErrorCallback(errorCode, errorMsg, true);
                }
                stopLive();
            }

        } else if (String.valueOf(ApiRequest.ERROR_CODE_LIVE_UNDER_18).equals(errorCode)) {
            remindAgeUnder18(activity, errorCode, errorMsg, listenerProxy);
        } else if (String.valueOf(ApiRequest.ERROR_CODE_LIVE_BLOCKED).equals(errorCode) ||
                String.valueOf(ApiRequest.ERROR_CODE_LIVE_BE_BLOCKED).equals(errorCode)) {
            remindAccountAbnormal(activity, errorCode, errorMsg, listenerProxy);
        }
    }

    public void setKwaiLiveStopListener(KwaiLiveStopListener kwaiLiveStopListener) {
        this.mKwaiLiveStopListener = kwaiLiveStopListener;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.mLiveInfo = liveInfo;
    }

    public void setOnFaceRecognitionListener(KwaiFaceRecognitionListener listener) {
        this.mFaceRecognitionListener = listener;
    }

    /**
     * Matches the same five codes that onLiveStartFail branches on; for example, a null code or
     * any other value leaves the flag false.
     */
    public void setProxyLiveStartFailCallback(String errorCode) {
        if (String.valueOf(ApiRequest.ERROR_CODE_LIVE_NO_LIVE_PERMISSION).equals(errorCode) ||
            String.valueOf(ApiRequest.ERROR_CODE_LIVE_NO_REAL_NAME).equals(errorCode) ||
            String.valueOf(ApiRequest.ERROR_CODE_LIVE_BLOCKED).equals(errorCode) ||
            String.valueOf(ApiRequest.ERROR_CODE_LIVE_BE_BLOCKED).equals(errorCode) ||
            String.valueOf(ApiRequest.ERROR_CODE_LIVE_UNDER_18).equals(errorCode)) {
            proxyLiveStartFailCallback = true;
        } else {
            proxyLiveStartFailCallback = false;
        }
    }
}
