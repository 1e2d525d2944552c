/*
 * Static SDK state kept in SharedPreferences: privacy consent in "kwai_sdk_privacy", plain int
 * reads and writes in any named file, and a once-per-process WebView data-directory suffix.
 * setPrivacyAgree is the only place consent turns true. On that first change it also posts
 * PrivacyAgreeEvent and runs SdkInitializer.
 */
package com.kwai.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.event.PrivacyAgreeEvent;
import com.kwai.sdk.combus.init.SdkInitializer;
import com.kwai.sdk.combus.rx.RxBus;

/**
 * sdk内部使用的状态：隐私协议同意状态、sp读写、WebView数据目录
 */
public class InnerSdk {
    private static final String SP_PRIVACY = "kwai_sdk_privacy";
    private static final String KEY_AGREE_PRIVACY = "agree_privacy";

    private static boolean webviewSuffixSet;

    public static boolean isAgreePrivacy() {
        Context context = GlobalData2.getApplication();
        // False both when GlobalData2 has no application yet and when consent was never stored.
        return context != null
                && context.getSharedPreferences(SP_PRIVACY, Context.MODE_PRIVATE).getBoolean(KEY_AGREE_PRIVACY, false);
    }

    /**
     * 记录同意隐私协议，首次同意时通知等待中的模块
     */
    public static void setPrivacyAgree() {
        // Later calls return here, so the event and the initialization run once per stored
        // consent. apply updates the in-memory value at once, so isAgreePrivacy sees true
        // immediately.
        if (isAgreePrivacy()) {
            return;
        }
        GlobalData2.getContext().getSharedPreferences(SP_PRIVACY, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_AGREE_PRIVACY, true).apply();
        RxBus.instance.post(new PrivacyAgreeEvent());
        SdkInitializer.initialize(GlobalData2.getApplication());
    }

    public static int getSPValue(String spName, String key, int defValue) {
        return GlobalData2.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void spSaveAsync(String spName, String key, int value) {
        SharedPreferences sp = GlobalData2.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        // apply writes to disk in the background; the new value is readable through getSPValue at
        // once.
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Android P起不同进程不能共用WebView数据目录，非主进程按进程名设置后缀，只设置一次
     */
    public static synchronized void setWebviewSuffix() {
        // Application.getProcessName exists only from P, which matches this check. The flag is set
        // before the process-name test, so the main process is also handled only once.
        if (webviewSuffixSet || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        webviewSuffixSet = true;
        String processName = Application.getProcessName();
        Context context = GlobalData2.getApplication();
        // The main process keeps the default directory. Every other process gets its own name as
        // the suffix, which WebView accepts only before the first WebView in that process is
        // created.
        if (context != null && processName != null && !processName.equals(context.getPackageName())) {
            WebView.setDataDirectorySuffix(processName);
        }
    }
}
