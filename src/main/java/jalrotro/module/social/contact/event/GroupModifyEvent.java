/*
 * Carries a group id, a target user id and a type, ACTION_ADDED 1 or ACTION_REMOVED 2. Note that
 * the constructor takes type first, before groupId.
 */
package jalrotro.module.social.contact.event;

public class GroupModifyEvent {
    public int groupId;
    public int type;
    public int targetUid;

    public final static int ACTION_ADDED = 1;
    public final static int ACTION_REMOVED = 2;

    public GroupModifyEvent(int type, int groupId, int targetUid) {
        this.groupId = groupId;
        this.type = type;
        this.targetUid = targetUid;
    }
}
