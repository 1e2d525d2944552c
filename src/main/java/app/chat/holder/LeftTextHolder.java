/*
 * Reuses TextMessageHolder as it is, with only a constructor passing the adapter and root view, so
 * its binding applies unchanged.
 */
package app.chat.holder;

import android.view.View;

import app.chat.adapter.BaseChatAdapter;
import chat.holder.TextMessageHolder;

/**
 * A text message from the other side: bound like the own one, in the left-hand layout.
 */
public class LeftTextHolder extends TextMessageHolder {
    public LeftTextHolder(BaseChatAdapter adapter, View root) {
        super(adapter, root);
    }
}
