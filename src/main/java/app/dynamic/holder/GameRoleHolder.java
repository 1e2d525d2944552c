/*
 * Binds a GameRoleBean into a name-and-avatar row and opens that role's zone page on tap, passing
 * 8 as intentFrom.
 */
package app.dynamic.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.image.AvatarLoader;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import social.databinding.UserItemBinding2;

import jalrotro.component.common.bean.GameRoleBean;

public class GameRoleHolder extends ItemViewHolder<UserItemBinding2> {

    public GameRoleHolder(ListState listState, UserItemBinding2 binding) {
        super(listState, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        GameRoleBean roleBean = (GameRoleBean) getItem(position).getData();
        binding.nicknameText.setText(roleBean.getRoleName());
        AvatarLoader.loadAvatar(context, binding.avatarImage, roleBean);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads the role again from the position instead of keeping it from bind.
        GameRoleBean roleBean = (GameRoleBean) getItem(position).getData();
        ARouter.getInstance().build("/social/dynamicmh/Zone")
                .withSerializable("intentTargetBean", roleBean)
                .withInt("intentFrom", 8)
                .navigation();
    }

}
