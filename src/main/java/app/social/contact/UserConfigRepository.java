/*
 * Loads the user's role configuration list and keeps local push settings in step with changes made
 * on the server. fetchUserConfig runs the parent's fetchConfigs together with fetchPushSettings,
 * then posts UserConfigFetchedEvent. fetchPushSettings saves the list to UserConfigDao and hands
 * it to splitConfigs on the main thread. setGuildPush and setGroupPush send a pushType change and,
 * only when the server reports success, update the parent store and post a PushTypeChangedEvent.
 */
package app.social.contact;

import android.annotation.SuppressLint;

import androidx.annotation.MainThread;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.net.api.ServerRoleConfigApi;
import app.net.retrofit.RetrofitManager;
import app.chat.util.AppConfig;
import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.util2.DeviceUtil2;
import app.util.AppState;
import app.rx.RxUtils;
import app.database.dao.UserConfigDao;

import java.util.Collections;

import jalrotro.component.common.event.PushTypeChangedEvent;
import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.component.common.http.result.UserConfig;
import jalrotro.module.social.contact.event.UserConfigFetchedEvent;

public class UserConfigRepository extends PushConfigStore {
    public static UserConfigRepository instance;

    @MainThread
    public static UserConfigRepository getInstance() {
        if (instance == null) {
            instance = new UserConfigRepository();
        }
        return instance;
    }

    /**
     * Passes the items to splitConfigs only for a successful page, and emits whether the page
     * succeeded.
     */
    private Boolean applyFriendPage(PageResult result) {
        if (result.isOk()) {
            splitConfigs(result.getSafeItemList());
        }
        return result.isOk();
    }

    /**
     * On failure nothing changes and no event is posted, but the caller still receives the result.
     */
    private void onGuildPushChanged(String server, String guildId, int pushType, CodeResult result) {
        if (result.isOk()) {
            setGuildPushType(server, guildId, pushType);
            EventBus.post(new PushTypeChangedEvent(UserConfig.TYPE_GUILD, server, guildId, pushType));
        }

    }

    @SuppressLint("CheckResult")
    public void fetchUserConfig() {
        // Without a game role there is nothing to load: an empty list goes to splitConfigs and no
        // request or event follows.
        if (!GameRoleHelper.hasGameRole()) {
            splitConfigs(Collections.emptyList());
            return;
        }
        Observable<Boolean> userConfigObservable = this.fetchConfigs();
        Observable pushSettingObservable = this.fetchPushSettings();
        // Both requests go through RxUtils.fetchWithFallback. UserConfigFetchedEvent is posted
        // each time the combined stream emits, and errors go to a tagged error consumer.
        RxUtils.fetchWithFallback(AppState.getContext(), userConfigObservable, pushSettingObservable)
                .subscribe(list -> EventBus.post(new UserConfigFetchedEvent()),
                        RxUtils.errorConsumerWithTag(UserConfigRepository.class, "fetch"));
    }

    public Observable<Boolean> fetchPushSettings() {
        return RetrofitManager.create2(AppConfig.getUserConfigRetrofitConfig(), ServerRoleConfigApi.class)
                .getRoleConfigList(AppConfig.getToken(), DeviceUtil2.getDeviceId(AppState.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(RxUtils.workerScheduler())
                .doOnNext(result -> {
                    // Only a successful page is saved, on the worker scheduler, before the
                    // main-thread step applies it.
                    if (result.isOk()) {
                        UserConfigDao.saveAll(result.getSafeItemList());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::applyFriendPage);
    }

    /**
     * Sends pushType as a string value for the guild on the given server. doOnNext runs on the
     * main thread, so the local store and the event are updated before the subscriber sees the
     * result.
     */
    public Observable<CodeResult> setGuildPush(String server, String guildId, int pushType) {
        return RetrofitManager.create2(AppConfig.getUserConfigRetrofitConfig(), ServerRoleConfigApi.class)
                .updateGuildConfig(AppConfig.getToken(), DeviceUtil2.getDeviceId(AppState.getContext()), "pushType", String.valueOf(pushType), guildId, server)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> onGuildPushChanged(server, guildId, pushType, result));
    }

    /**
     * Works like setGuildPush but calls updateRoleConfig with the group id, and the event carries
     * TYPE_GROUP.
     */
    public Observable<CodeResult> setGroupPush(String server, String groupId, int pushType) {
        return RetrofitManager.create2(AppConfig.getUserConfigRetrofitConfig(), ServerRoleConfigApi.class)
                .updateRoleConfig(AppConfig.getToken(), DeviceUtil2.getDeviceId(AppState.getContext()), "pushType", String.valueOf(pushType), groupId, server)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> onGroupPushChanged(server, groupId, pushType, result));
    }

    private void onGroupPushChanged(String server, String groupId, int pushType, CodeResult result) {
        if (result.isOk()) {
            setGroupPushType(server, groupId, pushType);
            EventBus.post(new PushTypeChangedEvent(UserConfig.TYPE_GROUP, server, groupId, pushType));
        }
    }
}
