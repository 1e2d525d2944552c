/*
 * Gson model for a title bar button or title: position, image, text, colour, role and page action,
 * with enums tying the page's names to view ids and drawables.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.sdk.R;

import java.io.Serializable;

/**
 * 标题栏按钮参数, parsed from the page's JSON.
 */
public class ButtonParams implements Serializable {

  public static final long serialVersionUID = 2373617435927496374L;

  /**
   * Parsed through PositionId's SerializedName values; a name not listed leaves this null, which
   * makes DefaultTitleBarManager ignore the button.
   */
  @SerializedName("id")
  public PositionId mButtonId;

  @SerializedName("image")
  public String mImage;

  @SerializedName("title")
  public String mTitle;

  @SerializedName("textColor")
  public String mTextColor;

  @SerializedName("role")
  public String mRole;

  @SerializedName("pageAction")
  public String mPageAction;

  /**
   * The value textView forces a text button in DefaultTitleBarManager even when an image is set.
   */
  @SerializedName("viewType")
  public String mViewType;

  /**
   * 按钮位置; mValue is the page's name for it, mPositionId the view id the title bar gives it.
   */
  public enum PositionId {
    @SerializedName("left1")
    LEFT1("left1", R.id.yoda_title_left1),
    @SerializedName("left2")
    LEFT2("left2", R.id.yoda_title_left2),
    @SerializedName("right1")
    RIGHT1("right1", R.id.yoda_title_right1),
    @SerializedName("right2")
    RIGHT2("right2", R.id.yoda_title_right2),
    @SerializedName("center")
    CENTER("center", R.id.yoda_title_center);

    /**
     * Also what the click event reports as id and what the runtime state keys buttons by.
     */
    public final String mValue;
    public final int mPositionId;

    PositionId(String value, int positionId) {
      mValue = value;
      mPositionId = positionId;
    }
  }

  /**
   * 内置图标; mValue is the page's name for it, mIconId the drawable shown.
   */
  public enum Icon {
    BACK("back", R.drawable.yoda_icon_back);

    public final String mValue;
    public final int mIconId;

    Icon(String value, int iconId) {
      mValue = value;
      mIconId = iconId;
    }
  }
}
