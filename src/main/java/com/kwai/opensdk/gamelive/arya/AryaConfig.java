/*
 * Builds the Arya stream settings for the broadcaster from three sources: the caller's
 * QLivePushConfig (fps and bitrates), values stored through PreferenceUtil (resolution, encoder
 * overrides, flow mode, QoS interval, key-frame interval) and GameLive identity data (device,
 * user, app). Every call builds a new Arya.AryaConfig, so preference changes take effect the next
 * time getConfig runs.
 */
package com.kwai.opensdk.gamelive.arya;

import android.graphics.Point;

import com.kwai.common.internal.compatibility.HardwareEncodeCompatibilityTool;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.DeviceIDUtil;
import com.kwai.opensdk.gamelive.common.PreferenceUtil;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.video.arya.Arya;

public class AryaConfig {

    /**
     * The compatibility tool's answer is the starting point. Force-software is checked last, so it
     * wins when both force flags are set; for example, hardware=true, forceHw=true and
     * forceSw=true gives false.
     */
    private static boolean checkHardwareEncode() {
        boolean hardwareEncode = HardwareEncodeCompatibilityTool.isHardwareEncodeEnabled(GameLive.getInstance().getContext());
        if (PreferenceUtil.isLivePartnerForceHardwareEncodeEnabled(GameLive.getInstance().getContext())) {
            hardwareEncode = true;
        }
        if (PreferenceUtil.isLivePartnerForceSoftwareEncodeEnabled(GameLive.getInstance().getContext())) {
            hardwareEncode = false;
        }
        return hardwareEncode;
    }

    /**
     * Stored values are used as they are when the landscape flag is true, which is its default.
     * When the flag is false, x and y are swapped, so 480×854 becomes 854×480.
     */
    public static Point checkResolution() {
        int x = PreferenceUtil.getResolutionX(GameLive.getInstance().getContext());
        int y = PreferenceUtil.getResolutionY(GameLive.getInstance().getContext());
        if (!PreferenceUtil.isLivePartnerLandscape(GameLive.getInstance().getContext())) {
            int m = x;
            x = y;
            y = m;
        }
        return new Point(x, y);
    }

    public static Arya.AryaConfig getConfig(QLivePushConfig config) {
        Arya.AryaConfig aryaConfig = new Arya.AryaConfig();
        Point resolutionPoint = checkResolution();
        aryaConfig.isAnchor = true;
        aryaConfig.ktpFlowMode = PreferenceUtil.getKtpFlowMode(GameLive.getInstance().getContext());
        aryaConfig.videoEnableHwEnc = checkHardwareEncode();
        aryaConfig.enableFrameRateDynAdapt = PreferenceUtil.getEnableFrameRateDynAdapt(GameLive.getInstance().getContext());
        aryaConfig.videoEnableHwDec = true;
        // Frame rate and the three bitrate bounds come from the caller's push config; the bitrates
        // are narrowed to int kbps.
        aryaConfig.videoTargetFps = config.getFps();
        aryaConfig.deviceId = DeviceIDUtil.getDeviceId(GameLive.getInstance().getContext());
        aryaConfig.appUserId = GameLive.getInstance().getAccountInfo().getUid();
        aryaConfig.appVersion = GameLive.getInstance().getAppVersion();
        aryaConfig.appName = GameLive.getInstance().getAppName();
        // The stored interval is a long defaulting to 10000 and is narrowed to int here.
        aryaConfig.qosUploadInterval = (int) PreferenceUtil.getLiveAuthorRtQosInterval(GameLive.getInstance().getContext());
        aryaConfig.videoInitBitrateKbps = (int) config.getInitVideoBitrate();
        aryaConfig.videoMinBitrateKbps = (int) config.getMinVideoBitrate();
        aryaConfig.videoMaxBitrateKbps = (int) config.getMaxVideoBitrate();
        aryaConfig.qosEnableFlag = 1;
        aryaConfig.videoTargetWidth = resolutionPoint.x;
        aryaConfig.videoTargetHeight = resolutionPoint.y;
        aryaConfig.videoEnableCrop = false;
        aryaConfig.videoKeyFrameInterval = PreferenceUtil.getKeyFrameInterval(GameLive.getInstance().getContext());
        return aryaConfig;
    }
}
