/*
 * Maps view type ids to holders for a footer-loading list about roles. Type 2 is a recent-login
 * header, 6 is an add row that opens the region and server picker, 110 is a role entry, and 111 is
 * a binding tip. Every holder is built with the base adapter's inflater and its adapter list
 * state, and each header-style holder registers itself as the click listener of its whole row.
 * isEditable reaches the role entry holders only.
 */
package app.role.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.list.view.LoadFooterAdapter;
import app.mine.databinding.AccountItemBindingBase;
import app.mine.databinding.AddItemBindingBase;
import app.mine.databinding.ItemRoleToBindBinding;
import app.mine.databinding.SingleTextBindingBase;
import app.module.mine.holder.RoleToBindViewHolder;

import jalrotro.module.mine.R;
import jalrotro.module.mine.activity.GameRegionsServersSelectActivity;

public class RoleListAdapter extends LoadFooterAdapter {

    /**
     * Fixed at construction and handed only to role-entry holders.
     */
    public final boolean isEditable;

    public RoleListAdapter(Context context, boolean editable) {
        super(context);
        isEditable = editable;
    }

    public static class AddThirdRoleViewHolder extends ItemViewHolder<AddItemBindingBase> {

        public AddThirdRoleViewHolder(ListState listState, AddItemBindingBase itemBinding) {
            super(listState, itemBinding);
            itemBinding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            binding.text.setText(context.getString(R.string.role_select_by_server));
        }

        @Override
        public void onPostClick(View view, int position) {
            // Starts the picker as a new screen from the holder's context; nothing is returned to
            // this list here.
            context.startActivity(new Intent(context, GameRegionsServersSelectActivity.class));

        }
    }

    // 绑定帐号提示Holder
    public static class BindTipsViewHolder extends ItemViewHolder<AccountItemBindingBase> {

        public BindTipsViewHolder(ListState listState, AccountItemBindingBase itemBinding) {
            super(listState, itemBinding);
            itemBinding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            binding.accountText.setText(context.getString(R.string.mine_role_login_within_30_day));
        }
    }

    public static class BindedRoleViewHolder extends ItemViewHolder<SingleTextBindingBase> {

        public BindedRoleViewHolder(ListState listState, SingleTextBindingBase itemBinding) {
            super(listState, itemBinding);
            itemBinding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            binding.text.setText(context.getString(R.string.role_login_recently));
        }
    }

    @Override
    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        // Stays null for view types not listed, so an unknown type makes this method return null.
        ItemViewHolder holder = null;
        switch (viewType) {
            case 2:
                SingleTextBindingBase headBinding = DataBindingUtil.inflate(inflater, R.layout.item_binded_role, parent, false);
                holder = new BindedRoleViewHolder(adapter, headBinding);
                break;

            case 6:
                AddItemBindingBase addBinding = DataBindingUtil.inflate(inflater, R.layout.item_add_third_role, parent, false);
                holder = new AddThirdRoleViewHolder(adapter, addBinding);
                break;

            case 110:
                ItemRoleToBindBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.item_role_to_bind, parent, false);
                holder = new RoleToBindViewHolder(adapter, itemBinding, isEditable);
                break;

            case 111: // 绑定帐号提示
                AccountItemBindingBase bindingBase = DataBindingUtil.inflate(inflater, R.layout.item_bind_role_tips, parent, false);
                holder = new BindTipsViewHolder(adapter, bindingBase);
                break;
            default:
        }
        return holder;
    }
}
