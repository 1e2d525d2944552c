/*
 * Shows a role as a user card whose right side holds either an owner label or the server name, and
 * opens a zone on click. ownerLabel decides which: a non-empty label goes to titleText, otherwise
 * the server name goes to valueText. Owner roles open a zone built from only the configured tpuid
 * instead of from the role itself.
 */
package app.social.contact.holder;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.config.ApiHosts;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.image.AvatarLoader;
import app.util.ServerNameHelper;
import social.databinding.UserCardBinding;

import jalrotro.component.common.bean.GameRoleBean;

public class RoleOwnerHolder extends ItemViewHolder<UserCardBinding> {
    public RoleOwnerHolder(ListState adapter, UserCardBinding binding) {
        super(adapter, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        GameRoleBean bean = (GameRoleBean) item.getData();
        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatarImage, bean);
        binding.subtitleText.setText(bean.getRoleName());
        String title = ownerLabel(bean);
        // An empty label, as for any non-owner role, is replaced by the server name, shown in
        // valueText with titleText hidden. The two views are never visible together.
        if (TextUtils.isEmpty(title)) {
            title = ServerNameHelper.getServerName(bean.server);
            binding.valueText.setText(title);
            binding.valueText.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.GONE);
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(title);
            binding.valueText.setVisibility(View.GONE);
        }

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
        // 群主直接显示默认用户信息页面
        if (bean.ifGM()) {
            // The target bean holds only the tpuid from ApiHosts.getGmTpuid; no other field of the
            // owner role is passed.
            String tpuid = ApiHosts.getGmTpuid();
            GameRoleBean data = new GameRoleBean();
            data.tpuid = tpuid;
            ARouter.getInstance().build("/social/dynamicmh/Zone")
                    .withSerializable("intentTargetBean", data)
                    .withInt("intentFrom", 1)
                    .navigation();
        } else {
            // Non-owner roles pass their own bean, with the same intentFrom 1.
            ARouter.getInstance().build("/social/dynamicmh/Zone")
                    .withSerializable("intentTargetBean", bean)
                    .withInt("intentFrom", 1)
                    .navigation();
        }
    }

    /**
     * Returns "群主" for roles where ifGM is true and null for all others; onBind treats null as
     * "show the server name".
     */
    public String ownerLabel(GameRoleBean bean) {
        return bean.ifGM() ? "群主" : null;
    }

}
