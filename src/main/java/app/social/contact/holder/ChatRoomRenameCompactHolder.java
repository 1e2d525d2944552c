/*
 * Keeps the compact chat-room row binding but turns a tap into a forward. A dialog is shown for
 * the tapped room; on confirm the message is forwarded to that room and event 2 is posted to the
 * adapter with the room. Cancel does nothing.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.AvatarItemBinding;
import app.list.ListState;
import social.chat.forward.ForwardUtils;

import jalrotro.module.social.chatroom.bean.ChatRoom;

public class ChatRoomRenameCompactHolder extends ChatRoomCompactHolder {
    public ChatRoomRenameCompactHolder(ListState state, AvatarItemBinding binding) {
        super(state, binding);
    }

    @Override
    public void onPostClick(View view, int position) {
        // The room is taken from getItem(position), so the dialog targets the clicked position.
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
