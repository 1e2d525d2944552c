// Stand-in for the NetEase environment SDK's URL check (com.netease.environment.utils.HttpUtils).
package com.netease.environment.utils;

public class HttpUtils {
    public static boolean verifyURL(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
