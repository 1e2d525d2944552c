/*
 * Holds the text a page asks a toast to show, read from the key text.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Toast 参数
 */
public class ToastParams implements Serializable {

  public static final long serialVersionUID = -6186224011453939245L;

  @SerializedName("text")
  public String mText;
}
