/*
 * Adds nothing to LeftImageHolder but a constructor passing the adapter and root view, so all
 * binding comes from the base class.
 */
package app.chat.holder;

import android.view.View;

import app.chat.adapter.BaseChatAdapter;
import chat.holder.LeftImageHolder;

/**
 * A image message from the other side: bound like the own one, in the left-hand layout.
 */
public class ImageMessageHolder extends LeftImageHolder {
    public ImageMessageHolder(BaseChatAdapter adapter, View root) {
        super(adapter, root);
    }
}
