/*
 * Friends-group header that shows the group name and its online/total count; a click hands the
 * group to the adapter as event 1.
 */
package app.social.contact.holder;

import android.annotation.SuppressLint;
import android.view.View;

import app.databinding.TitleTipsBaseBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;

import jalrotro.module.social.contact.bean.FriendsGroup;

public class FriendsGroupHolder extends ItemViewHolder<TitleTipsBaseBinding> {
    /**
     * Root bottom padding as inflated, read once in the constructor before any bind.
     */
    public final int bottomPadding;
    public FriendsGroupHolder(ListState adapter, TitleTipsBaseBinding binding) {
        super(adapter, binding);
        binding.getRoot().setOnClickListener(this);
        bottomPadding = binding.getRoot().getPaddingBottom();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(int position) {
        FriendsGroup friendsGroup = (FriendsGroup) item.getData();
        binding.titleText.setText(friendsGroup.name);
        // Count label; for example, 3 online out of 10 friends shows "(3/10)".
        binding.tipsText.setText("(" + friendsGroup.onlineFriendCount + "/" + friendsGroup.getFriendCount() + ")");
        // The icon's selected state mirrors whether the group is open.
        binding.iconImage.setSelected(friendsGroup.open);
        // The divider is hidden when the group is open and has friends, or when this is the last
        // item. An open but empty group keeps its divider.
        if ((friendsGroup.open && friendsGroup.getFriendCount() > 0) || item.isLast()) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        FriendsGroup bean = (FriendsGroup) item.getData();
        adapter.postEvent(1, bean);
    }

}
