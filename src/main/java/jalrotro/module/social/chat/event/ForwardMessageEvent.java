/*
 * Event wrapping the ChatMessageBean to be forwarded; the bean is held by reference, not copied.
 */
package jalrotro.module.social.chat.event;

import jalrotro.module.social.chat.bean.ChatMessageBean;

/**
 * 转发消息事件
 */
public class ForwardMessageEvent {
    public ChatMessageBean messageBean;

    public ForwardMessageEvent(ChatMessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
