/*
 * Fills a container with at most six role avatar items, each showing the role name and avatar. An
 * item opens ZoneActivity when tapped, but only if its role has a server. Each call first removes
 * the old items and the layout listener kept under R.id.tag_name, so calling again rebinds instead
 * of appending. After inflating, a layout listener drops the last avatar when the container is
 * wider than its parent and then detaches itself, so at most one item is removed per bind.
 * bindRoleAvatars returns this so calls can be chained.
 */
package social.chat.forward;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.databinding.AvatarStatusBinding;
import app.image.AvatarLoader;

import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.ZoneActivity;

public class RoleAvatarBinder {
    public final Context context;
    public final LayoutInflater inflater;

    public RoleAvatarBinder(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sends intentFrom 1 and the role bean as extras, so GameRoleBean must be a type that
     * Intent.putExtra accepts.
     */
    private void openZone(
            GameRoleBean bean,
            View view
    ) {
        Intent intent = new Intent(context, ZoneActivity.class);
        intent.putExtra("intentFrom", 1);
        intent.putExtra("intentTargetBean", bean);
        context.startActivity(intent);
    }

    public RoleAvatarBinder bindRoleAvatars(
            ViewGroup container,
            List<? extends GameRoleBean> beans
    ) {
        // 首先需要移除所有旧控件和监听
        if (container.getChildCount() > 0) {
            // The listener from the previous bind is taken from the tag so it can be detached
            // before new items are added.
            OnLayoutChangeListener listener =
                    (OnLayoutChangeListener) container.getTag(R.id.tag_name);
            // 移除旧的监听
            container.removeOnLayoutChangeListener(listener);
            container.removeAllViews();
        }

        // An empty list leaves the container empty with no layout listener registered.
        if (beans.size() <= 0) {
            return this;
        }

        // 最多显示六个角色
        final int size = Math.min(beans.size(), 6);
        for (int i = 0; i < size; i++) {
            // Passing true attaches each inflated item to the container immediately, in list
            // order.
            final AvatarStatusBinding status = DataBindingUtil.inflate(
                    inflater,
                    R.layout.item_group_detail_user,
                    container,
                    true
            );

            final GameRoleBean roleBean = beans.get(i);
            status.statusText.setText(roleBean.getRoleName());
            AvatarLoader.loadAvatar(
                    context,
                    status.avatar,
                    roleBean);

            // Roles without a server are still shown but are not clickable.
            if (!TextUtils.isEmpty(roleBean.server)) {
                status.getRoot().setOnClickListener(view -> openZone(
                        roleBean,
                        view));
            }
        }

        // 布局变化时若容器超出父容器宽度，移除最后一个头像
        OnLayoutChangeListener onLayoutChangeListener = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(
                    View view,
                    int left,
                    int top,
                    int right,
                    int bottom,
                    int oldLeft,
                    int oldTop,
                    int oldRight,
                    int oldBottom
            ) {
                // 每次当容器大小改变时，确保容器自己不要超出父窗口
                int containerWidth = container.getMeasuredWidth();
                // A parent width of 0 or less means the parent has not been measured yet, so the
                // check waits for a later layout pass.
                ViewGroup parent = (ViewGroup) container.getParent();
                int parentAvailableWidth = parent.getMeasuredWidth();
                if (parentAvailableWidth <= 0) {
                    return;
                }

                // For example, a 420px container in a 400px parent loses its last avatar; if it is
                // still too wide after that, nothing more is removed because the listener is gone.
                if (containerWidth > parentAvailableWidth) {
                    int position = container.getChildCount() - 1;
                    if (position >= 0 && position < container.getChildCount()) {
                        container.removeViewAt(position);
                    }

                    // 移除完之后主动移除监听
                    container.removeOnLayoutChangeListener(this);
                    // The parent is asked to lay out again so the narrower container is measured
                    // and placed.
                    parent.requestLayout();
                }
            }
        };
        // The tag keeps this listener so the next bindRoleAvatars call can find and remove it.
        container.setTag(R.id.tag_name, onLayoutChangeListener);
        container.addOnLayoutChangeListener(onLayoutChangeListener);

        return this;
    }
}
