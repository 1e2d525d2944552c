/*
 * Event carrying the id of one chat message that was deleted.
 */
package jalrotro.module.social.chat.event;

public class ChatMessageDelEvent {

    public long id;

    public ChatMessageDelEvent(long id) {
        this.id = id;
    }
}
