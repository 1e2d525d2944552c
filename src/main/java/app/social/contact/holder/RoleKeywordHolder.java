/*
 * Shows a game role found by keyword search, with the matching part of the role name highlighted,
 * and opens a one-to-one game chat with that role on click. The keyword comes from the adapter's
 * "keyWord" extra, so that extra must be set before binding.
 */
package app.social.contact.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.databinding.AvatarItemBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.image.AvatarLoader;
import app.util2.StringUtils;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.R;

/**
 *
 * 游戏角色关键词holder
 */
public class RoleKeywordHolder extends ItemViewHolder<AvatarItemBinding> {
    public RoleKeywordHolder(ListState adapter, AvatarItemBinding binding) {
        super(adapter, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        GameRoleBean bean = (GameRoleBean) item.getData();
        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatar, bean);
        String keyWord = (String) adapter.getExtra("keyWord");
        // highlightText marks the keyword inside the role name using the night_text_selected
        // colour resource.
        binding.nameText.setText(StringUtils.highlightText(bean.getRoleName(), keyWord, context.getResources().getColor(R.color.night_text_selected_ea413c)));
        // Only the last row drops its divider.
        if (item.isLast()) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        GameRoleBean bean = (GameRoleBean) item.getData();
        // Opens the single game chat keyed by server and roleId, passing the role name along.
        ARouter.getInstance().build("/social/chat/ChatSingleGame")
                .withString("server", bean.server)
                .withString("roleId", bean.roleId)
                .withString("name", bean.getRoleName())
                .navigation();
    }

}
