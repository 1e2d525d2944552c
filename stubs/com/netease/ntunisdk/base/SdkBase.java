// Stand-in for the NetEase UniSDK channel base (com.netease.ntunisdk.base.SdkBase), which is not served.
// Holds a channel's properties and features, and passes share, login and extend results to the listeners set
// on it. The plain instance (SdkMgr.getInst()) dispatches share and platform checks to the channel adapters
// registered with SdkMgr.addChannel; a platform no adapter claims is there when its app is installed on the device.
package com.netease.ntunisdk.base;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SdkBase {

    public interface OnShareListener {
        void onShareFinished(boolean success);
    }

    public interface OnExtendFuncListener {
        void onExtendFuncCall(String result);
    }

    public interface OnLoginDoneListener {
        void loginDone(int code);
    }

    protected Context myCtx;
    private final Map<String, String> props = new HashMap<>();
    private final Map<String, Boolean> features = new HashMap<>();
    private OnShareListener shareListener;
    private OnExtendFuncListener extendFuncListener;
    private OnLoginDoneListener loginListener;

    public SdkBase(Context context) {
        myCtx = context;
    }

    public void init(OnFinishInitListener listener) {
        listener.finishInit(0);
    }

    public void openManager() {
    }

    public void upLoadUserInfo() {
    }

    public void login() {
        loginDone(0);
    }

    public void logout() {
    }

    public void checkOrder(OrderInfo order) {
    }

    public String getLoginSession() {
        return hasLogin() ? getPropStr("SESSION") : "not_login";
    }

    public String getLoginUid() {
        return hasLogin() ? getPropStr("UIN") : "";
    }

    public boolean hasLogin() {
        return getPropInt("LOGIN_STAT", 0) == 1;
    }

    protected void doSepcialConfigVal(JSONObject configinfo) {
    }

    /** Copies one key of the channel's config into its properties. */
    protected void doConfigVal(JSONObject configinfo, String key) {
        if (configinfo != null && configinfo.has(key)) {
            setPropStr(key, configinfo.optString(key));
        }
    }

    /** The plain instance hands the share to the registered channel that claims its channel code. */
    public void share(ShareInfo shareInfo) {
        SdkBase channel = shareInfo == null ? null : SdkMgr.channelFor(shareInfo);
        if (channel == null) {
            shareFinished(false);
        } else {
            channel.share(shareInfo);
        }
    }

    public void ntShare(ShareInfo shareInfo) {
        share(shareInfo);
    }

    protected String specialShareChannel(ShareInfo shareInfo) {
        return "";
    }

    public boolean hasPlatform(String channel) {
        return false;
    }

    public boolean ntHasPlatform(String platform) {
        for (SdkBase channel : SdkMgr.channels()) {
            if (channel.hasPlatform(platform)) return true;
        }
        return isInstalled(PLATFORM_APPS.get(platform));
    }

    /** The app each share platform needs on the device. */
    private static final Map<String, String> PLATFORM_APPS = new HashMap<>();

    static {
        PLATFORM_APPS.put("Weixin", "com.tencent.mm");
        PLATFORM_APPS.put("QQ", "com.tencent.mobileqq");
        PLATFORM_APPS.put("Weibo", "com.sina.weibo");
        PLATFORM_APPS.put("douyinshare", "com.ss.android.ugc.aweme");
        PLATFORM_APPS.put("kuaishou_share", "com.smile.gifmaker");
    }

    /** Asks the device's package manager (through this instance's context, else the running application's). */
    private boolean isInstalled(String packageName) {
        if (packageName == null) return false;
        try {
            Context context = myCtx != null ? myCtx
                    : (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void extendFunc(String inParams) {
    }

    public void extendFuncCall(String result) {
        if (extendFuncListener != null) extendFuncListener.onExtendFuncCall(result);
    }

    public void setExtendFuncListener(OnExtendFuncListener listener) {
        extendFuncListener = listener;
    }

    /** The thread argument is kept for the callers' sake; results are delivered on the caller's thread. */
    public void setShareListener(OnShareListener listener, int thread) {
        shareListener = listener;
    }

    /** A channel's result goes to its own listener, else to the plain instance's one. */
    public void shareFinished(boolean success) {
        OnShareListener l = shareListener != null ? shareListener : SdkMgr.getInst().shareListener;
        if (l != null) l.onShareFinished(success);
    }

    public void setLoginListener(OnLoginDoneListener listener) {
        loginListener = listener;
    }

    public void loginDone(int code) {
        if (code == 0) setPropInt("LOGIN_STAT", 1);
        if (loginListener != null) loginListener.loginDone(code);
    }

    public void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public String getChannel() {
        return "netease";
    }

    public String getSDKVersion() {
        return "";
    }

    protected String getUniSDKVersion() {
        return getSDKVersion();
    }

    public void setFeature(String name, boolean value) {
        features.put(name, value);
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public String getPropStr(String key) {
        return getPropStr(key, null);
    }

    public String getPropStr(String key, String defaultValue) {
        String v = props.get(key);
        return v != null ? v : defaultValue;
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public int getPropInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(props.get(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
