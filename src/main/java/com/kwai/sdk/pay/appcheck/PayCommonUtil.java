/*
 * Static helpers for the payment flow: they check for a payment SDK class and for installed apps
 * by package name, build a deep-link intent into one app's coin payment page, and test a coupon's
 * validity and near expiry against the current clock. They also report the device id, a fixed
 * platform string and an MD5 hex of the app's first signing certificate. The methods share no
 * state. The ones without a Context argument read the global context from GlobalData2, so it must
 * be set before they run.
 */
package com.kwai.sdk.pay.appcheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.DeviceUtil2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.util.List;

public class PayCommonUtil {

    public static boolean hasAlipaySdk() {
        try {
            // Class.forName never returns null, so the result depends only on whether the class
            // loads; a missing class is caught, its stack trace printed, and false returned.
            if (Class.forName("com.alipay.sdk.app.PayTask") != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAlipayInstalled() {
        return KwaiUtils.isPackageInstalled(GlobalData2.getContext(), "com.eg.android.AlipayGphone");
    }

    public static boolean isWechatInstalled() {
        return KwaiUtils.isPackageInstalled(GlobalData2.getContext(), "com.tencent.mm");
    }

    // Returns an intent targeting the Kwai app's coin payment page, or null if it cannot be resolved.
    public static Intent getKwaiCoinIntent(Context context) {
        if (!KwaiUtils.isPackageInstalled(context, "com.smile.gifmaker")) {
            return null;
        }

        // The view intent uses a custom scheme; querying with MATCH_DEFAULT_ONLY lists only
        // activities that accept it as a default-category implicit intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kwai://kscoinpay"));
        List<ResolveInfo> infoArgsList =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (infoArgsList == null || infoArgsList.isEmpty()) {
            return null;
        }

        // Only an activity from the checked package is accepted; the first match pins the intent
        // to that explicit component and stops the scan.
        for (ResolveInfo info : infoArgsList) {
            if ("com.smile.gifmaker".equals(info.activityInfo.packageName)) {
                ActivityInfo activityInfo = info.activityInfo;
                intent.setClassName(activityInfo.packageName, activityInfo.name);
                break;
            }
        }

        // If no resolved activity belonged to that package, the component was never set and null
        // is returned, so callers get either an explicit intent or nothing.
        return intent.getComponent() == null ? null : intent;
    }

    /**
     * 有可用（未过期、未放弃使用）的优惠券
     */
    public static boolean isCouponValid(CouponBean couponBean) {
        // Expiry is compared in epoch milliseconds; a coupon whose noneffectiveTime equals the
        // current time already counts as invalid.
        return couponBean != null && couponBean.useCoupon
                && couponBean.noneffectiveTime > System.currentTimeMillis();
    }

    public static String getDeviceInfo() {
        return DeviceUtil2.getDeviceId(GlobalData2.getContext());
    }

    public static String getPlatform() {
        return "ANDROID_PHONE";
    }

    /**
     * 本应用签名证书的MD5
     */
    public static String getSignature() {
        Context context = GlobalData2.getContext();
        android.content.pm.Signature[] signatures = KwaiUtils.getSignatures(context, context.getPackageName());
        // Returns an empty string when no signatures are found; otherwise only the first
        // certificate is hashed, even if more are present.
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            return DeviceUtil2.toHex(java.security.MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    // True when the coupon expires within the next 24 hours.
    public static boolean isCouponExpiringSoon(CouponBean couponBean) {
        if (couponBean == null) {
            return false;
        }
        // Worked example: an expiry one hour ahead gives dt = 3,600,000 ms, which is above 0 and
        // below 86,400,000 (24 h), so the result is true; an expiry already passed makes dt <= 0
        // and yields false.
        long dt = couponBean.noneffectiveTime - System.currentTimeMillis();
        if (dt > 0 && dt < 24 * 60 * 60 * 1000L) {
            return true;
        }
        return false;
    }

}
