/*
 * Holds a page's top bar style as sent in JSON; all four values stay raw strings, with no parsing
 * or checking here.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 顶部栏样式参数
 */
public class PageStyleParams implements Serializable {

  public static final long serialVersionUID = -3512360207325412418L;

  @SerializedName("position")
  public String mPosition;

  @SerializedName("backgroundColor")
  public String mBackgroundColor;

  @SerializedName("borderBottomColor")
  public String mBorderBottomColor;

  @SerializedName("statusBarColorType")
  public String mStatusBarColorType;
}
