/*
 * Keeps ChatRoomHolder's row binding but replaces navigation with a forward. A dialog names the
 * tapped room; confirming forwards the message to it and posts adapter event 2 carrying the room,
 * and cancelling does nothing.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.GroupInfoBinding;
import app.list.ListState;
import social.chat.forward.ForwardUtils;

import jalrotro.module.social.chatroom.bean.ChatRoom;

public class ChatRoomRenameHolder extends ChatRoomHolder {

    public ChatRoomRenameHolder(ListState state, GroupInfoBinding binding) {
        super(state, binding);
    }

    @Override
    public void onPostClick(View view, int position) {
        // Looks the room up by the clicked position, not through the bound item used by the
        // parent.
        ChatRoom room = (ChatRoom) getItem(position).getData();
        ForwardUtils.showForwardDialog(context, room, room.name, new ForwardUtils.ForwardCallback() {
            @Override
            public void onConfirm(String msg) {
                ForwardUtils.forwardToChatRoom(room, msg);
                adapter.postEvent(2, room);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
