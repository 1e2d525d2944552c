/*
 * Presenter contract for a role list bound to a message list widget; it loads roles and further
 * pages, tracks refreshing, and adds, removes or selects roles.
 */
package social.contract;

import app.mvp.PresenterView;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;

public interface RoleListPresenter extends PresenterView<RoleListView> {

    MessageListWidget getMessageList();

    void setRefreshing(boolean isRefreshing);

    void addRole(GameRoleBean newRole);

    void removeRole(GameRoleBean currentRole);

    void selectRole(GameRoleBean gameRoleBean);

    void loadMore();

    void loadRoles();
}
