/*
 * Runs a two-stage device-identity setup and reports one outcome to the caller. init saves the
 * context, app id and device id, wraps the caller's callback in OnSecurityCallBackProxy and starts
 * the security SDK with mLog as its listener. When that listener reports success, a new thread
 * initialises KDfp and asks for the eGid through mDfpCallBack. Failures at either stage, and the
 * proxy's own timer, go to the proxy, which hands results to the real callback on the main thread.
 * The singleton's fields carry this state between the stages, and each init call replaces it.
 */
package com.kwai.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.kuaishou.android.security.KSecurity;
import com.kuaishou.android.security.base.exception.KSException;
import com.kuaishou.android.security.base.log.KSecuritySdkILog;
import com.kuaishou.android.security.internal.common.KSecurityContext;
import com.kuaishou.dfp.KDfp;
import com.kuaishou.dfp.ResponseDfpCallback;

import java.lang.ref.WeakReference;

public class KSecurityHelper {
    public static final String TAG = "KSecurityHelper";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile KSecurityHelper sInstance;
    /**
     * Bound to the main looper, so every runnable posted through executeUIDelay runs on the UI
     * thread whatever thread posts it.
     */
    public static Handler sHandler = new Handler(Looper.getMainLooper());
    public String mAppId;
    public String mDeviceId;
    /**
     * Held weakly so this long-lived singleton does not keep the context alive; getContext returns
     * null once it is collected or before init.
     */
    public WeakReference<Context> mRF;
    /**
     * Only ever assigned a proxy in init, so every result passes through the proxy's first-result
     * and timeout logic.
     */
    public OnSecurityCallBack mSecurityCallBack;

    public interface OnSecurityCallBack {
        void onSuccess(String gid);

        void onError(int errCode, String msg);

        boolean isPrivacyAgree();
    }

    /**
     * Forwards results to the real callback on the main thread and, if nothing has arrived within
     * TIME_OUT_CALLBACK ms, reports an error itself.
     */
    public static class OnSecurityCallBackProxy implements OnSecurityCallBack {
        public static final int TIME_OUT_CALLBACK = 3000;//超过该时间未回调KS错误，则认为出错
        public OnSecurityCallBack realCallBack;
        /**
         * Set once a result is delivered; it is read and written only inside runnables on the main
         * looper, so one thread touches it.
         */
        public boolean isCallBackInvoke;

        public OnSecurityCallBackProxy(final OnSecurityCallBack realCallBack) {
            this.realCallBack = realCallBack;
            // The timer starts when the proxy is built in init. Example: if neither onSuccess nor
            // onError has run 3000 ms later, the real callback gets onError(-1, "time out...") and
            // later errors are dropped.
            executeUIDelay(new Runnable() {
                @Override
                public void run() {
                    //超时未回调KS,需要客户端回调用户一个错误
                    if (!isCallBackInvoke && realCallBack != null) {
                        realCallBack.onError(-1, "time out...");
                        isCallBackInvoke = true;
                    }
                }
            }, TIME_OUT_CALLBACK);
        }

        @Override
        public boolean isPrivacyAgree() {
            // With no real callback, privacy counts as not agreed, so KDfp is initialised with
            // false.
            return realCallBack != null ? realCallBack.isPrivacyAgree() : false;
        }

        @Override
        public void onError(final int code, final String msg) {
            // Zero delay still moves delivery onto the main thread; the flag check drops an error
            // that comes after a timeout or an earlier result.
            executeUIDelay(new Runnable() {
                @Override
                public void run() {
                    if (!isCallBackInvoke && realCallBack != null) {
                        realCallBack.onError(code, msg);
                        isCallBackInvoke = true;
                    }
                }
            }, 0);
        }

        @Override
        public void onSuccess(final String gid) {
            // Forwarded without checking isCallBackInvoke, so a gid is delivered even after a
            // timeout or error; setting the flag then stops any later error or a pending timeout.
            executeUIDelay(new Runnable() {
                @Override
                public void run() {
                    if (realCallBack != null) {
                        realCallBack.onSuccess(gid);
                        isCallBackInvoke = true;
                    }
                }
            }, 0);
        }
    }

    public final ResponseDfpCallback mDfpCallBack = new ResponseDfpCallback() {
        @Override
        public void onFailed(int errorCode, String msg) {
            Log.e(TAG, "获取eGid失败:" + errorCode + " " + msg);
            if (mSecurityCallBack != null) {
                mSecurityCallBack.onError(errorCode, msg);
            }
        }

        @Override
        public void onSuccess(String msg) {
            Log.v(TAG, "获取eGid成功: gid:" + msg + " OAID:" + KDfp.getOAID());
            if (mSecurityCallBack != null) {
                mSecurityCallBack.onSuccess(msg);
            }
        }
    };
    /**
     * Listener given to KSecurity.Initialize: success starts the KDfp stage, while an error ends
     * the chain through the proxy.
     */
    public final KSecuritySdkILog mLog = new KSecuritySdkILog() {
        @Override
        public void onSecuriySuccess() {
            Log.v(TAG, "onSecuriySuccess");
            // KDfp.init and the eGid request run on a fresh thread, not on the thread that
            // reported success.
            execute(new Runnable() {
                @Override
                public void run() {
                    Context context = getContext();
                    // All three inputs are required; a collected context or an empty or null app
                    // id or device id ends in onError(-1) with the three values in the message.
                    if (context != null && !TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mDeviceId)) {
                        boolean isPrivacyAgree = mSecurityCallBack != null && mSecurityCallBack.isPrivacyAgree();
                        KDfp.init(context, mAppId, mDeviceId, isPrivacyAgree);
                        KDfp.getEGidByCallback(mDfpCallBack);
                    } else {
                        if (mSecurityCallBack != null) {
                            mSecurityCallBack.onError(-1, "onSecuriySuccess context " + context + " appid:" + mAppId + " did:" + mDeviceId);
                        }
                    }
                }
            });
        }

        @Override
        public void onSeucrityError(KSException e) {
            Log.e(TAG, "onSeucrityError: errorCode: " + e.getErrorCode() + " errorMsg:" + e.getMessage());
            if (mSecurityCallBack != null) {
                mSecurityCallBack.onError(e.getErrorCode(), e.getMessage());
            }
        }

        @Override
        public void report(String s, String s1) {
            Log.v(TAG, "S:" + s + " s1:" + s1);
        }
    };

    /**
     * The unsynchronised check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static KSecurityHelper getInstance() {
        if (sInstance == null) {
            synchronized (KSecurityHelper.class) {
                if (sInstance == null) {
                    sInstance = new KSecurityHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * A proxy from an earlier call keeps its own timer and can still report a timeout to its own
     * callback.
     */
    public void init(Context context, String appid, String did, OnSecurityCallBack securityCallBack) {
        try {
            long start = SystemClock.elapsedRealtime();
            mRF = new WeakReference<>(context);
            mAppId = appid;
            mDeviceId = did;
            // Wrapping before Initialize starts the 3000 ms timer first, so time spent inside
            // Initialize counts toward it.
            mSecurityCallBack = new OnSecurityCallBackProxy(securityCallBack);
            KSecurity.Initialize(context,
                    "YOUR_APP_KEY",
                    "YOUR_WB_KEY", mAppId, mDeviceId,
                    mLog, KSecurityContext.Mode.SYNC);
            Log.v(TAG, "KSecurity init cost:" + (SystemClock.elapsedRealtime() - start) + " oaid:" + KDfp.getOAID());
        } catch (KSException e) {
            // An init failure takes the same path as an SDK-reported error, so the caller gets
            // onError with the exception's code and message.
            mLog.onSeucrityError(e);
        }
    }

    /**
     * Static and independent of init: sets up the OAID lookup for the given context with the flag
     * true, then returns what KDfp reports.
     */
    public static String getOaId(Context context) {
        KDfp.initOAID(context, true);
        return KDfp.getOAID();
    }

    public static void handleUserAgreeDfp() {
        KDfp.handleUserAgreeDfp();
    }

    private Context getContext() {
        return mRF != null ? mRF.get() : null;
    }

    /**
     * Starts a new thread for each command, with no pool or queue.
     */
    public static void execute(Runnable command) {
        new Thread(command).start();
    }

    public static void executeUIDelay(Runnable command, long delay) {
        sHandler.postDelayed(command, delay);
    }
}
