package jalrotro.component.common.event;

/**
 * 游戏角色登录事件
 */
public class RoleLoginEvent {
}
