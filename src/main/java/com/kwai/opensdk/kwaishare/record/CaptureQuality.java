/*
 * Video presets for recording, each fixing frame rate, width, height, and initial, minimum and
 * maximum bitrates in Kbps. Each portrait preset swaps its landscape counterpart's dimensions, so
 * PORTRAIT_HIGH is 540x960 and LANDSCAPE_HIGH is 960x540. In every preset the initial and minimum
 * bitrates are equal and the maximum is 8000. The fields are not final and there are setters for
 * all but the minimum and maximum bitrates, so any change alters that constant for the whole
 * process.
 */
package com.kwai.opensdk.kwaishare.record;

/**
 * 录制拍摄的视频质量
 */
public enum CaptureQuality {

    /**
     * 竖屏普通画质，视频宽高为376x640
     */
    PORTRAIT_NORMAL(25, 376, 640, 1800, 1800, 8000),

    /**
     * 竖屏高画质，视频宽高为540×960
     */
    PORTRAIT_HIGH(25, 540, 960, 2500, 2500, 8000),

    /**
     * 竖屏超高画质，视频宽高为720×1280
     */
    PORTRAIT_SUPER_HIGH(25, 720, 1280, 5000, 5000, 8000),

    /**
     * 横屏普通画质，视频宽高为640×376
     */
    LANDSCAPE_NORMAL(25, 640, 376, 1800, 1800, 8000),


    /**
     * 横屏高画质，视频宽高为960×540
     */
    LANDSCAPE_HIGH(25, 960, 540, 2500, 2500, 8000),


    /**
     * 横屏超高画质，视频宽高为1280×720
     */
    LANDSCAPE_SUPER_HIGH(25, 1280, 720, 5000, 5000, 8000);

    int videoTargetFPS;
    int videoTargetWidth;
    int videoTargetHeight;
    int videoInitBitrateKbps;
    int videoMinBitrateKbps;
    /**
     * Every preset uses 8000 Kbps here, which is above each preset's initial rate.
     */
    int videoMaxBitrateKbps;

    /**
     * Arguments follow the field order: fps, width, height, then initial, minimum and maximum
     * bitrate.
     */
    CaptureQuality(int videoTargetFPS,
                   int videoTargetWidth,
                   int videoTargetHeight,
                   int videoInitBitrateKbps,
                   int videoMinBitrateKbps,
                   int videoMaxBitrateKbps) {
        this.videoTargetFPS = videoTargetFPS;
        this.videoTargetWidth = videoTargetWidth;
        this.videoTargetHeight = videoTargetHeight;

        this.videoInitBitrateKbps = videoInitBitrateKbps;
        this.videoMinBitrateKbps = videoMinBitrateKbps;
        this.videoMaxBitrateKbps = videoMaxBitrateKbps;
    }

    public int getVideoInitBitrateKbps() {
        return videoInitBitrateKbps;
    }

    public int getVideoMaxBitrateKbps() {
        return videoMaxBitrateKbps;
    }

    public int getVideoMinBitrateKbps() {
        return videoMinBitrateKbps;
    }

    public int getVideoTargetFPS() {
        return videoTargetFPS;
    }

    public int getVideoTargetHeight() {
        return videoTargetHeight;
    }

    public int getVideoTargetWidth() {
        return videoTargetWidth;
    }

    public void setVideoInitBitrateKbps(int videoInitBitrateKbps) {
        this.videoInitBitrateKbps = videoInitBitrateKbps;
    }

    public void setVideoTargetFPS(int videoTargetFPS) {
        this.videoTargetFPS = videoTargetFPS;
    }

    public void setVideoTargetHeight(int videoTargetHeight) {
        this.videoTargetHeight = videoTargetHeight;
    }

    public void setVideoTargetWidth(int videoTargetWidth) {
        this.videoTargetWidth = videoTargetWidth;
    }
}
