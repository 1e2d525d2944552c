/*
 * Receives share results by session and may supply a last-frame video.
 */
package com.kwai.opensdk.kwaishare;

public interface ShareListener {

    void onResult(String sessionId, int errorCode, String errorMsg);

    /**
     * 生成最后一帧后的视频
     */
    String getLastFrameVideo();

}
