/*
 * Reads and writes live-streaming settings and state in a single private SharedPreferences file
 * named by PREF_NAME. Each getter supplies the default used when its key was never written, and
 * callers such as AryaConfig and DeviceIDUtil depend on these defaults. Most setters use apply(),
 * which updates memory at once and writes to disk in the background. The device id and live token
 * setters use commit(), which writes synchronously before returning. Two methods add logic on top
 * of the stored values: the force-software check can ignore its stored flag, and
 * isLivePartnerHardwareEncode combines the compatibility tool with both force flags. Every method
 * except the live-token pair needs a non-null Context.
 */
package com.kwai.opensdk.gamelive.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.common.internal.compatibility.HardwareEncodeCompatibilityTool;
import com.kwai.common.utils.PackageUtil;
import com.kwai.opensdk.gamelive.live.LiveStaticConfig;

public final class PreferenceUtil {

    /**
     * Every key in this class lives in this one file, so the key strings must stay unique across
     * all getters and setters.
     */
    private static final String PREF_NAME = "kwai_game_live_open_sdk";

    public static boolean isLiveHardwareEncodeEnabled(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("LiveHardwareEncodeEnabled", false);
    }

    /**
     * 设置硬编可用
     */
    public static void setLiveHardwareEncodeEnabled(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean("LiveHardwareEncodeEnabled", enabled).apply();
    }

    public static boolean isLivePartnerLandscape(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default is true, so a fresh install is treated as landscape, and
        // AryaConfig.checkResolution keeps x and y unswapped.
        return pref.getBoolean("is_live_partner_landscape", true);
    }

    public static void setLivePartnerLandscape(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean("is_live_partner_landscape", enabled).apply();
    }

    public static boolean isLivePartnerHD(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The HD flag only sets the default resolution returned by getResolutionX and
        // getResolutionY; it has no effect once those keys are stored.
        return pref.getBoolean("is_live_partner_hd", false);
    }

    public static void setLivePartnerHD(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean("is_live_partner_hd", enabled).apply();
    }

    public static boolean isLivePartnerHardwareEncodeEnabled(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("LivePartnerHardwareEncodeEnabled", false);
    }

    /**
     * 设置硬编可用
     */
    public static void setLivePartnerHardwareEncodeEnabled(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean("LivePartnerHardwareEncodeEnabled", enabled).apply();
    }

    public static boolean isLivePartnerForceHardwareEncodeEnabled(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Read by AryaConfig.checkHardwareEncode and isLivePartnerHardwareEncode to force hardware
        // encoding on, unless force-software is also on.
        return pref.getBoolean("LivePartnerForceHardwareEncode", false);
    }

    public static void setLivePartnerForceHardwareEncodeEnabled(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean("LivePartnerForceHardwareEncode", enabled).apply();
    }

    public static boolean isLivePartnerForceSoftwareEncodeEnabled(Context context) {
        // A true from the PackageUtil check returns before the stored flag is read, so
        // setLivePartnerForceSoftwareEncodeEnabled(false) cannot turn it off on those devices.
        if (PackageUtil.isMeizuSoftEncode()) {
            // 魅族相关机型强制使用软编
            return true;
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean("LivePartnerForceSoftwareEncode", false);
    }

    public static void setLivePartnerForceSoftwareEncodeEnabled(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean("LivePartnerForceSoftwareEncode", enabled).apply();
    }

    public static long getChangeProviderDelay(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A default of 0 means no delay until one is stored.
        return pref.getLong("change_provider_delay", 0);
    }

    public static void setChangeProviderDelay(Context context, long delay) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putLong("change_provider_delay", delay).apply();
    }

    public static long getLiveAuthorRtQosInterval(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default is 10000. AryaConfig narrows it to int for the QoS upload interval, so
        // stored values above Integer.MAX_VALUE would not survive that cast.
        return pref.getLong("live_author_rt_qos_interval", 10000);
    }

    public static void setLiveAuthorRtQosInterval(Context context, long delay) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putLong("live_author_rt_qos_interval", delay).apply();
    }

    public static int getKtpFlowMode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Passed unchanged to Arya as ktpFlowMode, with a default of 1.
        return pref.getInt("ktp_flow_mode", 1);
    }

    public static void setKtpFlowMode(Context context, int mode) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putInt("ktp_flow_mode", mode).apply();
    }

    public static boolean getEnableFrameRateDynAdapt(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Frame-rate dynamic adaptation is on unless explicitly disabled.
        return pref.getBoolean("key_enable_frame_rate_dyn_adapt", true);
    }

    public static void setEnableFrameRateDynAdapt(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean("key_enable_frame_rate_dyn_adapt", enabled).apply();
    }

    public static int getKeyFrameInterval(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Passed to Arya as videoKeyFrameInterval, with a default of 4.
        return pref.getInt("key_frame_interval", 4);
    }

    public static void setKeyFrameInterval(Context context, int time) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putInt("key_frame_interval", time).apply();
    }

    public static String getAnnouncement(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default is an empty string, not null, so callers need no null check.
        return pref.getString("live_announcement", "");
    }

    public static void setAnnouncement(Context context, String announcement) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString("live_announcement", announcement).apply();
    }

    public static boolean liveHardwareEncodeHasCrash(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // False until setHardwareEncodeLiveCrashFlag stores true.
        return pref.getBoolean("HardwareEncodeLiveCrashFlag", false);
    }

    public static void setHardwareEncodeLiveCrashFlag(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean("HardwareEncodeLiveCrashFlag", enabled).apply();
    }

    public static boolean isAllowPushFallback(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Push fallback is allowed by default.
        return pref.getBoolean("allow_push_fallback", true);
    }

    public static void setAllowPushFallback(Context context, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean("allow_push_fallback", enabled).apply();
    }

    /**
     * The starting value and override order match AryaConfig.checkHardwareEncode: force-hardware
     * sets true, then force-software sets false. The crash-flag step writes only when the flag
     * already reads true, so the result is never affected by it.
     */
    public static boolean isLivePartnerHardwareEncode(Context context) {
        boolean ret = HardwareEncodeCompatibilityTool.isHardwareEncodeEnabled(context);
        if (LiveStaticConfig.isLiveHardwareEncodeEnabled(context)) {
            if (PreferenceUtil.liveHardwareEncodeHasCrash(context)) {
                PreferenceUtil.setHardwareEncodeLiveCrashFlag(context, true);
            }
        }

        if (PreferenceUtil.isLivePartnerForceHardwareEncodeEnabled(context)){
            ret = true;
        }
        if (PreferenceUtil.isLivePartnerForceSoftwareEncodeEnabled(context)) {
            ret = false;
        }
        return ret;
    }

    public static int getPingResult(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default is 0 until a ping result is stored.
        return pref.getInt("ping_result", 0);
    }

    public static void setPingResult(Context context, int ret) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putInt("ping_result", ret).apply();
    }

    public static int getResolutionX(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to 540 when HD is on and 480 otherwise. Because the HD flag is read only when
        // the key is missing, any stored value overrides it.
        return pref.getInt("resolution_x", isLivePartnerHD(context) ? 540 : 480);
    }

    public static int getResolutionY(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to 960 when HD is on and 854 otherwise, paired with getResolutionX.
        return pref.getInt("resolution_y", isLivePartnerHD(context) ? 960 : 854);
    }

    public static void setResolutionX(Context context, int value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putInt("resolution_x", value).apply();
    }

    public static void setResolutionY(Context context, int value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putInt("resolution_y", value).apply();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns null, not an empty string, when no id was saved; DeviceIDUtil treats that as the
        // cue to derive one.
        return pref.getString("deviceid", null);
    }

    public static void saveDeviceId(Context context,String deviceId) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("deviceid", deviceId);
        // commit() writes synchronously, so the id is on disk before DeviceIDUtil caches and
        // returns it.
        editor.commit();
    }


    public static int getVideoClipsTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default is 15 when no clip time is stored.
        return preferences.getInt("video_clips_time", 15);
    }

    public static void setVideoClipsTime(Context context, int time) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putInt("video_clips_time", time).apply();
    }

    public static boolean isFilterLike(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // This and the other filter_* getters all default to false, so nothing is filtered until a
        // setter stores true.
        return preferences.getBoolean("filter_like", false);
    }

    public static void setFilterLike(Context context, boolean isFilter) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean("filter_like", isFilter).apply();
    }


    public static boolean isFilterGift(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("filter_gift", false);
    }

    public static void setFilterGift(Context context, boolean isFilter) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean("filter_gift", isFilter).apply();
    }

    public static boolean isFilterNotice(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("filter_notice", false);
    }

    public static void setFilterNotice(Context context, boolean isFilter) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean("filter_notice", isFilter).apply();
    }

    public static boolean isFilterComment(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("filter_comment", false);
    }

    public static void setFilterComment(Context context, boolean isFilter) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean("filter_comment", isFilter).apply();
    }

    /**
     * 是否开启红包信息过滤
     *
     * @return true 开启过滤
     */
    public static boolean isFilterRedPacket(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("filter_red_packet", false);
    }

    public static void setFilterRedPacket(Context context, boolean isFilterRedPacket) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean("filter_red_packet", isFilterRedPacket).apply();

    }

    public static boolean isEnableNotifyFans(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("enable_notify_fans", false);
    }

    public static void setEnableNotifyFans(Context context, boolean isEnabled) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean("enable_notify_fans", isEnabled).apply();
    }

    public static long getNotifyFansDurationMs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default is 60 * 60 * 1000 = 3,600,000 ms, one hour.
        return preferences.getLong("notify_fans_duration", 60 * 60 * 1000);
    }

    public static void setNotifyFansDurationMs(Context context, long durationMs) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putLong("notify_fans_duration", durationMs).apply();
    }

    public static void saveLiveToken(Context context, String liveToken) {
        // A null context or an empty token is ignored, so this method can never clear a saved
        // token; the previous value stays.
        if(context == null || TextUtils.isEmpty(liveToken)) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("liveToken", liveToken);
        editor.commit();
    }

    /**
     * A null context returns null instead of throwing, and a stored empty string is also reported
     * as null. Callers therefore see only null or a non-empty token.
     */
    public static String getLiveToken(Context context) {
        String ret = null;
        if(context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            ret = pref.getString("liveToken", null);
            if(TextUtils.isEmpty(ret)) {
                return null;
            }
        }
        return ret;
    }

    public static int getPushCdnReason(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default is 0 until a push CDN reason is stored.
        return pref.getInt("push_cdn_reason", 0);
    }

    public static void setPushCdnReason(Context context, int reason) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putInt("push_cdn_reason", reason).apply();
    }
}
