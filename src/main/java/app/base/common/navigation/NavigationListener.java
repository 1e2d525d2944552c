package app.base.common.navigation;

/**
 * 底部导航栏的点击回调
 */
public interface NavigationListener {

    /**
     * 选中的标签变了
     */
    void onTabSelected(int index);

    /**
     * 点了消息标签（每次点都回调）
     */
    void onChatTabClicked();
}
