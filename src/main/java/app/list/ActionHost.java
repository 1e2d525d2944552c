/*
 * Lets a list host take a numeric state and pass clicks on its actions to a registered listener.
 */
package app.list;

/**
 * 让列表可以响应某个事件
 */
public interface ActionHost {


    void setState(int state);

    void setOnActionClickedListener(OnActionClickedListener listener);

    /**
     * Action监听
     */
    interface OnActionClickedListener {
        /**
         * Action被点击
         *
         * @param action Action的类型
         */
        void onActionClicked(int action);
    }
}
