/*
 * Binds one ChatRoom list row into an AvatarItemBinding: the room avatar, the room name with the
 * adapter's "keyWord" extra highlighted, and a divider that is hidden on the last item. Tapping
 * anywhere on the row opens the chat room route with the room's id and name.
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
import jalrotro.module.social.chatroom.bean.ChatRoom;

public class ChatRoomCompactHolder extends ItemViewHolder<AvatarItemBinding> {

    public ChatRoomCompactHolder(ListState state, AvatarItemBinding binding) {
        super(state, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        ListItem displayFlag = getItem(position);
        // The row's data is cast straight to ChatRoom, so this holder must only be created for
        // list items whose data is a ChatRoom.
        ChatRoom item = (ChatRoom) displayFlag.getData();

        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatar, item);
        // The keyword is read on every bind rather than cached, so a new search term takes effect
        // as soon as rows are rebound.
        String keyword = (String) adapter.getExtra("keyWord");
        binding.nameText.setText(StringUtils.
                highlightText(item.name, keyword, context.getResources().getColor(R.color.night_text_selected_ea413c)));

        // Both branches set the divider because holders are recycled; a row reused from the last
        // position would otherwise keep its divider hidden.
        if (displayFlag.isLast()) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        ChatRoom item = (ChatRoom) this.item.getData();
        ARouter.getInstance().build("/social/chatroom/ChatRoom")
                .withString("groupId", item.id)
                .withString("roomName", item.name)
                .navigation();
    }


}
