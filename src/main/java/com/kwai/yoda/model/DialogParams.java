/*
 * Carries a dialog's text, button choices and close rules as sent in JSON. Gson runs the implicit
 * no-argument constructor first, so any key the page leaves out keeps the initial value shown
 * here.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 对话框参数
 */
public class DialogParams implements Serializable {

  public static final long serialVersionUID = -1640617003574339155L;

  @SerializedName("title")
  public String mTitle;

  @SerializedName("content")
  public String mContent;

  /**
   * When the key is absent the button is still shown, unlike the negative button, which defaults
   * to false.
   */
  @SerializedName("showPositiveButton")
  public boolean mShowPositiveButton = true;

  @SerializedName("positiveText")
  public String mPositiveText;

  @SerializedName("showNegativeButton")
  public boolean mShowNegativeButton;

  @SerializedName("negativeText")
  public String mNegativeText;

  @SerializedName("backCancelable")
  public boolean mBackCancelable = true;

  @SerializedName("dimCancelable")
  public boolean mDimCancelable = true;
}
