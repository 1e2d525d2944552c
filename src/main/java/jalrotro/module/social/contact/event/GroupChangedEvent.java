/*
 * Carries an int group id together with a field name and a value, both strings. The field-name
 * member is spelled filed.
 */
package jalrotro.module.social.contact.event;

public class GroupChangedEvent {
    public int groupId;
    public String filed;
    public String value;
    public GroupChangedEvent(int groupId, String filed, String value) {
        this.groupId = groupId;
        this.filed = filed;
        this.value = value;
    }
}
