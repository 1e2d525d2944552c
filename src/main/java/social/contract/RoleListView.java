/*
 * View contract for the role list, told about roles added or removed at a position, the selected
 * role or an empty state, and supplying its role source.
 */
package social.contract;

import app.dynamic.presenter.MessageListPresenter;
import jalrotro.component.common.bean.GameRoleBean;

public interface RoleListView {

    void start();

    MessageListPresenter getRoleSource();

    void showEmpty();

    void onRoleAdded(GameRoleBean newRole, int position);

    void onRoleRemoved(GameRoleBean role, int position);

    void onRoleSelected(GameRoleBean currentRole);
}
