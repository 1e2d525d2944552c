/*
 * Gson reads the four fields from the annotated keys; a missing originPush key leaves the flag
 * false.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of prePush: the stream id reserved for the live, the attachment to send back with
 * startPushOrigin, and whether pushing to the origin server is offered (else the CDN is used).
 */
public class PrePushResponse {
    @SerializedName("liveStreamId")
    public String mLiveStreamId;
    @SerializedName("prePushAttach")
    public String mPrePushAttach;
    @SerializedName("originPush")
    public boolean mOriginPush;
    @SerializedName("hostName")
    public String mHostName;
}
