/*
 * Event pairing a group notice id with an integer status code.
 */
package jalrotro.module.social.chat.event;

public class ChatGroupNoticeEvent {
    public long id;
    public int status;

    public ChatGroupNoticeEvent(long id, int status) {
        this.id = id;
        this.status = status;
    }
}
