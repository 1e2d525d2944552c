package com.kwai.sdk.combus.event;

/**
 * 全局配置同步结束（成功、失败或无网络）
 */
public class ConfigRefreshEvent {
}
