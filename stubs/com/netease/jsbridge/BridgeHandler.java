// Stand-in for the NetEase jsbridge library's BridgeHandler: answers one named call from the page.
package com.netease.jsbridge;

public interface BridgeHandler {
    void handler(String data, JsCallback callback);
}
