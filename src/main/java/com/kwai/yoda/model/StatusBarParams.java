/*
 * Holds the status bar's position, background colour and text colour type as the raw strings a
 * page sends.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 状态栏参数
 */
public class StatusBarParams implements Serializable {

  public static final long serialVersionUID = 5014306617036914371L;

  @SerializedName("position")
  public String mPosition;

  @SerializedName("backgroundColor")
  public String mBackgroundColor;

  @SerializedName("statusBarColorType")
  public String mStatusBarColorType;
}
