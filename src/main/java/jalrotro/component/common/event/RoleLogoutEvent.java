package jalrotro.component.common.event;

/**
 * 游戏角色登出事件
 */
public class RoleLogoutEvent {
}
