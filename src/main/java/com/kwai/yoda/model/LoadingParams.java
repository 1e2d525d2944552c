/*
 * Holds the title and text a page asks a loading indicator to show, read by Gson from JSON.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Loading 参数
 */
public class LoadingParams implements Serializable {

  public static final long serialVersionUID = 7335262924637355212L;

  @SerializedName("title")
  public String mTitle;

  @SerializedName("text")
  public String mText;
}
