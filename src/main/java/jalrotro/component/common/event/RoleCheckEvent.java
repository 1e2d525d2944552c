/*
 * Wraps the GameRoleBean of a role to be checked.
 */
package jalrotro.component.common.event;

import jalrotro.component.common.bean.GameRoleBean;

/**
 * 检查角色事件
 *
 */

public class RoleCheckEvent {

    public GameRoleBean roleBean;

    public RoleCheckEvent(GameRoleBean roleBean) {
        this.roleBean = roleBean;
    }

}
