/*
 * Shows one game role in the list of roles that can be bound: avatar, name, level, school with
 * server name, and a bind label. The holder sets itself as the click listener of the whole row.
 * When the list is editable, a click hands the row's role to the hosting SelectRoleToBindActivity.
 */
package app.module.mine.holder;

import android.view.View;

import image.picker.view.ImageUrlUtil;
import app.util.ServerNameHelper;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.mine.databinding.ItemRoleToBindBinding;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.mine.R;
import jalrotro.module.mine.activity.SelectRoleToBindActivity;

/**
 * 待绑定角色行。When editable, a tap binds the role through the role selection screen.
 */
public class RoleToBindViewHolder extends ItemViewHolder<ItemRoleToBindBinding> {

    public final boolean editable;

    public RoleToBindViewHolder(ListState listState, ItemRoleToBindBinding binding, boolean editable) {
        super(listState, binding);
        this.editable = editable;
        // The whole row is the click target, and the holder is its listener.
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        GameRoleBean role = getItem(position).getData();
        ImageUrlUtil.loadImage(context, role.getGameAvatar(), binding.avatarView, role.getDefaultAvatar());
        binding.nickView.setText(role.roleName);
        binding.levelView.setText(context.getString(R.string.mine_role_level, role.getLevel()));
        // Example: school X on server 12 shows as "X | " followed by the name ServerNameHelper
        // gives for 12.
        binding.serverView.setText(role.getSchool() + " | " + ServerNameHelper.getServerName(role.getServer()));
        // Read-only lists show an empty label instead of the bind text.
        binding.stateView.setText(editable ? context.getString(R.string.mine_role_bind) : "");
    }

    @Override
    public void onItemClick(View v, int position) {
        if (editable) {
            GameRoleBean role = getItem(position).getData();
            ((SelectRoleToBindActivity) BaseLifeActivity.unwrapActivity(context)).bindRole(role);
        }
    }
}
