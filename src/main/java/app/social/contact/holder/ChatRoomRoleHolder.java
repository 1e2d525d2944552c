/*
 * Binds a ChatRoomRole member row: avatar, role name as the subtitle, and then either a label or
 * the role's server name. A tap opens the zone route for that role. roleLabel decides which of the
 * two texts shows, and a null or empty label falls back to the server name.
 */
package app.social.contact.holder;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.image.AvatarLoader;
import app.util.ServerNameHelper;
import social.databinding.UserCardBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;

import jalrotro.module.social.chatroom.bean.ChatRoomRole;

public class ChatRoomRoleHolder extends ItemViewHolder<UserCardBinding> {

    public ChatRoomRoleHolder(ListState state, UserCardBinding binding) {
        super(state, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        // The row's data must be a ChatRoomRole, because the cast is unchecked.
        ChatRoomRole role = (ChatRoomRole) item.getData();

        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatarImage, role);
        binding.subtitleText.setText(role.getRoleName());

        // 有标签时显示标签，否则显示服务器名
        String labelText = roleLabel(role);
        // TextUtils.isEmpty treats the null returned for a non-GM role as empty, so that role
        // takes the server-name branch.
        if (!TextUtils.isEmpty(labelText)) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(labelText);
            binding.valueText.setVisibility(View.GONE);
        } else {
            // The label branch hides valueText, so this branch shows it again for a
            // recycled row.
            String serverText = ServerNameHelper.getServerName(role.server);
            binding.valueText.setText(serverText);
            binding.valueText.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.GONE);
        }

        // Reset on every bind because holders are recycled across positions.
        if (item.isLast()) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 群主标签，非群主返回 null
     */
    public String roleLabel(ChatRoomRole role) {
        // ifGM is the only test. Every other role returns null, which leaves titleText hidden in
        // onBind.
        if (role.ifGM()) {
            return "群主";
        } else {
            return null;
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        // The whole role bean is passed as a Serializable extra, so the bean must stay
        // serializable for this navigation to work. intentFrom is fixed at 1 for this caller.
        ChatRoomRole item = (ChatRoomRole) this.item.getData();
        ARouter.getInstance()
                .build("/social/dynamicmh/Zone")
                .withSerializable("intentTargetBean", item)
                .withInt("intentFrom", 1)
                .navigation();

    }
}
