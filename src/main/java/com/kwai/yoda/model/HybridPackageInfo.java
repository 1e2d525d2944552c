/*
 * Describes one package from the check reply: its id, version, download url and checksum, plus two
 * codes saying how to load it and what kind of package it is.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 离线包信息 from the server's package check.
 */
public class HybridPackageInfo implements Serializable {

  public static final long serialVersionUID = -8786387446378960286L;

  /**
   * Gson leaves a missing string key null and a missing int key 0.
   */
  @SerializedName("hyId")
  public String mHyId;

  @SerializedName("version")
  public int mVersion;

  @SerializedName("packageUrl")
  public String mPackageUrl;

  @SerializedName("checksum")
  public String mChecksum;

  /**
   * 1: download only, 2: download and unzip, 3: download when a page that names it opens.
   */
  @SerializedName("loadType")
  public int mLoadType;

  /**
   * 1: a full package that replaces what is there.
   */
  @SerializedName("packageType")
  public int mPackageType;
}
