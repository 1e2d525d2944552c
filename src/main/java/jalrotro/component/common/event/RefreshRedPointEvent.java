package jalrotro.component.common.event;

/**
 * 刷新红点显示
 *
 */
public class RefreshRedPointEvent {
}
