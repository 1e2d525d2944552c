package app.list.view;

/**
 * 加载框隐藏和显示状态事件
 *
 */
public interface LoadStateListener {
  /**
   * 加载状态变更
   * @param loading 是否在加载
   */
  void onLoadingChanged(boolean loading);
}
