/*
 * Binds a GroupInfo into the compact avatar row: avatar, a name with the adapter's "keyWord" extra
 * highlighted, and a divider hidden on the last item. A tap opens the game group chat route with
 * type 0, the group id and the group name. The forward subclass replaces only the tap.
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
import jalrotro.module.social.contact.bean.GameGroupInfo;
import jalrotro.module.social.contact.bean.GroupInfo;

public class GroupInfoCompactHolder extends ItemViewHolder<AvatarItemBinding> {

    public GroupInfoCompactHolder(ListState state, AvatarItemBinding binding) {
        super(state, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        ListItem listItem = getItem(position);
        // Binding needs only GroupInfo fields, so any GroupInfo data binds here.
        GroupInfo item = (GroupInfo) listItem.getData();

        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatar, item);
        String keyword = (String) adapter.getExtra("keyWord");
        binding.nameText.setText(StringUtils.
                highlightText(item.name, keyword, context.getResources().getColor(R.color.night_text_selected_ea413c)));

        // Both branches run so a recycled row does not keep the last-row divider state.
        if (listItem.isLast()) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        GroupInfo item = (GameGroupInfo) this.item.getData();
        // The route gets a fixed type of 0 plus the group's id and name, read from the bound item.
        ARouter.getInstance().build("/social/chat/ChatGroupGame")
                .withInt("type", 0)
                .withString("groupId", item.id)
                .withString("name", item.name)
                .navigation();
    }
}
