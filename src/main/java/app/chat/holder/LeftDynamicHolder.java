/*
 * Adds nothing to ChatMessageViewHolder but a constructor passing the adapter and root view, so
 * all binding comes from the base class.
 */
package app.chat.holder;

import android.view.View;

import app.chat.adapter.BaseChatAdapter;
import chat.holder.ChatMessageViewHolder;

/**
 * A shared post message from the other side: bound like the own one, in the left-hand layout.
 */
public class LeftDynamicHolder extends ChatMessageViewHolder {
    public LeftDynamicHolder(BaseChatAdapter adapter, View root) {
        super(adapter, root);
    }
}
