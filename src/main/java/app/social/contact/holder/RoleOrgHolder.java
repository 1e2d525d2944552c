/*
 * Lists an organisation member with avatar, name and rank badge, and opens that member's zone on
 * click.
 */
package app.social.contact.holder;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.databinding.MemberItemBaseBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.image.AvatarLoader;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.R;

public class RoleOrgHolder extends ItemViewHolder<MemberItemBaseBinding> {
    public RoleOrgHolder(ListState adapter, MemberItemBaseBinding binding) {
        super(adapter, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        GameRoleBean bean = (GameRoleBean) item.getData();
        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatarImage, bean);
        binding.nicknameText.setText(bean.getRoleName());
        // The rank "帮主" gets the bg_group_role_ea4944 background and every other rank gets the
        // bbbbbb one. The background is set even when the badge is hidden afterwards.
        if ("帮主".equals(bean.orgLevel)) {
            binding.groupRoleText.setBackgroundResource(R.drawable.bg_group_role_ea4944);
        } else {
            binding.groupRoleText.setBackgroundResource(R.drawable.bg_group_role_bbbbbb);
        }
        // An empty rank hides the badge with INVISIBLE, so it keeps its space and the row layout
        // does not shift. The badge text is replaced only when a rank exists.
        if (TextUtils.isEmpty(bean.orgLevel)) {
            binding.groupRoleText.setVisibility(View.INVISIBLE);
        } else {
            binding.groupRoleText.setText(bean.orgLevel);
            binding.groupRoleText.setVisibility(View.VISIBLE);
        }
        // Only the last row drops its divider line.
        if (item.isLast()) {
            binding.dividerLine.setVisibility(View.GONE);
        } else {
            binding.dividerLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        GameRoleBean bean = (GameRoleBean) item.getData();
        // The member's zone is opened with intentFrom 1.
        ARouter.getInstance().build("/social/dynamicmh/Zone")
                .withSerializable("intentTargetBean", bean)
                .withInt("intentFrom", 1)
                .navigation();
    }
}
