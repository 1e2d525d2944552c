/*
 * Checks which installed client app can handle OAuth login and remembers that app's authorization
 * scheme. Both level checks try the main app package first and the Nebula package second against
 * KWAI_OAUTH_MIN_LEVEL. They store the scheme in a static field that getOauthScheme returns, so
 * getOauthScheme only has a value after one of them has run.
 */
package com.kwai.common;

import android.content.Context;

import com.kwai.common.utils.PackageUtil;

public class KwaiOauthManager {

    /**
     * Null until isKwaiAppSupportAPI or getKwaiAppSupportAPILevel(Context) sets it; it is shared
     * across the process.
     */
    private static String mOauthScheme;

    public static boolean isKwaiAppSupportAPI(Context context) {
        int kwaiVersion = PackageUtil.getKwaiAppSupportAPILevel(context, KwaiGameConstant.PACKAGE_NAME_KWAI);
        if (kwaiVersion >= KWAI_OAUTH_MIN_LEVEL) {
            mOauthScheme = KwaiGameConstant.APP_SCHEME_KWAI;
            return true;
        }

        // The Nebula scheme is stored before the Nebula check, so it stays set even when this
        // method returns false. For example, with main level 1 and Nebula level 0, the result is
        // false and the scheme is the Nebula one.
        mOauthScheme = KwaiGameConstant.APP_SCHEME_NEBULA;
        int kwaiVersionLite = PackageUtil.getKwaiAppSupportAPILevel(context, KwaiGameConstant.PACKAGE_NAME_NEBULA);
        if (kwaiVersionLite >= KWAI_OAUTH_MIN_LEVEL) {
            return true;
        }

        return false;
    }

    /**
     * 主APP和极速版是否安装
     */
    public static boolean isKwaiAppInstalled(Context context) {
        if (PackageUtil.isAppInstalled(context, KwaiGameConstant.PACKAGE_NAME_KWAI)
                || PackageUtil.isAppInstalled(context, KwaiGameConstant.PACKAGE_NAME_NEBULA)){
            return  true;
        }
        return false;
    }

    public static boolean validateApp(Context context) {
        if (PackageUtil.validateApp(context, KwaiGameConstant.PACKAGE_NAME_KWAI)
                || PackageUtil.validateApp(context, KwaiGameConstant.PACKAGE_NAME_NEBULA)){
            return true;
        }
        return false;
    }

    public static int getKwaiAppSupportAPILevel(Context context) {
        //先看主APP版本
        int kwaiAppSupportAPILevel = PackageUtil.getKwaiAppSupportAPILevel(context, KwaiGameConstant.PACKAGE_NAME_KWAI);
        if (kwaiAppSupportAPILevel >= KWAI_OAUTH_MIN_LEVEL) {
            mOauthScheme = KwaiGameConstant.APP_SCHEME_KWAI;
            return kwaiAppSupportAPILevel;
        }

        //主APP版本不符合条件，再看lite版本
        int kwaiAppSupportAPILevelLite = PackageUtil.getKwaiAppSupportAPILevel(context, KwaiGameConstant.PACKAGE_NAME_NEBULA);
        if (kwaiAppSupportAPILevelLite >= KWAI_OAUTH_MIN_LEVEL) {
            mOauthScheme = KwaiGameConstant.APP_SCHEME_NEBULA;
            return kwaiAppSupportAPILevelLite;
        }

        // Unlike isKwaiAppSupportAPI, this leaves the stored scheme unchanged when neither app
        // qualifies. With main level 1 and Nebula level 3, it returns 3 and selects the Nebula
        // scheme.
        return 0;
    }

    public static int getKwaiAppSupportAPILevel(Context context, String packageName) {
        return PackageUtil.getKwaiAppSupportAPILevel(context, packageName);
    }

    public static String getOauthScheme() {
        return mOauthScheme;
    }

    /**
     * The methods here read package names and schemes from KwaiGameConstant, not from these
     * fields, which hold the same values.
     */
    public static final String PACKAGE_NAME_KWAI = "com.smile.gifmaker";

    public static final String APP_SCHEME_KWAI = "kwai://authorization";

    public static final String PACKAGE_NAME_NEBULA = "com.kuaishou.nebula";

    public static final String APP_SCHEME_NEBULA = "ksnebula://authorization";

    /**
     * The level an app must report, 2 or higher, to count as supporting OAuth.
     */
    public static final int KWAI_OAUTH_MIN_LEVEL = 2;

}
