/*
 * Holds the result code a page sends when a pull-to-refresh ends, read from the key result.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 下拉刷新结束参数
 */
public class PullLoadingResultParams implements Serializable {

  public static final long serialVersionUID = -2281532262402498006L;

  @SerializedName("result")
  public int mResult;
}
