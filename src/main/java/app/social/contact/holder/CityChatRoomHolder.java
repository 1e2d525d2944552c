/*
 * Binds a CityChatRoom into the small AvatarItemBinding2 row with the avatar, the plain city name
 * and a last-row divider. A tap opens the city chat room route with the city code and city name.
 */
package app.social.contact.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.image.AvatarLoader;
import app.databinding.AvatarItemBinding2;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;

import jalrotro.module.social.chatroom.bean.CityChatRoom;

public class CityChatRoomHolder extends ItemViewHolder<AvatarItemBinding2> {

    public CityChatRoomHolder(ListState state, AvatarItemBinding2 binding) {
        super(state, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        ListItem displayFlag = getItem(position);
        // Data must be a CityChatRoom for this cast to succeed.
        CityChatRoom item = (CityChatRoom) displayFlag.getData();

        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatarImage, item);
        binding.nameText.setText(item.cityName);

        // The divider is hidden only on the last item and shown again otherwise, because rows are
        // recycled.
        if (displayFlag.isLast()) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        CityChatRoom item = (CityChatRoom) this.item.getData();
        ARouter.getInstance().build("/social/chatroom/CityChatRoom")
                .withString("cityCode", item.cityCode)
                .withString("cityName", item.cityName)
                .navigation();
    }


}
