/*
 * Chat list holder that runs the base ChatItemHolder bind first, then hands message rendering to a
 * ChatDynamicMessageHolder built once over the same item view.
 */
package chat.holder;

import android.view.View;

import app.chat.adapter.BaseChatAdapter;

import jalrotro.module.social.chat.bean.ChatMessageBean;

public class ChatMessageViewHolder extends ChatItemHolder {

    public final ChatDynamicMessageHolder binder;

    public ChatMessageViewHolder(BaseChatAdapter adapter, View itemView) {
        super(adapter, itemView);
        binder = new ChatDynamicMessageHolder(itemView, context);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        // Skips the delegate when chatMessage is still null after the base bind, leaving the
        // delegate's views as they were.
        if (chatMessage != null) {
            binder.bind(chatMessage, adapter);
        }
    }

}
