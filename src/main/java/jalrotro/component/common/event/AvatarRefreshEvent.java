package jalrotro.component.common.event;

/***
 *
 * 头像刷新
 */
public class AvatarRefreshEvent {
}
