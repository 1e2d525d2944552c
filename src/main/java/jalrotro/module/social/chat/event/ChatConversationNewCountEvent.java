/*
 * Event object that carries a single integer count to its subscribers.
 */
package jalrotro.module.social.chat.event;

public class ChatConversationNewCountEvent {
    public int count;

    public ChatConversationNewCountEvent(int count){
        this.count = count;
    }
}
