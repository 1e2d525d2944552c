/*
 * Reports back which part of a dialog closed it, written by Gson under the key target.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 对话框结果: which part closed it, "confirm", "cancel" or "mask".
 */
public class DialogResult implements Serializable {

  public static final long serialVersionUID = 4106380935472305853L;

  @SerializedName("target")
  public String mTarget;
}
