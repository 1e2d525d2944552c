/*
 * Binds a GroupInfo into the larger GroupInfoBinding row with a plain name and a second line
 * showing the group id through a format string, where the search keyword is highlighted. A tap
 * opens the game group chat route with type 0, the id and the name, as in the compact holder.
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
import jalrotro.module.social.contact.bean.GameGroupInfo;
import jalrotro.module.social.contact.bean.GroupInfo;

public class GroupInfoHolder extends ItemViewHolder<GroupInfoBinding> {

    public GroupInfoHolder(ListState state, GroupInfoBinding binding) {
        super(state, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        // Uses the holder's bound item; the divider check reads the same item.
        GroupInfo item = (GroupInfo) this.item.getData();

        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.ivAvatar, item);
        binding.tvName.setText(item.name);
        String keyword = (String) adapter.getExtra("keyWord");
        // The keyword is highlighted inside the formatted id line, so a search on the group id is
        // marked there while the name stays plain.
        String text =
                context.getString(R.string.chat_contact_search_group_id_format, item.id);
        binding.tvAccount.setText(StringUtils.highlightText(text, keyword, context.
                getResources().getColor(R.color.night_text_selected_ea413c)));

        // Reset each bind because holders are reused across positions.
        if (this.item.isLast()) {
            binding.vDivider.setVisibility(View.GONE);
        } else {
            binding.vDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        GroupInfo item = (GameGroupInfo) this.item.getData();
        ARouter.getInstance().build("/social/chat/ChatGroupGame")
                .withInt("type", 0)
                .withString("groupId", item.id)
                .withString("name", item.name)
                .navigation();
    }


}
