/*
 * Callback for a token request, giving the PWFreeType with either a PWAuthInfo or an error code.
 */
package com.kwai.opensdk.phonelogin.pwfree.base;

import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

public interface GetTokenListener {
    void onSuccess(PWFreeType type, PWAuthInfo token);

    void onError(PWFreeType type, int errorCode, String msg);
}
