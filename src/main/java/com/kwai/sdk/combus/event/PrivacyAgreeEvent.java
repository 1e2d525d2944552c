package com.kwai.sdk.combus.event;

/**
 * 用户同意隐私协议后在RxBus上发出
 */
public class PrivacyAgreeEvent {
}
