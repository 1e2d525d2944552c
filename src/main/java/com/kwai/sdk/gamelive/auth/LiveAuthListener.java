/*
 * Receives the outcome of LiveAuthManager's token or authorisation requests.
 */
package com.kwai.sdk.gamelive.auth;

import com.kwai.common.live.LiveInfo;

public interface LiveAuthListener {
    void onLiveInfo(LiveInfo liveInfo);
    void onError(String msg);
}
