/*
 * Shows a game group as an avatar row and opens that group's chat on click.
 */
package app.social.contact.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.databinding.AvatarItemBinding2;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.image.AvatarLoader;

import jalrotro.module.social.contact.bean.GameGroupInfo;
import jalrotro.module.social.contact.bean.GroupInfo;

public class GroupHolder extends ItemViewHolder<AvatarItemBinding2> {
    public GroupHolder(ListState adapter, AvatarItemBinding2 binding) {
        super(adapter, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        ListItem listItem = getItem(position);
        // The data must be a GameGroupInfo; the cast fails for any other GroupInfo.
        GroupInfo bean = (GameGroupInfo) listItem.getData();
        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatarImage, bean);
        binding.nameText.setText(bean.name);

        // Only the last row drops its divider.
        if (listItem.isLast()) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        GroupInfo bean = (GameGroupInfo) item.getData();
        // Opens the group chat route with type 0, the group id and the group name.
        ARouter.getInstance().build("/social/chat/ChatGroupGame")
                .withInt("type", 0)
                .withString("groupId", bean.id)
                .withString("name", bean.name)
                .navigation();
    }
}
