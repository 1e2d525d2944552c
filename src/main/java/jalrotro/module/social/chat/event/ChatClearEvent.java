/*
 * Event carrying the id of one conversation whose contents are to be cleared.
 */
package jalrotro.module.social.chat.event;

/**
 * 清空某个会话的事件
 */
public class ChatClearEvent {
    public long conversationId;

    public ChatClearEvent(long conversationId) {
        this.conversationId = conversationId;
    }
}
