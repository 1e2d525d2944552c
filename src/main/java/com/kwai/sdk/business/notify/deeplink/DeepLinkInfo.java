/*
 * Immutable holder of a parsed deeplink's pieces and its full url, which handlers read to decide
 * what to open.
 */
package com.kwai.sdk.business.notify.deeplink;

import java.util.Map;

/**
 * 解析后的 deeplink：scheme://host/path?params
 */
public class DeepLinkInfo {
    private final Map<String, String> params;
    private final String host;
    private final String path;
    private final String scheme;
    private final String url;

    public DeepLinkInfo(Map<String, String> params, String host, String path, String scheme, String url) {
        // The map is stored as given, so later changes by whoever built it show through getParams.
        this.params = params;
        this.host = host;
        this.path = path;
        this.scheme = scheme;
        this.url = url;
    }

    /**
     * 没有参数时为null
     */
    public Map<String, String> getParams() {
        return params;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getScheme() {
        return scheme;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Only the url is printed; the params and the split parts are left out.
        return "DeepLinkInfo{url='" + url + "'}";
    }
}
