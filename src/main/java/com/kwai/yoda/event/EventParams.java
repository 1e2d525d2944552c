/*
 * Gson maps the JSON fields type, listener and data of a bridge call onto these fields for
 * subscribe, unsubscribe and dispatch.
 */
package com.kwai.yoda.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 事件订阅参数: the event type and the page's listener id.
 */
public class EventParams implements Serializable {

  public static final long serialVersionUID = -2592779458437005813L;

  @SerializedName("type")
  public String mType;

  @SerializedName("listener")
  public String mListener;

  @SerializedName("data")
  public String mData;
}
