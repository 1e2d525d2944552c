package com.kwai.sdk.combus.cloudgame;

/**
 * 游戏运行在云游戏中时通知游戏
 */
public interface KwaiCloudRunModeListener {
    /**
     * @param appExtraData 云游戏启动参数中带给游戏的数据，只交付一次
     */
    void cloudRunModeOn(String appExtraData);
}
