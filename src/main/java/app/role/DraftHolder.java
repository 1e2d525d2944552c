/*
 * A row holder that takes the shared list, pager and draft page from the list state's extras once,
 * when it is created, and binds one DraftBean per row.
 */
package app.role;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.mine.bind.RoleBindPresenterView;
import app.mine.databinding.ItemMomentBinding;

import jalrotro.module.mine.bean.DraftBean;

/**
 * 草稿行：左滑删除，点"重新编辑"回到发布页。
 */
public class DraftHolder extends ItemViewHolder<ItemMomentBinding> {

    public DraftHolder(ListState listState, ItemMomentBinding binding) {
        super(listState, binding);
        // The slide view's children exist once the binding is made, which init needs.
        binding.slideView.init();
        // The extras must hold these types. A wrong type throws ClassCastException here, while a
        // missing extra passes null along.
        binding.slideView.setRecyclerView((RecyclerView) listState.getExtra("recyclerView"));
        binding.slideView.setViewPager((ViewPager) listState.getExtra("viewPager"));
        binding.slideView.setDraftFragmentView((RoleBindPresenterView) listState.getExtra("draftView"));
    }

    @Override
    public void onBind(int position) {
        binding.slideView.setData((DraftBean) getItem(position).getData());
    }
}
