/*
 * Binds a CityChatRoom into the compact avatar row, highlighting the adapter's "keyWord" extra
 * inside the city name and hiding the divider on the last item. A tap opens the city chat room
 * route, keyed by city code and city name rather than by a room id.
 */
package app.social.contact.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.image.AvatarLoader;
import app.databinding.AvatarItemBinding;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.util2.StringUtils;

import jalrotro.module.social.R;
import jalrotro.module.social.chatroom.bean.CityChatRoom;

public class CityChatRoomCompactHolder extends ItemViewHolder<AvatarItemBinding> {

    public CityChatRoomCompactHolder(ListState state, AvatarItemBinding binding) {
        super(state, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        ListItem displayFlag = getItem(position);
        // Data must be a CityChatRoom; the cast is unchecked.
        CityChatRoom item = (CityChatRoom) displayFlag.getData();

        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatar, item);
        String keyword = (String) adapter.getExtra("keyWord");
        // Only cityName is matched against the keyword; cityCode is never shown or highlighted.
        binding.nameText.setText(StringUtils.
                highlightText(item.cityName, keyword, context.getResources().getColor(R.color.night_text_selected_ea413c)));

        // Set in both branches because recycled holders carry over their previous visibility.
        if (displayFlag.isLast()) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        CityChatRoom item = (CityChatRoom) this.item.getData();
        // The route receives cityCode and cityName as its only two extras.
        ARouter.getInstance().build("/social/chatroom/CityChatRoom")
                .withString("cityCode", item.cityCode)
                .withString("cityName", item.cityName)
                .navigation();
    }
}
