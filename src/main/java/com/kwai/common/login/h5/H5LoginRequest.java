/*
 * Builds the request for a web-based login: it keeps a scope, state and auth type, and writes into
 * a Bundle a web login URL built from them, the configured app id and the SDK context, plus the
 * fixed request code 1000. The command defaults to "kwai.h5.login", and only the four-argument
 * constructor can replace it.
 */
package com.kwai.common.login.h5;

import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.common.Constant;
import com.kwai.opensdk.common.InternalRequest;

public class H5LoginRequest extends InternalRequest {
  private String command;
  private String scope;
  private String state;
  private String authType;

  public String getCommand() {
    return this.command;
  }

  public H5LoginRequest(String scope, String state, String authType, String loginCommand) {
    this.command = "kwai.h5.login";
    this.scope = scope;
    this.state = state;
    this.authType = authType;
    // A null or empty loginCommand keeps the default command.
    if (!TextUtils.isEmpty(loginCommand)) {
      this.command = loginCommand;
    }

  }

  public H5LoginRequest(String scope, String state, String authType) {
    this.command = "kwai.h5.login";
    this.scope = scope;
    this.state = state;
    this.authType = authType;
  }

  public void toBundle(Bundle bundle) {
    bundle.putString("extra_url", Constant.getWebLoginUrl(CommonConfigManager.getAppId(), this.authType, this.state, this.scope, KwaiAPIFactory.getContext()));
    bundle.putInt("extra_request_code", 1000);
  }
}
