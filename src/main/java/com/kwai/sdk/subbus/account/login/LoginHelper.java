/*
 * Decides which client app packages can serve login and builds values the login flow passes on.
 * The install checks ask KwaiUtils for each package's API level and accept a level of 2 or more.
 * getAuthSchemes turns the same two checks into a pair of authorization URI schemes that is cached
 * for the process. buildOauthParams joins the token fields and the device id into one string.
 * showErrorDialog posts a tip dialog to the main thread, and its button reports back to
 * AccountManager.
 */
package com.kwai.sdk.subbus.account.login;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.DeviceUtil2;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;

public class LoginHelper {

    /**
     * Returns true when either package reports API level 2 or higher; the packages are checked in
     * order and the check stops at the first match.
     */
    public static boolean isKwaiAppInstalled(Context context) {
        if (KwaiUtils.getApiLevel(context, "com.smile.gifmaker") >= 2) {
            return true;
        }
        if (KwaiUtils.getApiLevel(context, "com.kuaishou.nebula") >= 2) {
            return true;
        }
        return false;
    }

    /**
     * Both the trust check and an installed app are needed; the trust check runs first and
     * short-circuits.
     */
    public static boolean isKwaiLoginAvailable() {
        return KwaiUtils.isKuaishouAppTrusted(GlobalData2.getContext()) && isKwaiAppInstalled(GlobalData2.getContext());
    }

    private static final Object schemeLock = new Object();
    /**
     * Set once and then returned by every later call; the first null check reads it outside the
     * lock.
     */
    private static Pair<String, String> cachedSchemes;

    public static Pair<String, String> getAuthSchemes() {
        String kwaiAuth = "";
        String nebulaAuth = "";
        if (cachedSchemes == null) {
            if (KwaiUtils.getApiLevel(GlobalData2.getContext(), "com.smile.gifmaker") >= 2) {
                kwaiAuth = "kwai://authorization";
            }
            if (KwaiUtils.getApiLevel(GlobalData2.getContext(), "com.kuaishou.nebula") >= 2) {
                nebulaAuth = "ksnebula://authorization";
            }
        }
        // Double-checked: each caller computes its schemes before locking, but only the first
        // thread through the lock stores its pair.
        if (cachedSchemes == null) {
            synchronized (schemeLock) {
                if (cachedSchemes == null) {
                    cachedSchemes = new Pair<>(kwaiAuth, nebulaAuth);
                }
            }
        }
        return cachedSchemes;
    }

    /**
     * Output has the form "kuaishou.oauth_st=<st>;userId=<id>;did=<device id>", with no trailing
     * semicolon.
     */
    public static String buildOauthParams(MobileTokenBean mobileTokenBean) {
        StringBuilder sb = new StringBuilder();
        sb.append("kuaishou.oauth_st=").append(mobileTokenBean.getOauthSt()).append(";");
        sb.append("userId=").append(mobileTokenBean.getUserId()).append(";");
        sb.append("did=").append(DeviceUtil2.getDeviceId2(GlobalData2.getContext()));
        return sb.toString();
    }

    /**
     * The dialog work is posted to the main thread, so callers may run on any thread; confirming
     * the tip calls AccountManager.onLoginErrorConfirmed.
     */
    public static void showErrorDialog(String tip) {
        KwaiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showSimpleTip("提示", tip, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AccountManager.onLoginErrorConfirmed();
                    }
                });
            }
        });
    }
}
