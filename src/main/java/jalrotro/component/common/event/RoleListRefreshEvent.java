package jalrotro.component.common.event;

/**
 * 刷新圈子角色列表事件
 */
public class RoleListRefreshEvent {
}
