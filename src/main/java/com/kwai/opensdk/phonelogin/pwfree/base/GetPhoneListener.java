/*
 * Callback for a phone-number query; FROM_INNER and FROM_SDK are the values for onError's
 * fromCode.
 */
package com.kwai.opensdk.phonelogin.pwfree.base;

import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

public interface GetPhoneListener {
    int FROM_INNER = 0;
    int FROM_SDK = 1;

    void onError(PWFreeType type, int fromCode, int operatorCode, String msg);

    void onSuccess(PWFreeType type, String phone);
}
