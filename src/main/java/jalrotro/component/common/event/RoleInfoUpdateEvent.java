/*
 * Describes a role update for a server and role id. Type 0 means the dream ID changed and type 1
 * means grade or server. content carries the accompanying text.
 */
package jalrotro.component.common.event;

/**
 * 游戏角色更新事件
 */
public class RoleInfoUpdateEvent {

    public static final int TYPE_DREAM_ID_MODIFY = 0;   // 梦幻ID变化
    public static final int TYPE_GRADE_MODIFY = 1;      // 等级/服务器

    public int type;
    public String server;
    public String roleId;
    public String content;

    public RoleInfoUpdateEvent(int type, String server, String roleId, String content) {
        this.type = type;
        this.server = server;
        this.roleId = roleId;
        this.content = content;
    }

}
