/*
 * Binds one row of a user list whose items are either GameRoleBean or MessageLikeBean, showing
 * avatar, name, relative time and medal, and opens the user's zone page on tap. Bind stores
 * whichever bean it finds in its field, and the click handler picks the target from those fields.
 * The type given at construction only decides the intentFrom value sent with the navigation.
 */
package app.dynamic.holder;

import android.view.View;

import androidx.annotation.CallSuper;

import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.util.GameRoleHelper;
import social.databinding.UserItemBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.util.AppState;
import app.util2.DateUtils2;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.dynamic.MessageLikeBean;

public class LikeHolder extends ItemViewHolder<UserItemBinding> {

    public GameRoleBean roleBean;
    public MessageLikeBean likeBean;
    public final int type;

    public LikeHolder(ListState listState, UserItemBinding binding, int type) {
        super(listState, binding);
        this.type = type;
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    @CallSuper
    public void onBind(int position) {
        // Hides the divider on the last data row. With 10 adapter items that is position 9, or
        // position 8 when load-more is enabled, since one slot is not counted then.
        int firstVisibleItemPosition = adapter.size() - 1;
        int size = adapter.isLoadMoreEnabled() ? firstVisibleItemPosition - 1 : firstVisibleItemPosition;
        binding.dividingLine.setVisibility(position == size ? View.GONE : View.VISIBLE);

        if (this.getItem(position).getData() instanceof GameRoleBean) {
            roleBean = (GameRoleBean) getItem(position).getData();
            this.bindRole(roleBean);
        } else if (this.getItem(position).getData() instanceof MessageLikeBean) {
            likeBean = (MessageLikeBean) getItem(position).getData();
            this.bindLike(likeBean);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        // Maps type to intentFrom: 0 to 14, 1 to 4, 2 to 3, 3 to 9 and 4 to 11; any other type
        // sends -1.
        int from = -1;
        if (type == 0) {
            from = 14;
        } else if (type == 1) {
            from = 4;
        } else if (type == 2) {
            from = 3;
        } else if (type == 3) {
            from = 9;
        } else if (type == 4) {
            from = 11;
        }

        // A stored role wins, and the like's userBean is used only when no role is stored.
        if (roleBean == null && likeBean != null) {
            ARouter.getInstance().build("/social/dynamicmh/Zone")
                    .withSerializable("intentTargetBean", likeBean.userBean)
                    .withInt("intentFrom", from)
                    .navigation();
        } else if (roleBean != null) {
            ARouter.getInstance().build("/social/dynamicmh/Zone")
                    .withSerializable("intentTargetBean", roleBean)
                    .withInt("intentFrom", from)
                    .navigation();
        }
    }

    public final void bindLike(MessageLikeBean likeBean) {
        // The role name goes into subtitleText and the relative time into nameText.
        binding.avatar.loadAvatar(likeBean.userBean);
        binding.subtitleText.setText(likeBean.userBean.getRoleName());
        binding.nameText.setText(DateUtils2.formatTimeAgo(likeBean.createTime));
        GameRoleHelper.setMedalIcon(AppState.getApplication(), likeBean.userBean, binding.icon);
    }

    public final void bindRole(GameRoleBean role) {
        binding.avatar.loadAvatar(role);
        binding.subtitleText.setText(role.getRoleName());
        binding.nameText.setText(DateUtils2.formatTimeAgo(role.createTime));
        GameRoleHelper.setMedalIcon(AppState.getApplication(), role, binding.icon);
    }

}
