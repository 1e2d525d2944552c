/*
 * Reads the result of a web login from an Intent. The "result" string extra is parsed as a URI,
 * and its query parameters "code", "STATE" and "error_msg" become the code, state and error
 * message. A null Intent or an empty result leaves all three unset.
 */
package com.kwai.common.login.h5;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.common.login.Response;

public class H5LoginResponse extends Response {
  private static final String LOGIN_RESPONSE_PROP_CODE = "code";
  private static final String LOGIN_RESPONSE_PROP_STATE = "STATE";
  private String code;
  private String state;

  public H5LoginResponse(Intent data) {
    if (data != null) {
      String result = data.getStringExtra("result");
      if (!TextUtils.isEmpty(result)) {
        Uri uri = Uri.parse(result);
        this.code = uri.getQueryParameter("code");
        // The key is upper case, and Uri query lookup is case-sensitive, so a lower-case "state"
        // parameter would leave state null.
        this.state = uri.getQueryParameter("STATE");
        String errorMsg = uri.getQueryParameter("error_msg");
        this.setErrorMsg(errorMsg);
      }
    }

  }

  public String getCode() {
    return this.code;
  }

  public String getState() {
    return this.state;
  }


  public void setCode(String code) {
    this.code = code;
  }

  public void setState(String state) {
    this.state = state;
  }

}
