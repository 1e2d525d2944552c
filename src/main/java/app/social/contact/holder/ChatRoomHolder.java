/*
 * Binds a ChatRoom into the larger GroupInfoBinding row. The name is shown plain, and a second
 * line shows the room id through a format string, with the search keyword highlighted there. A tap
 * opens the chat room route with the room's id and name, as in the compact holder.
 */
package app.social.contact.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.image.AvatarLoader;
import app.databinding.GroupInfoBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.util2.StringUtils;

import jalrotro.module.social.R;
import jalrotro.module.social.chatroom.bean.ChatRoom;

public class ChatRoomHolder extends ItemViewHolder<GroupInfoBinding> {

    public ChatRoomHolder(ListState state, GroupInfoBinding binding) {
        super(state, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        // Uses the holder's bound item rather than getItem(position); the divider check below
        // reads the same item.
        ChatRoom item = (ChatRoom) this.item.getData();

        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.ivAvatar, item);
        binding.tvName.setText(item.name);
        String keyword = (String) adapter.getExtra("keyWord");
        // Highlighting runs on the formatted text, not on the bare id. A keyword that matches the
        // id is therefore marked inside the full account line, and the name above is never
        // highlighted.
        String text =
                context.getString(R.string.chat_contact_search_topic_uid_format, item.id);
        binding.tvAccount.setText(StringUtils.highlightText(text, keyword, context.
                getResources().getColor(R.color.night_text_selected_ea413c)));

        // Divider visibility is reset on every bind so recycled rows do not keep the last-row
        // state.
        if (this.item.isLast()) {
            binding.vDivider.setVisibility(View.GONE);
        } else {
            binding.vDivider.setVisibility(View.VISIBLE);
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
