/*
 * Holds a group message bean and waits until call to escape its content through
 * ChatMessageSender.filterGroupContent. The bean is changed in place and then returned.
 */
package app.chat.data;

import java.util.concurrent.Callable;

import jalrotro.module.social.chat.bean.ChatMessageBean;

public final class GroupMessageCallable implements Callable<ChatMessageBean> {
    public final ChatMessageBean message;

    public GroupMessageCallable(ChatMessageBean chatMessageBean) {
        this.message = chatMessageBean;
    }

    @Override
    public final ChatMessageBean call() {
        return ChatMessageSender.filterGroupContent(this.message);
    }
}
