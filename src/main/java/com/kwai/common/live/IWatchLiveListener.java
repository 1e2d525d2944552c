/*
 * Callback for a live-stream watch request: onSuccess carries the identity, and onFail carries a
 * code and message.
 */
package com.kwai.common.live;

/**
 * Result of asking to watch a live stream.
 */
public interface IWatchLiveListener {
  void onSuccess(LiveInfo liveInfo);

  void onFail(int errorCode, String msg);
}
