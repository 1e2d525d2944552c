/*
 * Holds the launch settings for one web page: the URL, hybrid id set, business id, top bar, status
 * bar and background colours, back behaviours, progress/loading/error-page switches, data
 * parameters and launch options. Callers fill the nested Builder and call build(), which passes
 * the builder to the private constructor. The constructor first copies url, hyIds and bizId, then
 * runs ConfigInterceptor.process(this), and only after that applies the remaining builder values
 * through the model's own setters. Those setters skip null or empty input, so an unset builder
 * field leaves whatever the model field held after the interceptor ran. The last step derives a
 * LaunchOptionParams from the resulting fields when the builder carries none.
 */
package com.kwai.yoda.model;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.yoda.hybrid.ConfigInterceptor;
import com.kwai.yoda.util.ColorUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * Yoda 启动参数类
 */

public class LaunchModel implements Serializable{
  /**
   * Fixed so that serialized instances still deserialize after the class changes; altering it
   * makes previously serialized models unreadable.
   */
  public static final long serialVersionUID = -1335667910317272195L;

  public static final String DEFAULT_STATUS_BAR_COLOR = "dark";
  /**
   * Computed once, at class initialisation, by ColorUtil from Color.WHITE; mWebViewBgColor starts
   * from this value.
   */
  public static final String DEFAULT_BG_COLOR = ColorUtil.toHexEncoding(Color.WHITE);

  /**
   * Carries no nullability annotation; it holds exactly what the Builder was given, null included.
   */
  public String mUrl;
  @Nullable
  public String mName;
  @Nullable
  public String mTitle;
  @NonNull
  public String mTitleColor = ColorUtil.toHexEncoding(Color.BLACK);

  @NonNull
  public String mTopBarPosition = "default";
  @NonNull
  public String mTopBarBgColor = ColorUtil.toHexEncoding(Color.WHITE);
  @NonNull
  public String mTopBarBorderColor = "transparent";

  @NonNull
  public String mStatusBarColorType = DEFAULT_STATUS_BAR_COLOR;
  @NonNull
  public String mWebViewBgColor = DEFAULT_BG_COLOR;

  @Nullable
  public String mProgressBarColor;
  @NonNull
  public String mSlideBackBehavior = "default";
  @NonNull
  public String mPhysicalBackBehavior = "backOrClose";
  /**
   * These start false; the constructor changes them only when the matching Builder Boolean is
   * non-null.
   */
  public boolean mEnableProgress;
  public boolean mEnableLoading;
  public boolean mEnableErrorPage;

  @Nullable
  public Map<String, Object> mDataParams;
  /**
   * After construction from a non-null builder this is never null: either the builder's object or
   * one derived from the model's fields.
   */
  @Nullable
  public LaunchOptionParams mLaunchOptions;
  @Nullable
  public Set<String> mHyIdSet;
  @Nullable
  public String mBizId;
  /**
   * Not guarded like the fields above: setBounceStyle assigns any value, null included.
   */
  public String mBounceStyle = "disable";

  public void setUrl(String url) {
    mUrl = url;
  }

  /**
   * Keeps a reference to the caller's set; later changes to that set are visible here.
   */
  public void setHyIds(Set<String> hyIds) {
    mHyIdSet = hyIds;
  }

  public void setBizId(String bizId) {
    mBizId = bizId;
  }

  public void setBounceStyle(String bounceStyle) {
    mBounceStyle = bounceStyle;
  }

  @Nullable
  public LaunchOptionParams getLaunchOptions() {
    return mLaunchOptions;
  }

  @Nullable
  public Set<String> getHyIdSet() {
    return mHyIdSet;
  }

  public boolean isEnableProgress() {
    return mEnableProgress;
  }

  public boolean isEnableLoading() {
    return mEnableLoading;
  }

  @Nullable
  public String getName() {
    return mName;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public String getTitleColor() {
    return mTitleColor;
  }

  @NonNull
  public String getTopBarPosition() {
    return mTopBarPosition;
  }

  @Nullable
  public String getProgressBarColor() {
    return mProgressBarColor;
  }

  @NonNull
  public String getSlideBackBehavior() {
    return mSlideBackBehavior;
  }

  @NonNull
  public String getPhysicalBackBehavior() {
    return mPhysicalBackBehavior;
  }

  @Nullable
  public String getBizId() {
    return mBizId;
  }

  public String getUrl() {
    return mUrl;
  }

  public boolean isEnableErrorPage() {
    return mEnableErrorPage;
  }

  public String getTopBarBgColor() {
    return mTopBarBgColor;
  }

  public String getTopBarBorderColor() {
    return mTopBarBorderColor;
  }

  public String getStatusBarColorType() {
    return mStatusBarColorType;
  }

  public String getWebViewBgColor() {
    return mWebViewBgColor;
  }

  public String getBounceStyle() {
    return mBounceStyle;
  }

  @Nullable
  public Map<String, Object> getDataParams() {
    return mDataParams;
  }

  /**
   * With a null builder nothing runs, so every field keeps its initializer and mLaunchOptions
   * stays null.
   */
  private LaunchModel(Builder builder) {
    // Yoda启动所需参数设置
    if (builder != null) {
      mUrl = builder.mUrl;
      mHyIdSet = builder.mHyIdSet;
      mBizId = builder.mBizId;

      // Runs after url, hyIds and bizId are set, so the interceptor can read them, and before the
      // styling fields are applied, so any non-empty builder value overrides what it wrote.
      ConfigInterceptor.process(this);

      // 此处使用了set函数进行赋值，空值不会覆盖已有的值
      this.setTitle(builder.mTitle);
      this.setName(builder.mName);
      this.setTitleColor(builder.mTitleColor);
      // The Builder has already limited this value to default, fixed or none; the model setter
      // checks only for empty.
      this.setTopBarPosition(builder.mTopBarPosition);
      this.setTopBarBgColor(builder.mTopBarBgColor);
      this.setTopBarBorderColor(builder.mTopBarBorderColor);
      this.setStatusBarColorType(builder.mStatusBarColorType);
      this.setWebViewBgColor(builder.mWebViewBgColor);
      this.setProgressBarColor(builder.mProgressBarColor);
      this.setSlideBackBehavior(builder.mSlideBackBehavior);
      // The Builder passes null straight through here, and the model setter drops it, so the
      // default "backOrClose" survives.
      this.setPhysicalBackBehavior(builder.mPhysicalBackBehavior);
      // Guarded here because the model's setBounceStyle assigns unconditionally; without the check
      // a null builder value would erase the "disable" default.
      if (!TextUtils.isEmpty(builder.mBounceStyle)) {
        this.setBounceStyle(builder.mBounceStyle);
      }

      // A null Boolean means the caller never set it; the field then keeps false or the
      // interceptor's value.
      if (builder.mEnableLoading != null) {
        this.setEnableLoading(builder.mEnableLoading);
      }
      if (builder.mEnableErrorPage != null) {
        this.setEnableErrorPage(builder.mEnableErrorPage);
      }
      if (builder.mEnableProgress != null) {
        this.setEnableProgress(builder.mEnableProgress);
      }
      if (builder.mDataParams != null) {
        // The same map object is shared between builder and model.
        this.mDataParams = builder.mDataParams;
      }

      // The derived options copy the values as they stand now; later changes to the model's fields
      // do not reach this object. mName, mProgressBarColor, mPhysicalBackBehavior and the hybrid
      // id set are not carried into it.
      if (builder.mLaunchOptions == null) {
        LaunchOptionParams launchOptionParams = new LaunchOptionParams();
        launchOptionParams.mTitleColor = this.mTitleColor;
        launchOptionParams.mStatusBarColorType = this.mStatusBarColorType;
        launchOptionParams.mSlideBack= this.mSlideBackBehavior;
        launchOptionParams.mTitle = this.mTitle;
        launchOptionParams.mWebviewBgColor= this.mWebViewBgColor;
        launchOptionParams.mTopBarBorderColor= this.mTopBarBorderColor;
        launchOptionParams.mTopBarBgColor= this.mTopBarBgColor;
        launchOptionParams.mTopBarPosition= this.mTopBarPosition;
        // The primitives are autoboxed, so the enable flags in derived options are never null.
        launchOptionParams.mEnableErrorPage= this.mEnableErrorPage;
        launchOptionParams.mEnableLoading= this.mEnableLoading;
        launchOptionParams.mEnableProgress= this.mEnableProgress;
        launchOptionParams.mBounceStyle = this.mBounceStyle;
        this.mLaunchOptions = launchOptionParams;
      } else {
        // A supplied options object is used as is and is not reconciled with the model's own
        // fields.
        this.mLaunchOptions = builder.mLaunchOptions;
      }
    }
  }

  /**
   * Every field starts null, meaning "not given"; the model then keeps its own default. Each
   * build() call creates a new model and runs the interceptor again, sharing the builder's set and
   * map references.
   */
  public static class Builder {
    public String mUrl;
    public Set<String> mHyIdSet;
    public String mBizId;

    public String mName;
    public String mTitle;
    public String mTitleColor;
    public String mTopBarPosition;
    public String mTopBarBgColor;
    public String mTopBarBorderColor;
    public String mStatusBarColorType;
    public String mProgressBarColor;
    public String mWebViewBgColor;

    public Boolean mEnableProgress;
    public Boolean mEnableLoading;
    public Boolean mEnableErrorPage;
    public String mSlideBackBehavior;
    public String mPhysicalBackBehavior;
    public String mBounceStyle;

    public LaunchOptionParams mLaunchOptions;
    public Map<String, Object> mDataParams;

    public Builder(String url) {
      mUrl = url;
    }

    public String getUrl() {
      return mUrl;
    }

    public void setUrl(String url) {
      mUrl = url;
    }

    public Builder setName(String name) {
      mName = name;
      return Builder.this;
    }

    /**
     * Zero arguments give an immutable empty set. Otherwise Kotlin's setOf builds a read-only set
     * with duplicates merged, e.g. ("a", "a", "b") gives {a, b}. A null array throws
     * NullPointerException at hyIds.length.
     */
    public Builder setHyIds(String... hyIds) {
      if (hyIds.length == 0) {
        mHyIdSet = Collections.emptySet();
      } else {
        mHyIdSet = SetsKt.setOf(hyIds);
      }
      return Builder.this;
    }

    /**
     * Stores the reference unchanged; null is allowed and reaches the model as null.
     */
    public Builder setHyIds(Set<String> hyIds) {
      mHyIdSet = hyIds;
      return Builder.this;
    }

    public Builder setBizId(String bizId) {
      mBizId = bizId;
      return Builder.this;
    }

    public Builder setBounceStyle(String bounceStyle) {
      mBounceStyle = bounceStyle;
      return Builder.this;
    }

    public String getBizId() {
      return mBizId;
    }

    public Builder setTitle(String title) {
      mTitle = title;
      return Builder.this;
    }

    /**
     * The int overload always overwrites, converting through ColorUtil; the String overload below
     * validates first.
     */
    public Builder setTitleColor(int titleColor) {
      mTitleColor = ColorUtil.toHexEncoding(titleColor);
      return Builder.this;
    }

    /**
     * 只接受 default / fixed / none，其他值忽略
     */
    public Builder setTopBarPosition(String topBarPosition) {
      // The comparison is case-sensitive, so "Fixed" or null keeps the previous value.
      if ("default".equals(topBarPosition)
          || "fixed".equals(topBarPosition)
          || "none".equals(topBarPosition)) {
        mTopBarPosition = topBarPosition;
      }
      return Builder.this;
    }

    public Builder setTopBarBgColor(int topBarBgColor) {
      mTopBarBgColor = ColorUtil.toHexEncoding(topBarBgColor);
      return Builder.this;
    }

    public Builder setTopBarBorderColor(int topBarBorderColor) {
      mTopBarBorderColor = ColorUtil.toHexEncoding(topBarBorderColor);
      return Builder.this;
    }

    /**
     * Null or empty input keeps the previous value, so the model default stays in force.
     */
    public Builder setStatusBarColorType(String statusBarColorType) {
      if (!TextUtils.isEmpty(statusBarColorType)) {
        mStatusBarColorType = statusBarColorType;
      }
      return Builder.this;
    }

    public Builder setProgressBarColor(String progressBarColor) {
      mProgressBarColor = progressBarColor;
      return Builder.this;
    }

    public Builder setEnableProgress(boolean enableProgress) {
      // Autoboxing makes the field non-null, which is what tells the constructor to apply it.
      mEnableProgress = enableProgress;
      return Builder.this;
    }

    public Builder setEnableLoading(boolean enableLoading) {
      mEnableLoading = enableLoading;
      return Builder.this;
    }

    public Builder setEnableErrorPage(boolean enableErrorPage) {
      mEnableErrorPage = enableErrorPage;
      return Builder.this;
    }

    public Builder setWebViewBgColor(int bgColor) {
      mWebViewBgColor = ColorUtil.toHexEncoding(bgColor);
      return Builder.this;
    }

    public Builder setLaunchOptions(LaunchOptionParams launchOptions) {
      mLaunchOptions = launchOptions;
      return Builder.this;
    }

    public Builder setDataParams(Map<String, Object> dataParams) {
      mDataParams = dataParams;
      return Builder.this;
    }

    public Builder setSlideBackBehavior(String slideBack) {
      if (!TextUtils.isEmpty(slideBack)) {
        mSlideBackBehavior = slideBack;
      }
      return Builder.this;
    }

    public Builder setPhysicalBackBehavior(String physicalBack) {
      // No check here; null passes on and the model setter ignores it.
      mPhysicalBackBehavior = physicalBack;
      return Builder.this;
    }

    public LaunchModel build() {
      return new LaunchModel(Builder.this);
    }

    public Builder setTitleColor(String titleColor) {
      // Only strings accepted by ColorUtil.matchColorString are stored; anything else leaves the
      // previous value.
      if (ColorUtil.matchColorString(titleColor)) {
        mTitleColor = titleColor;
      }
      return Builder.this;
    }

    public Builder setTopBarBgColor(String topBarBgColor) {
      if (ColorUtil.matchColorString(topBarBgColor)) {
        mTopBarBgColor = topBarBgColor;
      }
      return Builder.this;
    }

    public Builder setTopBarBorderColor(String topBarBorderColor) {
      if (ColorUtil.matchColorString(topBarBorderColor)) {
        mTopBarBorderColor = topBarBorderColor;
      }
      return Builder.this;
    }

    public Builder setWebViewBgColor(String bgColor) {
      if (ColorUtil.matchColorString(bgColor)) {
        mWebViewBgColor = bgColor;
      }
      return Builder.this;
    }
  }

  /**
   * Replaces the options object outright; null is accepted.
   */
  public void setLaunchOptions(LaunchOptionParams launchOptions) {
    mLaunchOptions = launchOptions;
  }

  public void setDataParams(Map<String, Object> dataParams) {
    mDataParams = dataParams;
  }

  public LaunchModel setEnableProgress(boolean enableProgress) {
    mEnableProgress = enableProgress;
    return LaunchModel.this;
  }

  public LaunchModel setEnableLoading(boolean enableLoading) {
    mEnableLoading = enableLoading;
    return LaunchModel.this;
  }

  public LaunchModel setEnableErrorPage(boolean enableErrorPage) {
    mEnableErrorPage = enableErrorPage;
    return LaunchModel.this;
  }

  /**
   * Null and empty input are ignored, so a name cannot be cleared through this setter; the same
   * rule holds for the string setters below.
   */
  public LaunchModel setName(String name) {
    if (!TextUtils.isEmpty(name))
      mName = name;
    return LaunchModel.this;
  }

  public LaunchModel setTitle(String title) {
    if (!TextUtils.isEmpty(title))
      mTitle = title;
    return LaunchModel.this;
  }

  public LaunchModel setTopBarPosition(String topBarPosition) {
    if (!TextUtils.isEmpty(topBarPosition))
      mTopBarPosition = topBarPosition;
    return LaunchModel.this;
  }

  public LaunchModel setTopBarBgColor(String topBarBgColor) {
    if (!TextUtils.isEmpty(topBarBgColor))
      mTopBarBgColor = topBarBgColor;
    return LaunchModel.this;
  }

  public LaunchModel setTopBarBorderColor(String topBarBorderColor) {
    if (!TextUtils.isEmpty(topBarBorderColor))
      mTopBarBorderColor = topBarBorderColor;
    return LaunchModel.this;
  }

  public LaunchModel setTitleColor(String titleColor) {
    if (!TextUtils.isEmpty(titleColor))
      mTitleColor = titleColor;
    return LaunchModel.this;
  }

  public LaunchModel setProgressBarColor(String progressBarColor) {
    // mProgressBarColor has no default, so it stays null until a non-empty value arrives.
    if (!TextUtils.isEmpty(progressBarColor))
      mProgressBarColor = progressBarColor;
    return LaunchModel.this;
  }

  public LaunchModel setStatusBarColorType(String statusBarColor) {
    if (!TextUtils.isEmpty(statusBarColor))
      mStatusBarColorType = statusBarColor;
    return LaunchModel.this;
  }

  public LaunchModel setSlideBackBehavior(String slideBackBehavior) {
    if (!TextUtils.isEmpty(slideBackBehavior))
      mSlideBackBehavior = slideBackBehavior;
    return LaunchModel.this;
  }

  public LaunchModel setPhysicalBackBehavior(String physicalBackBehavior) {
    if (!TextUtils.isEmpty(physicalBackBehavior))
      mPhysicalBackBehavior = physicalBackBehavior;
    return LaunchModel.this;
  }

  public LaunchModel setWebViewBgColor(String bgColor) {
    if (!TextUtils.isEmpty(bgColor))
      mWebViewBgColor = bgColor;
    return LaunchModel.this;
  }
}
