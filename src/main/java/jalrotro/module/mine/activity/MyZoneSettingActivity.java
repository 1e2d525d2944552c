/*
 * Shows two privacy switches for the current game role's zone, plus a link to the blocked list.
 * onCreate binds the switch listeners and then calls loadSettings, which resolves the role's
 * tpuid, fetches its settings from the dynamic host and applies them in parseSettings. Flipping a
 * switch sends the full privacy pair to the config host through sendPrivacyUpdate. onUpdateResult
 * then compares the sent pair with the stored fields to choose toasts, stores the pair and resyncs
 * both switches. The privacy and commentPrivacy fields are the shared state: each listener reads
 * the other field so that only one value changes per request.
 */
package jalrotro.module.mine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.util2.DeviceUtil2;
import app.logging.AppLog;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.rx.SchedulerTransformers;
import app.util.AppState;
import app.config.ApiHosts;
import app.net.api.CommonApi;
import app.ui.toast.ToastUtil;
import app.chat.util.AccountUtil;
import app.chat.util.GameRoleHelper;
import app.mine.databinding.SettingsLayoutBinding;

import org.json.JSONObject;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.mine.R;
import jalrotro.module.mine.widget.SettingNotifyMenuWidget;

public class MyZoneSettingActivity extends BaseBindingActivity<SettingsLayoutBinding> {
    // privacy 5: visible to followers only; comment_privacy 0: comments and reposts allowed
    public int privacy = 0;
    /**
     * The second switch sends 0 when on and 2 when off.
     */
    public int commentPrivacy = 0;

    @Override
    public int getLayoutId() {
        return R.layout.myzone_setting_layout;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.title_bar).init();
    }

    /**
     * Points at the config host and is used for updates; the scalars converter delivers the raw
     * body as a String, which the handlers parse with JSONObject.
     */
    public final RetrofitConfig createPrimaryRetrofit() {
        final String CFG_DYN_BASE_URL = ApiHosts.getConfigBaseUrl();
        return new RetrofitConfig.Builder()
                .setBaseUrl(CFG_DYN_BASE_URL)
                .setConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    /**
     * Points at the dynamic host and is used to read the current settings.
     */
    public final RetrofitConfig createSecondaryRetrofit() {
        final String DYN_BASE_URL = ApiHosts.getDynamicBaseUrl();
        return new RetrofitConfig.Builder()
                .setBaseUrl(DYN_BASE_URL)
                .setConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    private Observable<String> fetchPrivacySettings(String tpuid) {

        // A new CommonApi is created on every call; the tpuid is passed as both request arguments.
        CommonApi commonApi = RetrofitManager.create2(
                createSecondaryRetrofit(),
                CommonApi.class
        );

        return commonApi.fetchUsers(tpuid, tpuid);
    }

    /**
     * Expects a body shaped like
     * {"status":200,"data":{"<tpuid>":{"privacy":..,"comment_privacy":..}}}; any other status
     * leaves the fields and switches unchanged.
     */
    private void parseSettings(String responseValue) {

        try {

            JSONObject responseObj = new JSONObject(responseValue);

            if (200 == responseObj.optInt("status")) {

                // The tpuid is read again here instead of reusing the one that made the request,
                // so it has to still match the key in the data object.
                String tpuid = GameRoleHelper.getCurrentTpuid();
                // If "data" or the tpuid entry is missing, the call chain throws, the catch
                // swallows it and nothing changes.
                JSONObject tpSettingsObj = responseObj.optJSONObject("data").optJSONObject(tpuid);

                // optInt yields 0 for a missing key, so a missing privacy turns the first switch
                // off and a missing comment_privacy turns the second switch on.
                privacy = tpSettingsObj.optInt("privacy");
                commentPrivacy = tpSettingsObj.optInt("comment_privacy");

                AppLog.logDebugScoped("MyZoneSettingActivity", "TpSettings privacy: " + privacy);
                AppLog.logDebugScoped(
                        "MyZoneSettingActivity", "TpSettings comment_privacy: " + commentPrivacy);

                // The first switch is checked exactly when privacy is 5, and the second exactly
                // when commentPrivacy is 0.
                binding.firstSettingMenu.setChecked(this.privacy == 5);
                binding.secondSettingMenu.setChecked(this.commentPrivacy == 0);
            }

        } catch (Exception e) {

        }
    }

    @SuppressLint("CheckResult")
    public final void loadSettings() {

        // The tpuid lookup is chained into the settings request with flatMap; failures at either
        // step are only logged, leaving the defaults of 0 in place.
        GameRoleHelper.getTpuid(GameRoleHelper.getGameRole())
                .flatMap(tpuid -> fetchPrivacySettings(tpuid))
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(
                        this::parseSettings,
                        t -> AppLog.logErrorTrace("MyZoneSettingActivity", t)
                );
    }

    /**
     * The arguments are the values just sent and the fields are the last known values. For
     * example, fields 0/0 with arguments 5/0 show only the first toast and then store 5/0.
     */
    private void onUpdateResult(int privacy, int commentPrivacy, String s) {

        AppLog.logDebugScoped("MyZoneSettingActivity", "updateUserPrivacy : " + s);
        try {
            JSONObject jo = new JSONObject(s);

            // The update reply is checked on "code", while the load reply in parseSettings uses
            // "status".
            if (200 == jo.optInt("code")) {
                String msg;

                if (this.privacy != privacy) {
                    if (privacy == 5) {
                        msg = "已开启仅关注可见";
                    } else {
                        msg = "已关闭仅关注可见";
                    }
                    ToastUtil.show(this, msg);
                }

                if (this.commentPrivacy != commentPrivacy) {
                    if (commentPrivacy == 0) {
                        msg = "已开启支持评论和转发";
                    } else {
                        msg = "已关闭支持评论和转发";
                    }

                    ToastUtil.show(this, msg);
                }

                // The fields change only on code 200, so a rejected update keeps the old values,
                // and the later setChecked calls restore the switches to match.
                this.privacy = privacy;
                this.commentPrivacy = commentPrivacy;

                AppLog.logDebugScoped("MyZoneSettingActivity",
                                      "updateUserPrivacy privacy: " + this.privacy);
                AppLog.logDebugScoped("MyZoneSettingActivity",
                                      "updateUserPrivacy comment_privacy: " + this.commentPrivacy);
                binding.firstSettingMenu.setChecked(this.privacy == 5);
                binding.secondSettingMenu.setChecked(this.commentPrivacy == 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any request failure shows a failure toast without touching the fields or the switches.
     */
    private void onUpdateError(Throwable t) {
        ToastUtil.show(this, "修改失败");
    }

    @SuppressLint("CheckResult")
    public final void sendPrivacyUpdate(int privacy, int commentPrivacy) {

        // Sends the current role's token and the device udid; the request runs on the io scheduler
        // and the result is handled on the main thread, where the binding is updated.
        RetrofitManager.create2(
                createPrimaryRetrofit(), CommonApi.class)
                .updateUserPrivacy(
                        GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                        DeviceUtil2.getUdid(AppState.getApplication()),
                        privacy,
                        commentPrivacy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onUpdateResult(privacy, commentPrivacy, s),
                        t -> onUpdateError(t));
    }

    public final void bindListeners() {
        // The onClick callbacks are left empty; each switch acts only through onChecked and
        // onUnchecked.
        binding.firstSettingMenu.setSwitchListener(new SettingNotifyMenuWidget.NotifySwitchListener() {
            @Override
            public void onClick(View v) {

            }

            @Override
            public void onUnchecked() {
                AppLog.logDebugScoped("MyZoneSettingActivity", "setting1 off");
                // Turning the first switch off sends privacy 0 and keeps the stored comment
                // setting.
                sendPrivacyUpdate(0, commentPrivacy);
            }

            @Override
            public void onChecked() {
                AppLog.logDebugScoped("MyZoneSettingActivity", "setting1 on");
                sendPrivacyUpdate(5, commentPrivacy);
            }
        });

        binding.secondSettingMenu.setSwitchListener(new SettingNotifyMenuWidget.NotifySwitchListener() {
            @Override
            public void onClick(View v) {

            }

            @Override
            public void onUnchecked() {
                AppLog.logDebugScoped("MyZoneSettingActivity", "setting2 off");
                // Turning comments off sends 2 and keeps the stored privacy value.
                sendPrivacyUpdate(privacy, 2);
            }

            @Override
            public void onChecked() {
                AppLog.logDebugScoped("MyZoneSettingActivity", "setting2 on");
                sendPrivacyUpdate(privacy, 0);
            }
        });

        binding.thirdSettingMenu.setOnClickListener(v -> {

            // Opens the blocked-list route only when the login check returns true.
            if (AccountUtil.checkLoginAndNavigate(true)) {

                ARouter
                        .getInstance()
                        .build("/social/dynamicmh/BlockedList")
                        .navigation();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are bound before the settings load, so the switches already respond when
        // parseSettings sets their state.
        bindListeners();
        loadSettings();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
