/*
 * Connects the Kwai SDK to the SdkBase share channel for video sharing. init initialises KwaiSdk
 * from manifest meta-data unless the class com.netease.ntunisdk.ApplicationKuaishou can be loaded.
 * It then registers a listener that turns SDK share outcomes into shareFinished. share stores each
 * ShareInfo in kuaishouShareInfo. Without storage read permission it asks through a dialog, and
 * sdkOnRequestPermissionsResult replays share with the stored ShareInfo once the permission is
 * granted. hasPlatform checks whether the target package is installed and caches the answer per
 * package.
 */
package com.netease.ntunisdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.init.KwaiInitListener;
import com.kwai.sdk.subbus.share.IShareCallback;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.io.File;
import java.util.HashMap;

public class SdkKuaiShouShare extends SdkBase {
    private static final String TAG = "SdkKuaiShouShare";
    private static final String SDK_VERSION = "1.4.2.189(2)";
    /**
     * Passed to requestPermissions and matched in sdkOnRequestPermissionsResult, so both places
     * rely on this one value.
     */
    private static final int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 31156;
    private SdkBase base;

    public SdkKuaiShouShare(Context SdkContext) {
        super(SdkContext);
        setPropInt("INNER_MODE_SECOND_CHANNEL", 1);
        setPropInt("INNER_MODE_NO_PAY", 1);
    }

    @Override
    public void init(OnFinishInitListener listener) {
        setFeature("FEATURE_HAS_SHARE", true);
        setPropInt("ENABLE_UNISDK_PERMISSION_TIPS", 0);
        UniSdkUtils.d(TAG, "init...");
        UniSdkUtils.d(TAG, "Channel:" + SdkMgr.getInst().getChannel());
        final Activity act = (Activity) myCtx;
        boolean exist = true;
        // 检查Application判断是否需要在这里初始化，如果在Application已经初始化，就不需要在这再次初始化了
        try {
            // Only checks whether the class loads by name; the class is never instantiated here.
            Class.forName("com.netease.ntunisdk.ApplicationKuaishou");
        } catch (ClassNotFoundException e) {
            exist = false;
        }
        Log.d(TAG, "ApplicationKuaishou Exist:" + exist);
        // When the class is found, KwaiSdk.init and the AppInfoManager setup are both skipped.
        if (!exist) {
            KwaiAppInfo kwaiAppInfo = new KwaiAppInfo();
            String appId = "";
            String appName = "";
            try {
                ApplicationInfo appInfo = myCtx.getPackageManager().getApplicationInfo(myCtx.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    // Read from the application's manifest meta-data. A failed lookup keeps the
                    // empty defaults, and Bundle.getString returns null for an absent key.
                    appId = appInfo.metaData.getString("APP_ID");
                    appName = appInfo.metaData.getString("APP_NAME");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            kwaiAppInfo.setAppId(appId);
            kwaiAppInfo.setAppName(appName);
            // 是否使用sdk中隐私弹框
            kwaiAppInfo.setUseSdkPrivacyDialog(false);
            // 初始化
            KwaiSdk.init(
                    new KwaiSdkInitConfig()
                            .setApplication(act.getApplication())
                            .setAppInfo(kwaiAppInfo)
                            .setInitListener(new KwaiInitListener() {
                                @Override
                                public void onSuccess(String s) {

                                }

                                @Override
                                public void onError(String e) {

                                }
                            })
            );
            // Copies the same app id into AppInfoManager after KwaiSdk.init has been called.
            AppInfoManager.getInstance().setAppId(kwaiAppInfo.getAppId());
        }
        // The listener is registered on every init call whether or not KwaiSdk was initialised
        // here. Its success and failure callbacks report the result through shareFinished.
        KwaiSdk.addShareListener(new IShareCallback() {
            @Override
            public void onSuccess() {
                UniSdkUtils.d(TAG, "share onSuccess");
                shareFinished(true);
            }

            @Override
            public void onPublishSuccess() {
                // Only logged; shareFinished is driven by onSuccess and onFail alone.
                UniSdkUtils.d(TAG, "share onPublishSuccess");
            }

            @Override
            public void onFail(String cause) {
                UniSdkUtils.d(TAG, "share onFail:" + cause);
                shareFinished(false);
            }
        });

        // Reports code 0 whether or not KwaiSdk was initialised here, and without waiting for the
        // init listener.
        listener.finishInit(0);
    }

    @Override
    public void openManager() {
    }

    @Override
    public void upLoadUserInfo() {
    }

    @Override
    public void login() {
        // Sets no UIN, SESSION or LOGIN_STAT here. The getters therefore return whatever those
        // props already hold when hasLogin is true.
        loginDone(0);
    }

    @Override
    public void logout() {

    }

    @Override
    public void checkOrder(OrderInfo order) {
        return;
    }

    @Override
    public String getLoginSession() {
        if (hasLogin()) {
            return getPropStr("SESSION");
        }
        return "not_login";
    }

    @Override
    public String getLoginUid() {
        if (hasLogin()) {
            return getPropStr("UIN");
        }
        return "";
    }

    /**
     * Holds the last ShareInfo passed to share. It is stored before the null check, so it may be
     * null when sdkOnRequestPermissionsResult replays it.
     */
    ShareInfo kuaishouShareInfo = null;

    @Override
    public void share(ShareInfo shareInfo) {
        UniSdkUtils.d(TAG, "share...");
        UniSdkUtils.d(TAG, "ShareInfo：" + shareInfo);
        this.kuaishouShareInfo = shareInfo;
        if (shareInfo == null) {
            UniSdkUtils.d(TAG, "shareInfo is null");
            shareFinished(false);
            return;
        }
        shareInfo.getText();
        shareInfo.getTitle();
        shareInfo.getImage();
        String videoUrl = shareInfo.getVideoUrl();
        shareInfo.getShareThumb();
        shareInfo.getDesc();
        shareInfo.getLink();
        shareInfo.getTag();
        // Checked on every share and for every type. Without the grant nothing is shared, and the
        // result comes later from the dialog's cancel button or the permission callback.
        if (ContextCompat.checkSelfPermission(myCtx, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            UniSdkUtils.d(TAG, "requestPermissions");
            KuaishouPermissionUtil.showDialog((Activity) myCtx, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 申请存储读取权限
                            ActivityCompat.requestPermissions(((Activity) myCtx),
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UniSdkUtils.d(TAG, "cancel requestPermissions");
                            shareFinished(false);
                        }
                    }
            );
            // Returns without calling shareFinished; the cancel button or
            // sdkOnRequestPermissionsResult reports the outcome later.
            return;
        }
        // Only TYPE_VIDEO shares anything; other types report failure once the permission is
        // held.
        if ("TYPE_VIDEO".equals(shareInfo.getType())) {
            // videoUrl is treated as a local file path. The two empty strings are passed as the
            // remaining share arguments.
            File videoFile = new File(videoUrl);
            UniSdkUtils.d(TAG, "kuaishou share video:" + videoUrl);
            // The outcome arrives through the IShareCallback registered in init, which calls
            // shareFinished.
            KwaiSdk.share((Activity) myCtx, videoFile, "", "");
        } else {
            shareFinished(false);
        }
    }

    @Override
    protected String specialShareChannel(ShareInfo shareInfo) {
        // Only share channel 303 maps to this channel's name; any other value yields "".
        switch (shareInfo.getShareChannel()) {
            case 303:
                return getChannel();
            default:
                return "";
        }
    }

    /**
     * 渠道通用方法，可根据需要决定是否添加接口处理
     */
    @Override
    public boolean hasPlatform(String channel) {
        // Matches this channel's name or "Kuaishou", ignoring case, and then checks whether the
        // package is installed.
        if (getChannel().equalsIgnoreCase(channel) || "Kuaishou".equalsIgnoreCase(channel)) {
            return isAppInstalled(myCtx, "com.smile.gifmaker");
        }
        return false;
    }

    /**
     * Cache keyed by package name. Entries are never removed, so the first answer for a package
     * holds for the life of this object.
     */
    public HashMap<String, Boolean> platformInstalled = new HashMap<>();

    private boolean isAppInstalled(Context context, String packagename) {
        boolean installed = false;
        if (!platformInstalled.containsKey(packagename)) {
            PackageInfo packageInfo;
            try {
                // NameNotFoundException means the package is not installed, and that false answer
                // is cached just like a true one.
                packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
            } catch (PackageManager.NameNotFoundException e) {
                packageInfo = null;
                e.printStackTrace();
            }
            if (packageInfo == null) {
                installed = false;
                platformInstalled.put(packagename, false);
            } else {
                installed = true;
                platformInstalled.put(packagename, true);
            }
        } else {
            UniSdkUtils.d(TAG, "packagename:" + packagename +
                    " has already getInstalled:" + platformInstalled.get(packagename));
            installed = platformInstalled.get(packagename);
        }
        return installed;
    }

    @Override
    public void sdkOnRequestPermissionsResult(int requestCode, String permissions[],
                                              int[] grantResults) {

        // Returns early without a context, because both the replayed share and the toast need
        // myCtx.
        if (myCtx == null) {
            return;
        }
        UniSdkUtils.d(TAG, "sdkOnRequestPermissionsResult success");
        // Results for any other request code are ignored here.
        if (requestCode == PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            // Permission granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Replays the whole share with the stored ShareInfo. The permission check now
                // passes, so the TYPE_VIDEO check decides the outcome.
                share(kuaishouShareInfo);
            } else {
                // 提示用户未开启所需权限
                Toast.makeText(myCtx,
                        SdkMgr.getInst().getPropStr("UNISDK_NGSHARE_PERMISSION_TIPS",
                                "要通过图片分享，请允许访问相册"), Toast.LENGTH_SHORT).show();
                UniSdkUtils.d(TAG, "sdkOnRequestPermissionsResult reject");
                shareFinished(false);
            }
        }
    }

    @Override
    public String getChannel() {
        return "kuaishou_share";
    }

    /**
     * 返回Sdk版本号
     */
    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    protected String getUniSDKVersion() {
        // Returns the same string as getSDKVersion, which already ends in "(2)".
        return SDK_VERSION;
    }
}
