/*
 * Asks the conversation list to refresh. ChatConversationWidget redraws only item when it is set,
 * and reloads the whole list from the manager when item is null.
 */
package jalrotro.module.social.chat.event;

import jalrotro.module.social.chat.bean.ChatConversationBean;

/**
 * 刷新会话列表的事件
 */
public class ChatConversationRefreshEvent {
    public ChatConversationBean item;

    public ChatConversationRefreshEvent(ChatConversationBean item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "ChatConversationRefreshEvent{" +
               "item=" + item +
               '}';
    }
}
