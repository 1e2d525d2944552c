package jalrotro.module.social.chatroom.event;

import jalrotro.module.social.chat.bean.ChatMessageBean;

/**
 * 多人聊天室消息
 */
public class CityChatRoomMessageEvent {
    /**
     * Set once by the constructor; the event only carries the bean.
     */
    public ChatMessageBean messageBean;

    public CityChatRoomMessageEvent(ChatMessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
