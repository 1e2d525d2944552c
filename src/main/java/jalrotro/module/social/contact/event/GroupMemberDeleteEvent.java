/*
 * Pairs an int group id with an int user id.
 */
package jalrotro.module.social.contact.event;

public class GroupMemberDeleteEvent {
    public int groupId;
    public int userId;

    public GroupMemberDeleteEvent(int groupId, int userId) {
        this.groupId = groupId;
        this.userId = userId;
    }
}
