/*
 * Contract for one deeplink host: getHost names the host it serves, and handle acts on a parsed
 * link.
 */
package com.kwai.sdk.business.notify.deeplink;

/**
 * 处理某个 host 的 deeplink
 */
public interface DeepLinkHandler {
    String getHost();

    void handle(DeepLinkInfo info);
}
