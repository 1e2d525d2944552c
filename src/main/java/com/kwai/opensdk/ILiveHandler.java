package com.kwai.opensdk;

import com.kwai.common.live.LiveInfo;

/**
 * 获取到直播token的回调接口
 *
 */
public interface ILiveHandler {

    /**
     * @param liveInfo
     */
    void onLiveResponse(LiveInfo liveInfo);
}
