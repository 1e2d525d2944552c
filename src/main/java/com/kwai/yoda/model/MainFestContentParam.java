/*
 * Gson target for one manifest entry: the keys "Status", "Content-Type", "Content-Encoding" and
 * "headers" fill the four fields. An absent "Status" leaves mStatus at 0, and the other fields at
 * null.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * 用于OFFLINE中的manifest文件解析
 */
public class MainFestContentParam implements Serializable{
  public static final long serialVersionUID = -1577890956897677260L;
  /**
   * 状态码
   */
  @SerializedName("Status")
  public int mStatus;

  /**
   * Content-Type
   */
  @SerializedName("Content-Type")
  public String mContentType;

  /**
   * Content-Encoding
   */
  @SerializedName("Content-Encoding")
  public String mContentEncoding;

  /**
   * Header-Map
   */
  @SerializedName("headers")
  public Map<String,String> mHeaderMap;
}
