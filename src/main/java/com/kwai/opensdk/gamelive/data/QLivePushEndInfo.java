/*
 * Three counts that Gson reads from the annotated keys; any missing key leaves 0.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

/**
 * The summary the server gives when a push stops.
 */
public class QLivePushEndInfo {
    @SerializedName("liveDuration")
    public long mLiveDuration;
    @SerializedName("likeCount")
    public long mLikeCount;
    @SerializedName("watchingCount")
    public long mWatchingCount;
}
