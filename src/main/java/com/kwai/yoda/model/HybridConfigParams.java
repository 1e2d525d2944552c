/*
 * Parses the server's package check reply: a result code and the packages, with each list entry
 * read into a HybridPackageInfo.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 离线包检查结果; result 1 means the list is valid.
 */
public class HybridConfigParams implements Serializable {

  public static final long serialVersionUID = 3553383596155493633L;

  @SerializedName("result")
  public int mResultCode;

  @SerializedName("packageList")
  public List<HybridPackageInfo> mPackageInfoList;
}
