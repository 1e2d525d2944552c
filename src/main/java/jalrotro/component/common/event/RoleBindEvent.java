/*
 * Describes a role event with a type code: role change (2), role removed (4) or finish (5). It may
 * also carry a GameRoleBean, a list position or a replace flag. Each constructor sets only one of
 * position or replace, so the other keeps its default.
 */
package jalrotro.component.common.event;

import jalrotro.component.common.bean.GameRoleBean;

/***
 * 游戏角色事件
 */
public class RoleBindEvent {

    /**
     * -1 means no position. It stays -1 unless the position constructor is used.
     */
    public int position = -1;
    public GameRoleBean roleBean;
    public int type;
    public boolean replace = false;

    public static final int TYPE_ROLE_CHANGE = 2;   // 角色变化
    public static final int TYPE_ROLE_REMOVE = 4;   // 角色移除
    public static final int TYPE_FINISH = 5;


    public RoleBindEvent(GameRoleBean roleBean, int type, int position) {
        this.roleBean = roleBean;
        this.type = type;
        this.position = position;
    }

    public RoleBindEvent(GameRoleBean roleBean, int type, boolean replace) {
        this.roleBean = roleBean;
        this.type = type;
        this.replace = replace;
    }

    public RoleBindEvent(int type) {
        this.type = type;
    }

}
