/*
 * Binds a gang chat-group row with its avatar and name. A tap opens the group chat screen through
 * ARouter, passing type 1, the group id and the group name.
 */
package app.social.contact.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.image.AvatarLoader;
import app.databinding.AvatarItemBinding2;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;

import jalrotro.module.social.contact.bean.GangGroupInfo;
import jalrotro.module.social.contact.bean.GroupInfo;

public class GangGroupHolder extends ItemViewHolder<AvatarItemBinding2> {

    public GangGroupHolder(ListState adapter,  AvatarItemBinding2 binding) {
        super(adapter, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        // Reads the item by position rather than from the holder's item field. The data must be a
        // GangGroupInfo, or the cast throws ClassCastException.
        ListItem item = getItem(position);
        GroupInfo groupData = (GangGroupInfo) item.getData();
        AvatarLoader.loadAvatar(adapter.getFooterState(),binding.avatarImage, groupData);
        binding.nameText.setText(groupData.name);
        //去除最后一项分割线
        if(item.isLast()) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View v, int position) {
        // The item is looked up again by position at click time, so the id and name are those of
        // the row now at that position.
        GroupInfo groupData = (GangGroupInfo) getItem(position).getData();
        ARouter.getInstance().build("/social/chat/ChatGroupGame")
                .withInt("type", 1)
                .withString("groupId", groupData.id)
                .withString("name", groupData.name)
                .navigation();
    }
}
