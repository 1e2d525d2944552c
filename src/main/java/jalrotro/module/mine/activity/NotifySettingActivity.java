/*
 * Shows the role's notification switches and do-not-disturb hours and keeps them in step with the
 * server's app config. onCreate wires the rows, shows the default field values, then loadConfig
 * fetches the stored config. Every switch or time change writes a field, and saveConfig sends all
 * six fields together. Replies go through applyResult, which copies the server's values only on
 * success and then redraws every row through showConfig.
 */
package jalrotro.module.mine.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.AppConfig;
import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.mine.databinding.NotifySettingsLayoutBinding;
import app.net.api.AppConfigApi;
import app.net.retrofit.RetrofitManager;
import app.ui.toast.ToastUtil;
import app.util.AppState;
import app.util2.DeviceUtil2;

import java.util.Locale;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.http.result.ConfigResult;
import jalrotro.module.mine.R;
import jalrotro.module.mine.widget.SettingNotifyMenuWidget;

/**
 * 消息提醒设置：系统消息、聊天消息、动态消息的开关和夜间免打扰时段，保存在服务端的应用配置里。
 */
public class NotifySettingActivity extends BaseBindingActivity<NotifySettingsLayoutBinding> {

    /**
     * The configuration as last confirmed by the server; 1 is on, 0 is off.
     */
    public int messageRemind = 1;
    public int mute = 0;
    /**
     * Times are "HH:mm" text that pickTime splits on the colon; the range may cross midnight, as
     * the defaults do.
     */
    public String muteTimeStart = "23:00";
    public String muteTimeEnd = "08:00";
    public int topicPostSwitch = 1;
    public int systemMessageSwitch = 1;

    @Override
    public int getLayoutId() {
        return R.layout.notify_setting_layout;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.title_bar).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.mine_setting_send_remind));
        bindListeners();
        // Shows the defaults before the request, so the rows have values while loadConfig is
        // running.
        showConfig();
        loadConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The system switch can change in the system settings while this screen is away.
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        // This row is not part of the saved config; it opens the system settings, and its tip is
        // read from the system on each resume.
        binding.systemNotifyMenu.setTip(getString(enabled ? R.string.mine_notify_enabled : R.string.mine_notify_disabled));
    }

    public final void bindListeners() {
        binding.systemNotifyMenu.setMenuClickListener(v -> openSystemNotifySettings());
        // Each row gets its own Switch whose runnables set one field to 1 or 0 before the save.
        binding.systemMsgMenu.setSwitchListener(new Switch(() -> systemMessageSwitch = 1, () -> systemMessageSwitch = 0));
        binding.chatMsgMenu.setSwitchListener(new Switch(() -> messageRemind = 1, () -> messageRemind = 0));
        binding.dynamicMsgMenu.setSwitchListener(new Switch(() -> topicPostSwitch = 1, () -> topicPostSwitch = 0));
        binding.noDisturbMenu.setSwitchListener(new Switch(() -> mute = 1, () -> mute = 0));
        binding.selectTimeMenu.setMenuClickListener(v -> pickStartTime());
    }

    public final void openSystemNotifySettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }

    /**
     * Shows the held configuration; the time row only matters while do-not-disturb is on.
     */
    public final void showConfig() {
        binding.systemMsgMenu.setChecked(systemMessageSwitch == 1);
        binding.chatMsgMenu.setChecked(messageRemind == 1);
        binding.dynamicMsgMenu.setChecked(topicPostSwitch == 1);
        binding.noDisturbMenu.setChecked(mute == 1);
        // The time row follows mute, so after do-not-disturb is turned on it appears only once the
        // save reply reaches applyResult.
        binding.selectTimeMenu.setVisibility(mute == 1 ? View.VISIBLE : View.GONE);
        binding.selectTimeMenu.setTip(muteTimeStart + "-" + muteTimeEnd);
    }

    @SuppressLint("CheckResult")
    public final void loadConfig() {
        // Runs the request on the io scheduler and handles the reply on the main thread. Errors
        // are only logged, so the rows keep what they show.
        api().getAppConfig(DeviceUtil2.getUdid(AppState.getApplication()), GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyResult, t -> AppLog.logErrorTrace("NotifySettingActivity", t));
    }

    /**
     * Sends the whole configuration; on failure the rows go back to the last confirmed values.
     */
    @SuppressLint("CheckResult")
    public final void saveConfig() {
        Observable<ConfigResult> observable = api().addAppConfig(DeviceUtil2.getUdid(AppState.getApplication()),
                GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), messageRemind, mute, muteTimeStart, muteTimeEnd,
                topicPostSwitch, systemMessageSwitch);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A refused save shows the server's message and reloads, so rows that were
                    // already toggled go back to the stored values once the reload succeeds.
                    if (!result.isOk()) {
                        ToastUtil.show(this, result.message);
                        loadConfig();
                    } else {
                        applyResult(result);
                    }
                }, t -> {
                    // Network errors take the same reload path, with a local message.
                    AppLog.logErrorTrace("NotifySettingActivity", t);
                    ToastUtil.show(this, getString(R.string.mine_notify_save_failed));
                    loadConfig();
                });
    }

    public final void applyResult(ConfigResult result) {
        // A failed or empty reply keeps the current fields but still redraws the rows.
        if (result.isOk() && result.item != null) {
            messageRemind = result.item.messageRemind;
            mute = result.item.mute;
            muteTimeStart = result.item.muteTimeStart;
            muteTimeEnd = result.item.muteTimeEnd;
            topicPostSwitch = result.item.topicPostSwitch;
            systemMessageSwitch = result.item.systemMessageSwitch;
        }
        showConfig();
    }

    /**
     * Every request gets its service from RetrofitManager with the role API config.
     */
    public final AppConfigApi api() {
        return RetrofitManager.create2(AppConfig.getRoleApiConfig(), AppConfigApi.class);
    }

    public final void pickStartTime() {
        // Start first, then end: the end dialog opens only after a start is picked, and only the
        // end's pick saves. Cancelling the end leaves the new start unsent until the next save.
        pickTime(muteTimeStart, time -> {
            muteTimeStart = time;
            pickTime(muteTimeEnd, end -> {
                muteTimeEnd = end;
                saveConfig();
            });
        });
    }

    public final void pickTime(String current, TimeListener listener) {
        // current must have the form "H:M" with numeric parts, otherwise the index or parseInt
        // throws.
        String[] parts = current.split(":");
        // Opens a 24-hour dialog. Locale.US with %02d gives zero-padded ASCII text, so 7 and 5
        // become "07:05".
        new TimePickerDialog(this, (view, hour, minute) -> listener.onTime(String.format(Locale.US, "%02d:%02d", hour, minute)),
                Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), true).show();
    }

    public interface TimeListener {
        void onTime(String time);
    }

    /**
     * A switch row: the state is set first, then the whole configuration is saved.
     */
    public class Switch implements SettingNotifyMenuWidget.NotifySwitchListener {
        public final Runnable on;
        public final Runnable off;

        public Switch(Runnable on, Runnable off) {
            this.on = on;
            this.off = off;
        }

        /**
         * Clicks are ignored; state changes come only through onChecked and onUnchecked.
         */
        @Override
        public void onClick(View view) {
        }

        @Override
        public void onUnchecked() {
            // The field is set before saveConfig because the save sends the fields as they stand.
            off.run();
            saveConfig();
        }

        @Override
        public void onChecked() {
            on.run();
            saveConfig();
        }
    }
}
