package forward.select;

import android.content.Context;

/**
 * 视图接口 - 负责UI操作
 */
public interface ForwardSelectView {
    /**
     * 获取上下文
     */
    Context getContext();

    /**
     * 显示提示信息
     */
    void showToast(String message);

    /**
     * 关闭页面
     */
    void finishView();

    /**
     * 显示错误消息
     */
    void showErrorMessage(String message);

    /**
     * 显示进度信息
     */
    void showProgress(String message);
}
