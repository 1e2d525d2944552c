/*
 * Binds one ChatRoom per list row. onBind fills the avatar, the room name and a formatted member
 * count from the item's data. A tap anywhere on the row routes through ARouter to the chat room
 * page for that room.
 */
package social.chatroom.holders;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.image.AvatarLoader;
import app.chat.ChatPageHelper;
import social.databinding.UserRowBinding;

import jalrotro.module.social.R;
import jalrotro.module.social.chatroom.bean.ChatRoom;

public class ChatRoomHolder extends ItemViewHolder<UserRowBinding> {
    public ChatRoomHolder(ListState state, UserRowBinding binding) {
        super(state, binding);
        this.binding.rootLayout.setOnClickListener(this);
    }

    @Override
    public void onBind(final int position) {
        // The item's data must be a ChatRoom, or the cast throws.
        ChatRoom room = (ChatRoom) item.getData();
        AvatarLoader.loadAvatar(ChatPageHelper.getContext(), binding.avatarImage, room);
        binding.subText.setText(room.name);
        // nameText gets the formatted member count and subText gets the room name, the reverse of
        // what the view names suggest.
        binding.nameText.setText(context.getString(R.string.chat_room_online_count_format, room.memberCount));
    }

    @Override
    public void onPostClick(View v, int position) {
        ChatRoom room = (ChatRoom) item.getData();
        // The room id travels as groupId and the name as roomName, so the extra keys must match
        // the ones the target page reads.
        ARouter.getInstance().build("/social/chatroom/ChatRoom").withString("groupId", room.id).withString("roomName", room.name).navigation();
    }
}
