/*
 * Mutable page settings kept while the page runs, including status bar text colour, background and
 * position fields that LaunchModel does not have. Every setter assigns directly with no null or
 * empty check, so passing null clears a field, unlike LaunchModel's setters. The class has no
 * copying logic of its own; callers fill it through these setters or the public fields. Title
 * buttons are kept in a map keyed by a string, created only when the first button is added.
 */
package com.kwai.yoda.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Yoda使用时的状态参数变量
 * 从YodaLaunchModel读入参数
 * 但是在Yoda运行过程中，作为运行时可变的配置参数
 */

public class RunTimeState implements Serializable {

  public static final long serialVersionUID = 9079145493448604435L;

  public String mName;

  public String mTitle;

  public String mTitleColor;

  public String mTopBarPosition;

  public String mTopBarBgColor;

  public String mTopBarBorderColor;

  /**
   * 状态栏文字 icon 颜色类型
   */
  public String mStatusBarTextColor;

  /**
   * 状态栏背景颜色
   */
  public String mStatusBarBgColor;

  /**
   * 状态栏显示位置
   */
  public String mStatusBarPosition;

  public String mProgressBarColor;

  public String mWebViewBgColor;

  public String mSlideBackBehavior;

  public String mPhysicalBackBehavior;

  public Set<String> mHyIdSet;

  /**
   * Null until addTitleButtonInfoMap is first called; readers must allow for null.
   */
  public Map<String, ButtonParams> mTitleButtonInfoMap;

  /**
   * These start false and change only by direct field assignment, since no setters exist for them.
   */
  public boolean mEnableProgress;

  public boolean mEnableLoading;

  public boolean mEnableErrorPage;

  public void setUrl(String url) {
    mUrl = url;
  }

  public String mUrl;

  /**
   * Leaves every reference field null and every flag false.
   */
  public RunTimeState() {

  }

  public void setName(String name) {
    this.mName = name;
  }

  public void setTitle(String title) {
    this.mTitle = title;
  }

  public void setTitleColor(String titleColor) {
    this.mTitleColor = titleColor;
  }

  public void setTopBarPosition(String topBarPosition) {
    this.mTopBarPosition = topBarPosition;
  }

  public void setTopBarBgColor(String topBarBgColor) {
    this.mTopBarBgColor = topBarBgColor;
  }

  public void setTopBarBorderColor(String topBarBorderColor) {
    this.mTopBarBorderColor = topBarBorderColor;
  }

  public void setStatusBarTextColor(String statusBarTextColor) {
    this.mStatusBarTextColor = statusBarTextColor;
  }

  public void setStatusBarBgColor(String statusBarBgColor) {
    this.mStatusBarBgColor = statusBarBgColor;
  }

  public void setStatusBarPosition(String statusBarPosition) {
    this.mStatusBarPosition = statusBarPosition;
  }

  public void setProgressBarColor(String progressBarColor) {
    this.mProgressBarColor = progressBarColor;
  }

  public void setWebViewBgColor(String webViewBgColor) {
    this.mWebViewBgColor = webViewBgColor;
  }

  public void setSlideBackBehavior(String slideBackBehavior) {
    this.mSlideBackBehavior = slideBackBehavior;
  }

  public void setPhysicalBackBehavior(String physicalBackBehavior) {
    this.mPhysicalBackBehavior = physicalBackBehavior;
  }

  public void setHyIdSet(Set<String> hyIdSet) {
    this.mHyIdSet = hyIdSet;
  }

  public void setBizId(String bizId) {
    this.mBizId = bizId;
  }

  public String mBizId;

  /**
   * Creates a HashMap with initial capacity 2 on first use; adding under an existing key replaces
   * that key's earlier ButtonParams.
   */
  public void addTitleButtonInfoMap(String right, ButtonParams buttonParam) {
    if (mTitleButtonInfoMap == null) {
      mTitleButtonInfoMap = new HashMap<>(2);
    }
    mTitleButtonInfoMap.put(right, buttonParam);
  }

  public String getTopBarPosition() {
    return mTopBarPosition;
  }

  public String getPhysicalBackBehavior() {
    return mPhysicalBackBehavior;
  }

  public String getStatusBarTextColor() {
    return mStatusBarTextColor;
  }

  public String getStatusBarPosition() {
    return mStatusBarPosition;
  }
}
