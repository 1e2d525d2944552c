/*
 * A header showing a game role's avatar, name and medal under a spacer the height of the status
 * bar. bindRole stores the role that onClick reads. Taps on the avatar or name open the zone page
 * for that role, and the badge animation opens the leaderboard. Before any bind, avatar and name
 * taps do nothing.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.util.GameRoleHelper;
import app.util2.ScreenUtil;
import social.databinding.UserAvatarBinding;
import app.social.cxmd.model.CXMDModel;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.R;

public class DynamicCoolapsingHeadWidget extends RelativeLayout implements View.OnClickListener {
    public final UserAvatarBinding binding;
    public GameRoleBean role;


    public DynamicCoolapsingHeadWidget(Context context) {
        this(context, null);
    }

    public DynamicCoolapsingHeadWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicCoolapsingHeadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dynamic_coolapsing_head_layout, this, true);
        binding.avatar.setOnClickListener(this);
        binding.nameText.setOnClickListener(this);
        // The badge animation is clickable only when CXMDModel reports the enter icon as shown;
        // otherwise it is hidden.
        if (CXMDModel.isEnterIconShown()) {
            binding.badgeAnimation.setOnClickListener(this);
        } else {
            binding.badgeAnimation.setVisibility(GONE);
        }
        // The lay spacer takes the status-bar height so the header content sits below the status
        // bar.
        binding.lay.getLayoutParams().height = ScreenUtil.getStatusBarHeight(context);
    }

    public void bindRole(GameRoleBean role) {
        // A null role is ignored, which keeps the previous role and views.
        if (role == null) {
            return;
        }
        this.role = role;
        binding.avatar.loadAvatar(role);
        binding.nameText.setText(role.getRoleName());
        GameRoleHelper.setMedalIcon(getContext(), role, binding.badgeImage);
    }

    public void unbindRole() {
        // Only the name text is cleared; the role field, avatar and medal stay, so later taps
        // still use the previous role.
        binding.nameText.setText(null);
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The ids checked here are R.id.avatar, R.id.nick and R.id.badge_animation, matched against
        // the ids of the bound views.
        if (id == R.id.avatar || id == R.id.nick) {
            if (role != null) {
                // Opens the zone route with the role as intentTargetBean and intentFrom set to 2.
                ARouter.getInstance().build("/social/dynamicmh/Zone").withSerializable("intentTargetBean", role).withInt("intentFrom", 2).navigation();
            }
        } else if (id == R.id.badge_animation) {
            // role may still be null here and is passed on as is.
            CXMDModel.enterLeaderboard(getContext(), role);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
