/*
 * Holds how a page wants pull-down to behave and how far it must be pulled; a missing threshold
 * reads as 0.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 下拉行为参数: "enable" turns pull to refresh on; the threshold is in dp.
 */
public class PullDownTypeParams implements Serializable {

  public static final long serialVersionUID = 1528016542180493870L;

  @SerializedName("behavior")
  public String mBehavior;

  @SerializedName("threshold")
  public int mThreshold;
}
