/*
 * A Gson-serializable result with a code, a message and optional data. It is written to JSON by
 * toString and read back by fromGson, which suits the string-only router callbacks. JSON with no
 * "code" field gives 0, which is FAIL.
 */
package com.kwai.sdk.combus.view.router;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KwaiRouterResult implements Serializable {
  private static final long serialVersionUID = -5890652533426382291L;

  public static int SUCCESS = 1;
  public static int FAIL = 0;
  public static int CANCEL = -1;

  @SerializedName("code")
  public int code = FAIL;
  @SerializedName("message")
  public String msg;
  @SerializedName("data")
  public String data;

  public KwaiRouterResult(int code, String msg){
    this.code = code;
    this.msg = msg;
  }

  public KwaiRouterResult setData(String data){
    this.data = data;
    return this;
  }

  public boolean isSuccess(){
    return code == SUCCESS;
  }

  public boolean isCancel(){
    return code == CANCEL;
  }
  public static KwaiRouterResult fromGson(String jsonStr) {
    return new Gson().fromJson(jsonStr, KwaiRouterResult.class);
  }
  public boolean isFail() {
    // Any code other than SUCCESS or CANCEL counts as failure. For example, code 2 gives false
    // from isSuccess and isCancel, so isFail returns true.
    return code == FAIL ||(isSuccess() == false && isCancel() == false);
  }

  @Override public String toString() {
    return new Gson().toJson(this);
  }

}
