/*
 * Carries one ChatMessageBean received for a chat room as a public field for event subscribers.
 */
package jalrotro.module.social.chatroom.event;

import jalrotro.module.social.chat.bean.ChatMessageBean;

/**
 * 聊天室消息
 */
public class ChatRoomMessageEvent {
    public ChatMessageBean messageBean;

    public ChatRoomMessageEvent(ChatMessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
