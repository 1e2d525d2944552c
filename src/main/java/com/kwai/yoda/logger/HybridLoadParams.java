/*
 * Gson model for the hybrid package report: a list of per package records with id, result type,
 * size, url and error message.
 */
package com.kwai.yoda.logger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 离线包加载结果, reported once every package of a check has a result.
 */
public class HybridLoadParams implements Serializable {

  public static final long serialVersionUID = -4436853227963542331L;

  /**
   * Serialized under hybrid_records; YodaLogger sets this to the list it is given.
   */
  @SerializedName("hybrid_records")
  public List<HybridRecord> mRecords;

  /**
   * What happened to one package.
   */
  public static class HybridRecord implements Serializable {

    public static final long serialVersionUID = 6150938375123364203L;

    @SerializedName("hy_id")
    public String mHyId;

    /**
     * No SerializedName on the enum, so Gson writes the constant name, such as SUCCESS.
     */
    @SerializedName("result_type")
    public ResultType mResultType;

    @SerializedName("size")
    public long mSize;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("error_msg")
    public String mErrorMessage;
  }
}
