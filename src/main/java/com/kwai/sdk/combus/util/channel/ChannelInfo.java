/*
 * Holds a build's publish channel, its config map, and an optional suffix. getChannel joins the
 * channel and the suffix into the name that callers read.
 */
package com.kwai.sdk.combus.util.channel;

import java.util.Map;

/**
 * 渠道包信息：发布渠道名、渠道配置（appid、appname）以及来源标记
 */
public class ChannelInfo {
    private final String publishChannel;
    private final Map<String, String> configInfo;
    private String endWith;

    public ChannelInfo(String publishChannel, Map<String, String> configInfo) {
        this.publishChannel = publishChannel;
        // The map is stored as given, so later changes made through the caller's reference show up
        // in getConfigInfo.
        this.configInfo = configInfo;
    }

    public String getPublishChannel() {
        return publishChannel;
    }

    /**
     * 渠道名，带来源标记时拼在发布渠道名之后
     */
    public String getChannel() {
        // Example: publish channel "c" with suffix "_x" gives "c_x". A null or empty suffix gives
        // "c" alone.
        return endWith == null || endWith.isEmpty() ? publishChannel : publishChannel + endWith;
    }

    public Map<String, String> getConfigInfo() {
        return configInfo;
    }

    public String getEndWith() {
        return endWith;
    }

    public void putEndWith(String endWith) {
        this.endWith = endWith;
    }

    @Override
    public String toString() {
        return "ChannelInfo{publishChannel='" + publishChannel + "', endWith='" + endWith + "', configInfo=" + configInfo + "}";
    }
}
