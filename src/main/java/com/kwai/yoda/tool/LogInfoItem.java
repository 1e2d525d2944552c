/*
 * Holds the text of one log line and its display color as a serializable value; the list adapter
 * reads it when binding rows.
 */
package com.kwai.yoda.tool;

import java.io.Serializable;

public class LogInfoItem implements Serializable {

  public static final long serialVersionUID = -7086774248419905302L;
  public String mInfo;
  /**
   * A color int passed straight to TextView.setTextColor, not a resource id.
   */
  public int mTextColor;

  public LogInfoItem(String info, int textColor) {
    this.mInfo = info;
    this.mTextColor = textColor;
  }

  public String getInfo() {
    return mInfo;
  }

  public int getTextColor() {
    return mTextColor;
  }

  public void setInfo(String info) {
    this.mInfo = info;
  }

  public void setTextColor(int textColor) {
    this.mTextColor = textColor;
  }
}
