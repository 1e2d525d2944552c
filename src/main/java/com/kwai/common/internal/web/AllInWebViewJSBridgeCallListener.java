/*
 * Receives the text a page's script returns when native code calls into it.
 */
package com.kwai.common.internal.web;

/**
 * The page's answer to a call into its script; "FAIL" when there was no page.
 */
public interface AllInWebViewJSBridgeCallListener {
    void onResult(String result);
}
