/*
 * Carries a group kind (TYPE_GROUP 0 or TYPE_GANG 1) and an action (new, rename, join or leave,
 * coded 0 to 3), plus a group id and a target cguid. The constructor stores its values without
 * checking them against these constants.
 */
package jalrotro.module.social.contact.event;

public class GroupActionEvent {
    public int type;
    public final static int TYPE_GROUP = 0;
    public final static int TYPE_GANG = 1;

    public int action;
    public final static int ACTION_NEW = 0;
    public final static int ACTION_RENAME = 1;
    public final static int ACTION_JOIN = 2;
    public final static int ACTION_LEAVE = 3;

    public String groupId;
    public String toCguid;

    public GroupActionEvent(int type, int action, String groupId, String toCguid) {
        this.type = type;
        this.action = action;
        this.groupId = groupId;
        this.toCguid = toCguid;
    }
}
