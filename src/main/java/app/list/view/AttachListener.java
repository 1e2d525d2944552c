package app.list.view;

/**
 * Holder附加到窗口状态的回调
 *
 */
public interface AttachListener {
  /**
   * 视图附加到窗口时调用
   */
  void onAttached();

  /**
   * 视图从窗口分离时调用
   */
  void onDetached();
}
