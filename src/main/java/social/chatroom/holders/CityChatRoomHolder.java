/*
 * Binds one CityChatRoom per list row, showing the avatar, the city name and a formatted member
 * count. A tap routes through ARouter to the city chat room page, which is addressed by city code
 * and name rather than by room id.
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
import jalrotro.module.social.chatroom.bean.CityChatRoom;

public class CityChatRoomHolder extends ItemViewHolder<UserRowBinding> {
    public CityChatRoomHolder(ListState state, UserRowBinding binding) {
        super(state, binding);
        this.binding.rootLayout.setOnClickListener(this);
    }

    @Override
    public void onBind(final int position) {
        // The item's data must be a CityChatRoom, or the cast throws.
        CityChatRoom room = (CityChatRoom) item.getData();
        AvatarLoader.loadAvatar(ChatPageHelper.getContext(), binding.avatarImage, room);
        binding.subText.setText(room.cityName);
        // Uses the same count format resource as the single-row ChatRoom holder; the two-column
        // holders use chat_online_count_format.
        binding.nameText.setText(context.getString(R.string.chat_room_online_count_format, room.memberCount));
    }

    @Override
    public void onPostClick(View v, int position) {
        CityChatRoom room = (CityChatRoom) item.getData();
        // The destination is identified by cityCode and cityName; no group id is sent, unlike the
        // plain chat room route.
        ARouter.getInstance()
                .build("/social/chatroom/CityChatRoom")
                .withString("cityCode", room.cityCode)
                .withString("cityName", room.cityName)
                .navigation();
    }
}
