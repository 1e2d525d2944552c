/*
 * Shows a game role with level, server and online state, and opens the role's zone on click.
 * onBind fills the row synchronously and hides the server views. It then starts an asynchronous
 * server lookup, and showServer uses the result to reveal those views. A Boolean payload on the
 * list item, together with whether the row is last, decides which of the arrow and delete icons
 * show.
 */
package app.social.contact.holder;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.image.AvatarLoader;
import app.util.ServerNameHelper;
import app.rx.RxUtils;
import app.rx.SchedulerTransformers;
import social.databinding.ServerInfoItemBinding;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.ServerBean;
import jalrotro.module.social.R;

public class RoleServerHolder extends ItemViewHolder<ServerInfoItemBinding> {
    public RoleServerHolder(ListState adapter, ServerInfoItemBinding binding) {
        super(adapter, binding);
        binding.getRoot().setOnClickListener(this);
    }

    /**
     * Reveals the server name and icon only when a ServerBean arrives; a null result leaves them
     * hidden as onBind set them.
     */
    private void showServer(ServerBean serverBean) {
        if (serverBean != null) {
            binding.serverText.setText(ServerNameHelper.getServerName(String.valueOf(serverBean.serverId)));
            binding.serverText.setVisibility(View.VISIBLE);
            binding.serverIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBind(int position) {
        ListItem listItem = getItem(position);
        GameRoleBean bean = (GameRoleBean) listItem.getData();
        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatarImage, bean);
        binding.nameText.setText(bean.getRoleName());
        // An empty grade hides the level text rather than formatting an empty value.
        if (TextUtils.isEmpty(bean.grade)) {
            binding.gradeText.setVisibility(View.GONE);
        } else {
            binding.gradeText.setVisibility(View.VISIBLE);
            binding.gradeText.setText(context.getString(R.string.chat_contact_game_level_format, bean.grade));
        }
        // The payload must be a non-null Boolean. On the last row, true hides both arrow and
        // delete icon, and false shows both. Other rows show only the arrow.
        boolean currentRole = (boolean) listItem.getPayload();
        if (listItem.isLast()) {
            if (currentRole) {
                binding.arrowIcon.setVisibility(View.GONE);
                binding.deleteIcon.setVisibility(View.GONE);
            } else {
                binding.arrowIcon.setVisibility(View.VISIBLE);
                binding.deleteIcon.setVisibility(View.VISIBLE);
            }
        } else {
            binding.arrowIcon.setVisibility(View.VISIBLE);
            binding.deleteIcon.setVisibility(View.GONE);
        }
        // The server views are reset before the lookup, so a row shows no server info until a
        // fetch delivers a ServerBean.
        binding.serverText.setVisibility(View.GONE);
        binding.serverIcon.setVisibility(View.GONE);
        // A lookup runs when either the role's server or the adapter's "server" extra is
        // non-empty, and the role's own value is preferred. For example, an empty role server with
        // extra "5" fetches "5", while both empty skips the fetch.
        String server = (String) adapter.getExtra("server");
        //服务器信息
        if (!TextUtils.isEmpty(bean.server) || (!TextUtils.isEmpty(server) && !server.equals(bean.server))) {
            // On failure, errors go to RxUtils.errorConsumer tagged with this class and showServer
            // is not called, so the server stays hidden.
            ServerNameHelper.fetchServer(TextUtils.isEmpty(bean.server) ? server : bean.server)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(this::showServer, RxUtils.errorConsumer(getClass()));
        }
        // online 2 shows a full-opacity avatar with the game-online icon, and 1 does the same with
        // the app-online icon. Any other value dims the avatar to half opacity and hides the icon.
        switch (bean.online) {
            default: {
                binding.avatarImage.setAlpha(0.5f);
                binding.onlineIcon.setVisibility(View.GONE);
            }
            break;

            case 2: {
                binding.avatarImage.setAlpha(1f);
                binding.onlineIcon.setImageResource(R.drawable.ic_user_game_online);
                binding.onlineIcon.setVisibility(View.VISIBLE);
            }
            break;

            case 1: {
                binding.avatarImage.setAlpha(1f);
                binding.onlineIcon.setImageResource(R.drawable.ic_user_app_online);
                binding.onlineIcon.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    public void onPostClick(View view, int position) {
        // The zone is opened with intentFrom 12 for rows from this list.
        GameRoleBean bean = (GameRoleBean) item.getData();
        // 打开动态
        ARouter.getInstance().build("/social/dynamicmh/Zone")
                .withSerializable("intentTargetBean", bean)
                .withInt("intentFrom", 12)
                .navigation();
    }

}
