/*
 * Carries a group id, a stickTop flag, and a type that tells a normal group (0) from a gang (1).
 */
package jalrotro.module.social.contact.event;

public class GroupStickTopEvent {
    public int type;
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_GANG = 1;

    public int groupId;
    public boolean stickTop;

    public GroupStickTopEvent(int type, int groupId, boolean stickTop) {
        this.type = type;
        this.groupId = groupId;
        this.stickTop = stickTop;
    }
}
