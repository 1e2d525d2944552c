package com.kwai.sdk.combus.cloudgame;

/**
 * Data is delivered only for commands where isAcceptedCmd returns true.
 */
public interface CloudReceivedDataListener {
    /**
     * 收到推送消息
     *
     * @param cmd  收到的命令值
     * @param data 数据
     */
    void onCloudReceivedData(String cmd, String data);

    /**
     * Whether is accepted by cmd
     */
    boolean isAcceptedCmd(String cmd);
}
