/*
 * Base for the JavaScript payload classes, carrying the callback string that each subclass
 * inherits.
 */
package com.kwai.kanas.js;

public class JsParams {
    // 回调
    public String callback;
}
