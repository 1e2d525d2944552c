/*
 * Declares a single no-argument callback, onFinish, for implementers to be notified through.
 */
package app.drawview;

// 结束回调接口
public interface FinishListener {

  void onFinish();
}
