/*
 * Carries a group id, a user id and a type: 1 means admin is set and 2 means it is cleared. No
 * constant is defined for 0.
 */
package jalrotro.module.social.contact.event;

public class GroupMemberEvent {
    public int type;
    public final static int TYPE_SET_ADMIN_TRUE = 1;
    public final static int TYPE_SET_ADMIN_FALSE = 2;

    public int groupId;
    public int userId;

    public GroupMemberEvent(int type, int groupId, int userId) {
        this.type = type;
        this.groupId = groupId;
        this.userId = userId;
    }
}
