/*
 * Receives the outcome of a share: success, failure with an error text, or publish success.
 */
package com.kwai.sdk.subbus.share;

public interface IShareCallback {
    public void onSuccess();
    public void onFail(String error);
    public void onPublishSuccess();
}
