/*
 * Binds one team member tile, showing the name, an optional first position and the avatar, and
 * opens the member's zone page on tap. It is a plain RecyclerView.ViewHolder with no list state,
 * so whoever creates it supplies the context, a layout mode and an optional fixed width.
 */
package app.dynamic.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import image.picker.view.ImageUrlUtil;
import social.databinding.TeamGroupItemBinding;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.module.social.R;

public class MemberHolder extends RecyclerView.ViewHolder{
    public final Context context;
    public final TeamGroupItemBinding binding;
    public final int itemWidth;
    public final int layoutMode;
    public MemberHolder(TeamGroupItemBinding binding, Context context, int mode , int width) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
        this.layoutMode = mode;
        this.itemWidth = width;
    }

    public void bindMember(TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean member) {
        // A width of zero or less keeps the layout's own width.
        if (itemWidth > 0) {
            binding.rootLayout.getLayoutParams().width = itemWidth;
        }

        binding.groupNameText.setText(member.name);
        // Only mode 0 shows the member's first position entry, and only when the pos list is
        // non-empty.
        if(layoutMode == 0){
            if(member.pos != null && member.pos.size() > 0){
                binding.groupText.setVisibility(View.VISIBLE);
                binding.groupText.setText(member.pos.get(0));
            }else{
                binding.groupText.setVisibility(View.GONE);
            }
        }else{
            binding.groupText.setVisibility(View.GONE);
        }
        // The avatar tries the custom avatar first, then the game avatar. It falls back to the
        // default drawable when both are empty or the member has no role.
        String gameRoleAvatar = null;
        if (member.gameRoleBean != null) {
            GameRoleBean role = member.gameRoleBean;
            gameRoleAvatar = role.getCustomAvatar();
            if(TextUtils.isEmpty(gameRoleAvatar)){
                gameRoleAvatar = member.gameRoleBean.getGameAvatar();
            }
        }
        if(TextUtils.isEmpty(gameRoleAvatar)){
            ImageUrlUtil.loadDrawable(context, R.drawable.default_avatar, binding.teamGroupImage, R.drawable.default_avatar);
        }else{
            ImageUrlUtil.loadImage(context, gameRoleAvatar, binding.teamGroupImage, R.drawable.default_avatar);
        }

        binding.rootLayout.setOnClickListener(v -> {
            GameRoleBean roleBean = member.gameRoleBean;
            // A member without a role gets a new GameRoleBean holding only zoneUid as tpuid, so
            // the zone page still receives a uid.
            if(roleBean == null){
                roleBean = new GameRoleBean();
                roleBean.tpuid = member.zoneUid;
            }

            ARouter.getInstance().build("/social/dynamicmh/Zone")
                    .withSerializable("intentTargetBean", roleBean)
                    .withInt("intentFrom", 17)
                    .navigation();

        });
    }
}
