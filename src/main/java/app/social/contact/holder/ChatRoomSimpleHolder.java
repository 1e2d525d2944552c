/*
 * Binds a ChatRoom into the small AvatarItemBinding2 row, with only an avatar, a plain name and a
 * divider, and no keyword highlighting. Tapping the row opens the chat room route with the room id
 * as groupId and the room name as roomName.
 */
package app.social.contact.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.image.AvatarLoader;
import app.databinding.AvatarItemBinding2;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;

import jalrotro.module.social.chatroom.bean.ChatRoom;

public class ChatRoomSimpleHolder extends ItemViewHolder<AvatarItemBinding2> {

    public ChatRoomSimpleHolder(ListState state, AvatarItemBinding2 binding) {
        super(state, binding);
        binding.getRoot().setOnClickListener(this);
    }


    @Override
    public void onBind(int position) {
        // The ListItem is kept so that the same object supplies both the data and the last-row
        // flag.
        ListItem displayFlag = getItem(position);
        ChatRoom item = (ChatRoom) displayFlag.getData();

        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatarImage, item);
        binding.nameText.setText(item.name);

        // Both branches are needed so a recycled row never keeps a stale divider state.
        if (displayFlag.isLast()) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        // Reads the bound item, not getItem(position), for the route arguments.
        ChatRoom item = (ChatRoom) this.item.getData();
        ARouter.getInstance().build("/social/chatroom/ChatRoom")
                .withString("groupId", item.id)
                .withString("roomName", item.name)
                .navigation();
    }


}
