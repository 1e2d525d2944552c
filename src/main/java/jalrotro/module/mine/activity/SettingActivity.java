/*
 * Builds the settings screen by giving each menu row a click listener that opens another screen, a
 * web page or a dialog. The role-choice and blocked-list rows first check the login through
 * AccountUtil. The cache row's tip shows the image disk cache size, which is read on the io
 * scheduler at start and read again after a clear. The logout button is shown only while the login
 * state is 2, and that check is rerun whenever a RoleBindEvent arrives.
 */
package jalrotro.module.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import image.picker.view.ImageUrlUtil;
import app.chat.util.AccountUtil;
import app.logging.AppLog;
import app.mine.databinding.SettingBinding;
import app.ui.dialog.DialogNormal;
import app.util2.DeviceUtil2;
import app.util2.PersonalInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.event.RoleBindEvent;
import jalrotro.module.mine.R;

/**
 * 设置：角色、消息提醒、屏蔽列表、清除缓存、版本、意见反馈、清单与协议、关于、退出登录。
 */
public class SettingActivity extends BaseBindingActivity<SettingBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.title_bar).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.mine_setting_title));
        // No code of the app reads these two switches, so they are not offered.
        binding.settingNoStrangerMsg.setVisibility(View.GONE);
        binding.settingAutoPlayVideo.setVisibility(View.GONE);
        binding.settingVersionCheck.setTip(DeviceUtil2.getVersionName(this));
        // The personal-information list's address is asked for each time the screen opens.
        PersonalInfoModel.fetchRedirectUrl();
        bindListeners();
        refreshLoginState();
        refreshCacheSize();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void bindListeners() {
        binding.settingSelectRole.setMenuClickListener(v -> {
            // Only a true result from checkLoginAndNavigate opens the role list. The blocked-list
            // row below follows the same rule.
            if (AccountUtil.checkLoginAndNavigate(true)) {
                ARouter.getInstance().build("/mine/SelectRole").navigation();
            }
        });
        binding.settingSendRemind.setMenuClickListener(v -> startActivity(new Intent(this, NotifySettingActivity.class)));
        binding.settingBlockedList.setMenuClickListener(v -> {
            if (AccountUtil.checkLoginAndNavigate(true)) {
                ARouter.getInstance().build("/social/dynamicmh/BlockedList").navigation();
            }
        });
        binding.settingClearCache.setMenuClickListener(v -> clearCache());
        binding.settingFeedback.setMenuClickListener(v -> startActivity(new Intent(this, FeedbackActivity.class)));
        binding.qingdan1.setMenuClickListener(v -> openWeb(PersonalInfoModel.redirectUrl, getString(R.string.mine_setting_qingdan1)));
        binding.qingdan2.setMenuClickListener(v -> openWeb("https://agreement.example/agreement.html", getString(R.string.mine_setting_qingdan2)));
        binding.qingdan3.setMenuClickListener(v -> openWeb("https://privacy.example/release/latest_v489.html", getString(R.string.mine_setting_qingdan3)));
        binding.settingAbout.setMenuClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        binding.btnSettingLogout.setOnClickListener(v -> confirmLogout());
    }

    /**
     * A null or empty url is ignored and no web screen opens. The row's label is sent as
     * force_title.
     */
    public final void openWeb(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ARouter.getInstance().build("/common/Web").withString("url", url).withString("force_title", title).navigation();
    }

    /**
     * Logout and role choice only make sense with a role logged in.
     */
    public final void refreshLoginState() {
        // Only state 2 counts as logged in; every other value hides the logout button.
        boolean loggedIn = AccountUtil.getLoginState() == 2;
        binding.btnSettingLogout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }

    public final void confirmLogout() {
        new DialogNormal.Builder(this)
                .setMessage(getString(R.string.mine_setting_logout_confirm))
                .setLeftButton(getString(R.string.cancel))
                .setRightButtonAction(getString(R.string.mine_setting_logout), view -> {
                    // logout runs first and the screen closes after it. Pressing cancel leaves
                    // both untouched.
                    AccountUtil.logout(this, true, false);
                    finish();
                })
                .build(true);
    }

    /**
     * The size walks the image cache directory, so it is read off the main thread.
     */
    @SuppressLint("CheckResult")
    public final void refreshCacheSize() {
        // getDiskCacheSize runs inside fromCallable on the io scheduler. The byte count is turned
        // into a short size text in the device's locale. An error is only logged and leaves the
        // old tip in place.
        Observable.fromCallable(() -> ImageUrlUtil.getDiskCacheSize(getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(size -> binding.settingClearCache.setTip(Formatter.formatFileSize(this, size)),
                        t -> AppLog.logErrorTrace("SettingActivity", t));
    }

    /**
     * prefetchImageHost clears the image disk cache and always ends with true.
     */
    @SuppressLint("CheckResult")
    public final void clearCache() {
        // No scheduler is set on this chain. After it finishes, the size is read again so the row
        // shows the new total.
        ImageUrlUtil.prefetchImageHost(getApplicationContext())
                .subscribe(done -> refreshCacheSize(), t -> AppLog.logErrorTrace("SettingActivity", t));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleBindEvent event) {
        // Binding or logging in a role can change the login state, so the logout button's
        // visibility is recomputed.
        refreshLoginState();
    }
}
