/*
 * Callback that receives either a LiveInfo or an error code with a message.
 */
package com.kwai.common.live;

public interface ILiveInfoListener {
  void onSuccess(LiveInfo liveInfo);

  void onFail(int errorCode, String msg);
}
