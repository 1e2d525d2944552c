/*
 * Pairs the chat item holder with a ChatDynamicAvatarHolder created once in the constructor. Each
 * bind first lets the base class bind the position, then hands the resulting message to the avatar
 * binder.
 */
package app.chat.holder;

import android.view.View;

import app.chat.adapter.BaseChatAdapter;
import chat.holder.ChatDynamicAvatarHolder;
import chat.holder.ChatItemHolder;

/**
 * A shared wardrobe avatar from the own role: the base holder finds the message, the avatar binder
 * built once per view shows it.
 */
public class RightDynamicAvtHolder extends ChatItemHolder {

    public final ChatDynamicAvatarHolder binder;

    public RightDynamicAvtHolder(BaseChatAdapter adapter, View itemView) {
        super(adapter, itemView);
        binder = new ChatDynamicAvatarHolder(itemView, context);
    }

    @Override
    public void bind(int position) {
        // The base bind comes first since chatMessage is read afterwards. A null message skips the
        // avatar binder and leaves its previous content in place.
        super.bind(position);
        if (chatMessage != null) {
            binder.bind(chatMessage);
        }
    }
}
