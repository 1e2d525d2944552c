/*
 * Collapsing title bar for a zone page. After inflation the status-bar spacer is sized to the
 * device status bar. bind then sets the title and wires the more and back buttons according to
 * whether the role is the user's own. For another role, the more button runs the caller's listener
 * when the role has a tpuid, and otherwise opens a report menu with a single entry.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import app.chat.util.GameRoleHelper;
import app.ui.dialog.StackUpDialog;
import app.util2.ScreenUtil;
import social.databinding.TopBarBaseBinding;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.Report2Activity;
import jalrotro.module.social.dynamicmh.activity.ZoneActivity;

public class ZoneCoolapsingHeadWidget extends RelativeLayout {

    public final TopBarBaseBinding binding;

    public ZoneCoolapsingHeadWidget(Context context) {
        this(context, null);
    }

    public ZoneCoolapsingHeadWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoneCoolapsingHeadWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.zone_coolapsing_head_layout, this, true);
        // Pads the top by the real status bar height so the bar content sits below the system bar.
        binding.statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(context);
    }


    public void bind(GameRoleBean gameRoleBean, ZoneActivity.MoreMenuListener moreMenuListener) {
        // The own role gets a fixed title and no more button, so the report path below is
        // reachable only for other roles.
        if (GameRoleHelper.isSameRole(gameRoleBean)) {
            binding.nickName.setText(getContext().getString(R.string.dynamic_zone_own_title));
            binding.moreButton.setVisibility(GONE);
        } else {
            binding.nickName.setText(String.format(getContext().getString(R.string.dynamic_zone_other_title), gameRoleBean.getRoleName()));
            binding.moreButton.setVisibility(VISIBLE);
            // A non-empty tpuid selects the caller's menu; an empty or null one selects the report
            // menu built here.
            if (!TextUtils.isEmpty(gameRoleBean.tpuid)) {
                binding.moreButton.setOnClickListener(moreMenuListener);
            } else {
                binding.moreButton.setOnClickListener(view -> showReportMenu(gameRoleBean, view));
            }
        }
        binding.backButton.setOnClickListener(this::onCloseClicked);
    }

    private void showReportMenu(GameRoleBean gameRoleBean, View view) {
        StackUpDialog.Builder builder = new StackUpDialog.Builder(getContext());
        // The only item added opens Report2Activity for the bound role.
        builder.addItem(getContext().getString(R.string.report), v -> onReportClicked(gameRoleBean, v));
        builder.resetCancel().buildAndShow(true);
    }

    private void onCloseClicked(View v) {
        // The back button finishes only when the widget's context is itself an Activity; in any
        // other context it does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void onReportClicked(GameRoleBean roleBean, View view) {
        Report2Activity.start(getContext(), roleBean);
    }
}
