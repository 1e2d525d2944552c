/*
 * Gson fills the annotated fields from the server reply; the encoder fields are written afterwards
 * through setters. Some fields are private behind getters and setters, while the notify-fans
 * fields and mIFrameIntervalMS are public and written directly. The class is Serializable, and so
 * is Race, so the whole config can be passed between components.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The push configuration the server gives on startPush / getPushUrl: the stream id, the RTMP url,
 * the hosts and socket servers of the long connection; the encoder values are set from checkResolution.
 */
public class QLivePushConfig implements Serializable {
    @SerializedName("liveStreamId")
    private String mLiveStreamId;
    @SerializedName("pushRtmpUrl")
    private String mPushRtmpUrl;
    @SerializedName("hosts")
    private List<String> mHosts;
    @SerializedName("socketHostPorts")
    private List<String> mSocketHostPorts;
    @SerializedName("race")
    private Race mRace;
    @SerializedName("locale")
    private String mLocale;
    @SerializedName("enableNotifyFans")
    public boolean mEnableNotifyFans;
    @SerializedName("notifyFansDurationMs")
    public long mNotifyFansDurationMs;
    /**
     * It is public and unannotated, so Gson binds it to the key "mIFrameIntervalMS" and code may
     * also write it directly.
     */
    public int mIFrameIntervalMS;
    /**
     * These four are filled through their setters; Gson would match them only by their Java names,
     * so they stay 0 until set.
     */
    private int mFps;
    private long mMaxVideoBitrate;
    private long mMinVideoBitrate;
    private long mInitVideoBitrate;

    public String getLiveStreamId() {
        return mLiveStreamId;
    }

    public String getPushRtmpUrl() {
        return mPushRtmpUrl;
    }

    /**
     * Lets a caller replace the url the server sent; hosts and socket servers have setters for the
     * same purpose.
     */
    public void setPushRtmpUrl(String pushRtmpUrl) {
        mPushRtmpUrl = pushRtmpUrl;
    }

    public List<String> getHosts() {
        return mHosts;
    }

    public void setHosts(List<String> hosts) {
        mHosts = hosts;
    }

    public List<String> getSocketHostPorts() {
        return mSocketHostPorts;
    }

    public void setSocketHostPorts(List<String> socketHostPorts) {
        mSocketHostPorts = socketHostPorts;
    }

    /**
     * Null when the reply had no "race" object.
     */
    public Race getRace() {
        return mRace;
    }

    public String getLocale() {
        return mLocale;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        mFps = fps;
    }

    public long getMaxVideoBitrate() {
        return mMaxVideoBitrate;
    }

    public void setMaxVideoBitrate(long maxVideoBitrate) {
        mMaxVideoBitrate = maxVideoBitrate;
    }

    public long getMinVideoBitrate() {
        return mMinVideoBitrate;
    }

    public void setMinVideoBitrate(long minVideoBitrate) {
        mMinVideoBitrate = minVideoBitrate;
    }

    public long getInitVideoBitrate() {
        return mInitVideoBitrate;
    }

    public void setInitVideoBitrate(long initVideoBitrate) {
        mInitVideoBitrate = initVideoBitrate;
    }
}
