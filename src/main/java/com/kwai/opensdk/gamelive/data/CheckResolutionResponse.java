/*
 * Gson maps each JSON key given in the annotations to its field, so renaming a field is harmless
 * but changing a key breaks parsing. A key absent from the reply leaves 0 or null.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

/**
 * The server's suggested encoder settings (checkResolution): bitrates in kbps, key frame interval in
 * seconds, resolution as "WIDTHxHEIGHT".
 */
public class CheckResolutionResponse {
    @SerializedName("videoMaxBitrate")
    public long mVideoMaxBitrate;
    @SerializedName("videoMinBitrate")
    public long mVideoMinBitrate;
    @SerializedName("videoInitBitrate")
    public long mVideoInitBitrate;
    @SerializedName("iFrameInterval")
    public int mIFrameInterval;
    @SerializedName("fps")
    public int mFps;
    @SerializedName("resolution")
    public String mResolution;
}
