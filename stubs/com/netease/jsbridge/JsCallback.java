// Stand-in for the NetEase jsbridge library's JsCallback: carries an answer back to the caller.
package com.netease.jsbridge;

public interface JsCallback {
    void onCallback(String data);
}
