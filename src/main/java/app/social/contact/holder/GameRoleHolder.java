/*
 * Binds a game-role row with its avatar and role name. The row whose cguid matches the adapter's
 * "cguid" extra is marked by showing its title view, and a tap opens that role's zone page through
 * ARouter.
 */
package app.social.contact.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.image.AvatarLoader;
import app.databinding.DividerAvatarBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;

import jalrotro.component.common.bean.GameRoleBean;

public class GameRoleHolder extends ItemViewHolder<DividerAvatarBinding> {

    public GameRoleHolder( ListState adapter,  DividerAvatarBinding binding) {
        super(adapter, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        GameRoleBean gameRoleBean = (GameRoleBean) item.getData();
        AvatarLoader.loadAvatar(adapter.getFooterState(),binding.avatar, gameRoleBean);
        binding.tipText.setText(gameRoleBean.getRoleName());
        binding.title.setVisibility(View.GONE);
        // The extra may be absent. A null value, or a cguid that differs, keeps the title hidden,
        // so only the matching role shows it.
        String cguid = (String) adapter.getExtra("cguid");
        if(cguid != null && cguid.equals(gameRoleBean.cguid)) {
            binding.title.setVisibility(View.VISIBLE);
        } else {
            binding.title.setVisibility(View.GONE);
        }
        // Only the final row drops its divider.
        if(item.isLast()) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostClick(View v, int position) {
        GameRoleBean gameRoleBean = (GameRoleBean) item.getData();
        // The whole bean travels as a Serializable extra, along with intentFrom set to 1.
        ARouter.getInstance().build("/social/dynamicmh/Zone")
                .withSerializable("intentTargetBean", gameRoleBean)
                .withInt("intentFrom", 1)
                .navigation();
    }

}
