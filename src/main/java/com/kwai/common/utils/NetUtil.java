/*
 * Thin static entry points that hand form posts and JSON posts to OkHttpManager.HttpProxyImpl and
 * return its answer text unchanged. Both calls block until the answer arrives, so callers should
 * run them off the main thread, for example through ThreadUtil.execute or KwaiSchedulers.ASYNC.
 */
package com.kwai.common.utils;

import com.kwai.common.internal.net.OkHttpManager;

import java.util.Map;

/**
 * 同步请求: form or JSON posts; the answer text, or null when the call failed.
 */
public class NetUtil {

    /**
     * The name postFrom is kept as it stands; it forwards url, params and headers untouched.
     */
    public static String postFrom(String url, Map<String, String> params, Map<String, String> headers) {
        return OkHttpManager.HttpProxyImpl.postFrom(url, params, headers);
    }

    public static String postFormJSON(String url, Map<String, String> params, Map<String, String> headers) {
        return OkHttpManager.HttpProxyImpl.postFormJSON(url, params, headers);
    }
}
