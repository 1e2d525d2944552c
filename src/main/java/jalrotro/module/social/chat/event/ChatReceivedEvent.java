/*
 * Event wrapping a single received ChatMessageBean, which is held by reference for its
 * subscribers.
 */
package jalrotro.module.social.chat.event;

import jalrotro.module.social.chat.bean.ChatMessageBean;

/**
 * 接收到某条消息的事件
 */
public class ChatReceivedEvent {
    public ChatMessageBean message;

    public ChatReceivedEvent(ChatMessageBean message) {
        this.message = message;
    }
}
