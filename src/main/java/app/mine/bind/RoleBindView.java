/*
 * Exposes string getters for the server, avatar URL and nick, and setters for the server and nick.
 * It also has a refresh call and showCondition, which receives a RoleBindConditionItem and an
 * isLogin flag.
 */
package app.mine.bind;

import jalrotro.component.common.bean.RoleBindConditionItem;

/**
 * 账号登录视图。The getters hand the presenter the typed account, password (or phone code) and
 * cguid; refresh shows the loading state, setNick reports a failure and showCondition a success.
 */
public interface RoleBindView {
    String getServer();

    String getAvatarUrl();

    String getNick();

    void setServer(String account);

    void setNick(String errorMessage);

    void refresh();

    void showCondition(RoleBindConditionItem item, boolean isLogin);
}
