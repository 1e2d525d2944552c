package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.util.DynamicMessageStore;
import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.util2.ScreenUtil;
import app.social.cxmd.model.CXMDModel;
import social.databinding.ProfileStatusBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.DynamicMsgEvent;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.DynamicUnreadActivity;

/**
 * Profile header that also shows the unread dynamic-message summary and updates it from the event
 * bus.
 */
public class DynamicHeadWidget extends RelativeLayout implements View.OnClickListener {
    public final ProfileStatusBinding binding;

    public DynamicHeadWidget(Context context) {
        this(context, null);
    }

    public DynamicHeadWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicHeadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dynamic_head_layout, this, true);
        binding.avatar.setOnClickListener(this);
        binding.nick.setOnClickListener(this);
        binding.unreadHolder.setOnClickListener(this);
        if (CXMDModel.isEnterIconShown()) {
            binding.cxmdEnter.setOnClickListener(this);
        } else {
            // The leaderboard entry is hidden and takes no clicks when its icon is disabled.
            binding.cxmdEnter.setVisibility(GONE);
        }
        // The status-bar spacer is sized at runtime to match the real status bar height.
        binding.statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(context);
    }

    public GameRoleBean role;

    private void setUnreadLayoutVisiable(boolean visiable) {
        if (visiable) {
            GameRoleBean firstBean = DynamicMessageStore.getFirstRoleBean();
            int msgCount = DynamicMessageStore.getNotificationCount();
            // The text and avatar update only with a positive count and a first role; the layout
            // is still shown when visible is true.
            if (msgCount > 0 && firstBean != null) {
                // Counts above 99 use a capped tip; for example 150 shows the "99+" style text.
                if (msgCount > 99) {
                    binding.unreadMsgNum.setText(getContext().getString(R.string.dynamic_unread_head_more_99_tip));
                } else {
                    binding.unreadMsgNum.setText(String.format(getContext().getString(R.string.dynamic_unread_head_tip), msgCount));
                }

                GameRoleBean cacheBean = binding.unreadMsgAvatar.getLastBean();
                // The avatar is redrawn only when the cached role is missing, either avatar URL is
                // empty, or the URLs differ. This avoids reloading the same image.
                if (cacheBean == null || TextUtils.isEmpty(firstBean.avatarImg) || TextUtils.isEmpty(cacheBean.avatarImg) || !firstBean.avatarImg.equals(cacheBean.avatarImg)) {
                    binding.unreadMsgAvatar.loadAvatar(firstBean);
                }
            }


        }
        binding.unreadLayout.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void bindRole(GameRoleBean role) {
        this.role = role;
        // The role field is set even when null, so later clicks do nothing, while the old avatar
        // and name stay on screen.
        if (role != null) {
            binding.avatar.loadAvatar(role);
            binding.nick.setText(role.getRoleName());
            GameRoleHelper.setMedalIcon(getContext(), role, binding.medalIcon);
        }
    }

    public void unbindRole() {
        binding.nick.setText(null);
    }

    @Override
    public void onAttachedToWindow() {
        // Registered while attached and unregistered on detach, so a detached header gets no bus
        // events.
        EventBus.register(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.avatar || id == R.id.nick) {
            if (role != null) {
                ARouter.getInstance().build("/social/dynamicmh/Zone").withSerializable("intentTargetBean", role).withInt("intentFrom", 2).navigation();
            }
        } else if (id == R.id.unread_holder) {
            Intent intent = new Intent(getContext(), DynamicUnreadActivity.class);
            getContext().startActivity(intent);
        } else if (id == R.id.cxmd_enter2) {
            CXMDModel.enterLeaderboard(getContext(), role);
        }


    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicMsgEvent event) {
        // Only type 1 events change the unread layout; it is shown while the notification count is
        // positive.
        if (event.type == 1) {
            setUnreadLayoutVisiable(DynamicMessageStore.getNotificationCount() > 0);
        }

    }

}
