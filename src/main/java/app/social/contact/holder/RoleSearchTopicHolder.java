/*
 * Shows a role found by an account search: avatar and name, plus an account line built from the
 * search keyword with the keyword highlighted. A click opens a one-to-one game chat with that
 * role. Subclasses reuse this bind and replace only the click.
 */
package app.social.contact.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.databinding.GroupInfoBinding;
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
public class RoleSearchTopicHolder extends ItemViewHolder<GroupInfoBinding> {
    public RoleSearchTopicHolder(ListState adapter, GroupInfoBinding binding) {
        super(adapter, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        GameRoleBean bean = (GameRoleBean) item.getData();
        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.ivAvatar, bean);
        binding.tvName.setText(bean.getRoleName());
        // The account line formats the adapter's "keyWord" extra into
        // chat_contact_search_topic_uid_format, so it shows the searched text rather than a field
        // of the role. The keyword is then highlighted inside that line.
        String keyWord = (String) adapter.getExtra("keyWord");
        String uid = context.getString(R.string.chat_contact_search_topic_uid_format, keyWord);
        binding.tvAccount.setText(StringUtils.highlightText(uid, keyWord, context.getResources().getColor(R.color.night_text_selected_ea413c)));
        // Only the last row drops its divider.
        if (item.isLast()) {
            binding.vDivider.setVisibility(View.GONE);
        } else {
            binding.vDivider.setVisibility(View.VISIBLE);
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
