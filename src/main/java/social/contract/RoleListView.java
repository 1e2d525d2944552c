package social.contract;

import app.dynamic.presenter.MessageListPresenter;
import app.mvp.Startable;

import jalrotro.component.common.bean.GameRoleBean;

/**
 * Role list view. Its add and remove callbacks carry the list position that changed.
 */
public interface RoleListView extends Startable {

    MessageListPresenter getRoleSource();

    void showEmpty();

    void onRoleAdded(GameRoleBean newRole, int position);

    void onRoleRemoved(GameRoleBean role, int position);

    void onRoleSelected(GameRoleBean currentRole);
}
