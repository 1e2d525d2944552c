/*
 * A serializable set of page style options, with Gson mapping each field to the JSON key in its
 * @SerializedName. Because the class has a no-argument constructor, Gson runs the initializers, so
 * a missing "onSlideBack" or "bounceStyle" key keeps "default" or "disable". The enable flags are
 * boxed Booleans and stay null when their key is absent.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LaunchOptionParams implements Serializable {

  public static final long serialVersionUID = 8648112519714894056L;
  /**
   * yoda的title值
   */
  @SerializedName("title")
  public String mTitle;

  /**
   * Title 的字体颜色
   */
  @SerializedName("titleColor")
  public String mTitleColor;

  /**
   * 状态栏颜色类型
   */
  @SerializedName("statusBarColorType")
  public String mStatusBarColorType;

  /**
   * topBarBgColor 顶部栏背景颜色
   */
  @SerializedName("topBarBgColor")
  public String mTopBarBgColor;

  /**
   * LaunchModel copies its own position value here when it derives options.
   */
  @SerializedName("topBarPosition")
  public String mTopBarPosition;

  /**
   * 进度条颜色
   */
  @SerializedName("progressBarColor")
  public String mProgressBarColor;

  /**
   * webView容器背景颜色
   */
  @SerializedName("webviewBgColor")
  public String mWebviewBgColor;

  /**
   * 顶部导航栏边界颜色
   */
  @SerializedName("topBarBorderColor")
  public String mTopBarBorderColor;

  /**
   * 滑动返回行为
   */
  @SerializedName("onSlideBack")
  public String mSlideBack = "default";

  /**
   * 回弹效果样式
   */
  @SerializedName("bounceStyle")
  public String mBounceStyle = "disable";

  @SerializedName("enableProgress")
  public Boolean mEnableProgress;

  @SerializedName("enableLoading")
  public Boolean mEnableLoading;

  @SerializedName("enableErrorPage")
  public Boolean mEnableErrorPage;

  /**
   * A single string, unlike LaunchModel's set of ids; it is left null when LaunchModel derives the
   * options.
   */
  @SerializedName("hyId")
  public String mHyId;

}
