/*
 * Wraps one message in a Callable whose call runs ChatMessageSender.filterContentForSend on it and
 * returns the same message instance.
 */
package app.chat.data;

import java.util.concurrent.Callable;

import jalrotro.module.social.chat.bean.ChatMessageBean;

public final class UpdateMessageCallable implements Callable<ChatMessageBean> {
    public final ChatMessageBean message;

    public UpdateMessageCallable(ChatMessageBean message) {
        this.message = message;
    }

    @Override
    public final ChatMessageBean call() {
        ChatMessageSender.filterContentForSend(this.message);
        return this.message;
    }
}
