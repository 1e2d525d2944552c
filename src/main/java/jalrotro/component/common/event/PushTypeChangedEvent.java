/*
 * Carries a push setting change made of type, server, id and an int value. The constructor takes
 * server before id.
 */
package jalrotro.component.common.event;

/***
 * 推送通知
 */
public class PushTypeChangedEvent {
    public String type;
    public String id;
    public int value;
    public String server;

    public PushTypeChangedEvent(String type, String server, String id, int value) {
        this.type = type;
        this.server = server;
        this.id = id;
        this.value = value;
    }
}
