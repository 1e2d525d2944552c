/*
 * Carries one change type code: unread count changed (1), new message changed (2) or comparison
 * load (3).
 */
package jalrotro.component.common.event;

public class DynamicMsgEvent {
    public static final int TYEP_UNREAD_CHANGE = 1; //  未读消息数变化
    public static final int TYEP_NEWMSG_CHANGE = 2;// 新消息变化
    public static final int TYEP_COMPARE_CHANGE = 3;// 对比新消息加载
    public int type;

    public DynamicMsgEvent(int type) {
        this.type = type;

    }
}
