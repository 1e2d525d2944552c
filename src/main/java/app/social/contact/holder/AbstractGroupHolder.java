/*
 * Binds a collapsible contact-group header row that shows the group name, an online/total count
 * and an open-state icon. Taps on the row are forwarded as adapter event 1 carrying the group, and
 * subclasses choose the concrete GroupData type.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.DividerItemBaseBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;

import jalrotro.module.social.contact.bean.GroupData;

public abstract class AbstractGroupHolder<T extends GroupData> extends ItemViewHolder<DividerItemBaseBinding> {

    /**
     * Bottom padding of the root view as inflated, read once in the constructor.
     */
    public final int paddingBottom;

    public AbstractGroupHolder(ListState adapter,  DividerItemBaseBinding binding) {
        super(adapter, binding);
        binding.getRoot().setOnClickListener(this);
        paddingBottom = binding.getRoot().getPaddingBottom();
    }

    @Override
    public void onBind(int position) {
        GroupData groupData = (GroupData) item.getData();
        binding.titleText.setText(groupData.name);
        // Shows online members over the total, so 3 online out of 10 gives "(3/10)".
        binding.subtitleText.setText("(" + groupData.onlineFriendCount + "/" + groupData.getDataCount() + ")");
        binding.iconImage.setSelected(groupData.open);
        //去除展开分组的分割线
        if((groupData.open && groupData.getDataCount() > 0) || item.isLast()) {
            binding.dividerLine.setVisibility(View.GONE);
        } else {
            binding.dividerLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View v, int position) {
        GroupData groupData = (GroupData) item.getData();
        // Event code 1 hands the tapped group to whatever listens on the adapter's events.
        adapter.postEvent(1, groupData);
    }

}
