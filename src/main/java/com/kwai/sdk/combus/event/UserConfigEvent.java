package com.kwai.sdk.combus.event;

/**
 * 用户配置请求结束
 */
public class UserConfigEvent {
}
