/*
 * The calls are synchronous, so each blocks its thread until the answer arrives. postData alone
 * also carries a raw body string next to its parameters, and setOnceCookie takes cookies apart
 * from the per-call headers.
 */
package com.kwai.common.internal.net;

import java.util.Map;

/**
 * 同步 http 接口 the live module makes its calls through; each returns the answer text, or null.
 */
public interface HttpProxy {

    String get(String url, Map<String, String> params, Map<String, String> headers);

    String postData(String url, Map<String, String> params, String data, Map<String, String> headers);

    String postFormJSON(String url, Map<String, String> params, Map<String, String> headers);

    String postFrom(String url, Map<String, String> params, Map<String, String> headers);

    void setOnceCookie(Map<String, String> cookies);
}
