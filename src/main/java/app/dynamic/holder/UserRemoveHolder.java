/*
 * Removes its own row from the list when tapped, then posts a UserListEvent with code 2.
 */
package app.dynamic.holder;

import android.view.View;

import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.event.EventBus;
import social.databinding.ContainerBaseBinding;

import jalrotro.module.social.dynamicmh.event.UserListEvent;

/**
 * 删除某条数据
 */
public class UserRemoveHolder extends ItemViewHolder<ContainerBaseBinding> {
    public UserRemoveHolder(ListState listState, ContainerBaseBinding binding) {
        super(listState, binding);
        binding.getRoot().setOnClickListener(this);
        binding.getRoot().setEnabled(true);
    }

    @Override
    public void onPostClick(View view, int position) {
        // The item leaves the backing list before notifyItemRemoved, so the adapter's count
        // already matches when the removal is reported.
        adapter.getItems().remove(position);
        adapter.getAdapter().notifyItemRemoved(position);
        EventBus.post(new UserListEvent(2));
    }
}
