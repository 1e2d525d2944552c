/*
 * Carries a group id and whether the user left (LEAVE, 0) or joined (JOIN, 1) that group.
 */
package jalrotro.component.common.event;

/**
 *
 * 用户进入/退出群聊消息
 */
public class GroupUserEvent {
    public static final int LEAVE = 0;
    public static final int JOIN = 1;
    public int type;
    public String groupId;

    public GroupUserEvent(int type, String groupId) {
        this.type = type;
        this.groupId = groupId;
    }
}
