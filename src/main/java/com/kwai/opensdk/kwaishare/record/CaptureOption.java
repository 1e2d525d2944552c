/*
 * Carries recording settings: a CaptureQuality preset for video, audio sample rate, channel count
 * and bitrate, and two encoder flags. The defaults are portrait normal quality, 44100 Hz, one
 * channel and 64000 bps, with hard encoding and high profile off. The four-argument constructor
 * overrides only the quality and audio values, so both flags stay false.
 */
package com.kwai.opensdk.kwaishare.record;

/**
 * 录制参数设置
 */
public class CaptureOption {

    /**
     * This is a shared enum constant, so changes made through CaptureQuality's setters affect
     * every CaptureOption that holds the same preset.
     */
    CaptureQuality captureQuality = CaptureQuality.PORTRAIT_NORMAL;

    int audioSampleRate = 44100;
    int audioChannelNums = 1;
    /**
     * Measured in bits per second, unlike the Kbps values in CaptureQuality; the default 64000
     * equals 64 Kbps.
     */
    int audioBitrateBps = 64000;

    boolean supportHardEncode = false;
    boolean useHighProfile = false;

    public CaptureOption(CaptureQuality captureQuality, int audioSampleRate, int audioChannelNums, int audioBitrateBps) {
        this.captureQuality = captureQuality;
        this.audioSampleRate = audioSampleRate;
        this.audioChannelNums = audioChannelNums;
        this.audioBitrateBps = audioBitrateBps;
    }

    public CaptureOption() {

    }

    public int getAudioBitrateBps() {
        return audioBitrateBps;
    }

    public int getAudioChannelNums() {
        return audioChannelNums;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public CaptureQuality getCaptureQuality() {
        return captureQuality;
    }

    public boolean isSupportHardEncode() {
        return supportHardEncode;
    }

    public boolean isUseHighProfile() {
        return useHighProfile;
    }

    public void setAudioBitrateBps(int audioBitrateBps) {
        this.audioBitrateBps = audioBitrateBps;
    }

    public void setAudioChannelNums(int audioChannelNums) {
        this.audioChannelNums = audioChannelNums;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setCaptureQuality(CaptureQuality captureQuality) {
        this.captureQuality = captureQuality;
    }

    public void setSupportHardEncode(boolean supportHardEncode) {
        this.supportHardEncode = supportHardEncode;
    }

    public void setUseHighProfile(boolean useHighProfile) {
        this.useHighProfile = useHighProfile;
    }
}
