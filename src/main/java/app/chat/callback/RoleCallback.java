/*
 * Supplies a group id and list, and receives role outcomes: a bound role, its name or colour
 * resource, or loading, empty, refresh and error states.
 */
package app.chat.callback;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

import jalrotro.component.common.bean.GameRoleBean;

public interface RoleCallback {

    long getGroupId();

    RecyclerView getList();

    void onRoleName(String info);

    void onRoleBound(GameRoleBean bean);

    void onRoleEmpty();

    void onRoleRefresh();

    void onRoleColor(@ColorRes int color);

    void onRoleLoading();

    void onRoleError();

}
