package com.kwai.common.internal.event.event;

/**
 * The user center or feedback page was closed.
 */
public interface WebViewQuiteEvent {
    void webViewQuite();
}
