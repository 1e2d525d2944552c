/*
 * Pairs an action code with an int group id. TYPE_DELETED, with value 1, is the only code defined
 * here.
 */
package jalrotro.module.social.contact.event;

public class GroupLoadEvent {
    public final static int TYPE_DELETED = 1;
    public int action;
    public int groupId;

    public GroupLoadEvent(int action, int groupId) {
        this.action = action;
        this.groupId = groupId;
    }
}
