/*
 * Turns a list row's nickname text into a shortcut to the system app settings screen. A tap first
 * raises a shared static flag on ChatTabFragment and then opens settings through DeviceUtil2.
 */
package social.chatroom.holders;

import android.view.View;

import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.util2.DeviceUtil2;
import app.chat.tab.ChatTabFragment;
import social.databinding.ChatRoomItemBinding;

public class ChatRoomBannerHolder extends ItemViewHolder<ChatRoomItemBinding> {
    public ChatRoomBannerHolder(ListState state, ChatRoomItemBinding binding) {
        super(state, binding);
        binding.tvNickname.setOnClickListener(this);
    }

    @Override
    public void onPostClick(View v, int position) {
        // The static flag is set before openAppSettings runs, so it already reads true once the
        // settings screen is up.
        ChatTabFragment.roleSwitchPending = true;
        DeviceUtil2.openAppSettings(context);
    }
}
