/*
 * Base result every bridge function sends back; Gson writes mResult and mMessage under the JSON
 * keys result and message.
 */
package com.kwai.yoda.function;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 调用结果: result 1 is success, else an error code with a message.
 */
public class FunctionResultParams implements Serializable {

  public static final long serialVersionUID = 1839024722474616406L;

  @SerializedName("result")
  public int mResult;

  @SerializedName("message")
  public String mMessage;
}
