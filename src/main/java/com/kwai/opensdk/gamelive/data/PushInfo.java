/*
 * Every setting is an int that Gson writes under its annotated key. Fields left unset are sent as
 * 0, since Gson writes primitive fields even at their default.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The encoder settings sent with startPush (as JSON in the "pushInfo" field).
 */
public class PushInfo implements Serializable {
    @SerializedName("maxBitRate")
    public int mMaxBitRate;
    @SerializedName("minBitRate")
    public int mMinBitRate;
    @SerializedName("initBitRate")
    public int mInitBitRate;
    @SerializedName("keyFrameInterval")
    public int mKeyFrameInterval;
    @SerializedName("gameId")
    public int mGameId;
    @SerializedName("videoFrameRate")
    public int mVideoFrameRate;
    @SerializedName("videoQualityType")
    public int mVideoQualityType;
    @SerializedName("resolution")
    public int mResolution;
}
