/*
 * Holds in-memory push settings per target, loaded from UserConfigDao and sorted by config type
 * into role, group and guild maps keyed by targetId. fetchConfigs reads the stored configs for the
 * current server role on the contact scheduler. It then replaces all three maps through
 * splitConfigs on the main thread and emits whether any config was read. The group and guild
 * getters and setters build the key as id + "_" + peerServer, so guild "42" on server "s1" is
 * stored under "42_s1". Setters update the map first and then persist the config asynchronously
 * through saveConfig.
 */
package app.social.contact;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.database.dao.UserConfigDao;
import app.chat.util.AppConfig;
import app.rx.RxUtils;

import java.util.HashMap;
import java.util.List;

import jalrotro.component.common.http.result.UserConfig;

public class PushConfigStore {
    /**
     * Role-type configs keyed by targetId, refilled by splitConfigs on every load.
     */
    public HashMap<String, UserConfig> roleConfigs = new HashMap<>();
    public HashMap<String, UserConfig> groupConfigs = new HashMap<>();
    public HashMap<String, UserConfig> guildConfigs = new HashMap<>();

    /**
     * Returns true when the DAO list had at least one entry, even if every entry was skipped for
     * an empty targetId.
     */
    private Boolean loadConfigs(List<UserConfig> userConfigs) {
        splitConfigs(userConfigs);
        return !userConfigs.isEmpty();
    }

    /**
     * Returns 0 when nothing is stored under the key; the key format must match the one
     * setGuildPushType writes.
     */
    public int getGuildPushType(String peerServer, String guildId) {
        final String targetId = guildId + "_" + peerServer;
        final UserConfig config = guildConfigs.get(targetId);
        if (config == null) {
            return 0;
        }
        return config.pushType;
    }

    public int getGroupPushType(String peerServer, String id) {
        final String targetId = id + "_" + peerServer;
        final UserConfig config = groupConfigs.get(targetId);
        if (config == null) {
            return 0;
        }
        return config.pushType;
    }

    public Observable<Boolean> fetchConfigs() {
        // The server role is read when fetchConfigs is called, not when the returned Observable is
        // subscribed.
        final String key = AppConfig.getServerRole();

        // Nothing is read until the caller subscribes; the DAO query runs on the contact scheduler
        // and the maps are replaced on the main thread.
        return RxUtils
                .createObservable(() -> UserConfigDao.getByServerRole(key))
                .subscribeOn(RxUtils.getContactScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::loadConfigs);
    }

    @SuppressLint("CheckResult")
    public final void saveConfig(UserConfig config) {
        if (config == null) {
            return;
        }

        // The save is fire-and-forget: errors only reach RxUtils.errorConsumer and the caller is
        // never told of a failure.
        Observable
                .just(config)
                .subscribeOn(RxUtils.getContactScheduler())
                .subscribe(
                        UserConfigDao::save,
                        RxUtils.errorConsumer(getClass()));
    }

    public void setGuildPushType(String peerServer, String guildId, int pushType) {
        final String targetId = guildId + "_" + peerServer;
        UserConfig config = guildConfigs.get(targetId);
        // A new config is created only when the key is missing; an existing entry is changed in
        // place, so other holders of that object see the new pushType.
        if (config == null) {
            config = new UserConfig();
            config.targetId = targetId;
            config.type = UserConfig.TYPE_GUILD;
        }

        config.pushType = pushType;
        // The map is updated before persisting, so getGuildPushType returns the new value at once,
        // even if the save later fails.
        guildConfigs.put(targetId, config);
        saveConfig(config);
    }

    public void setGroupPushType(String peerServer, String id, int pushType) {
        final String targetId = id + "_" + peerServer;
        UserConfig config = groupConfigs.get(targetId);
        if (config == null) {
            config = new UserConfig();
            config.targetId = targetId;
            config.type = UserConfig.TYPE_GROUP;
        }

        config.pushType = pushType;
        groupConfigs.put(targetId, config);
        saveConfig(config);
    }

    public void splitConfigs(List<UserConfig> configs) {
        // All three maps are cleared first, so targets missing from the new list disappear; a
        // later entry with the same targetId overwrites an earlier one.
        roleConfigs.clear();
        groupConfigs.clear();
        guildConfigs.clear();

        for (UserConfig config : configs) {
            // 跳过没有目标ID的配置
            if (TextUtils.isEmpty(config.targetId)) {
                continue;
            }

            // Configs whose type matches none of the three constants are dropped.
            if (UserConfig.TYPE_ROLE.equals(config.type)) {
                roleConfigs.put(config.targetId, config);
            } else if (UserConfig.TYPE_GROUP.equals(config.type)) {
                groupConfigs.put(config.targetId, config);
            } else if (UserConfig.TYPE_GUILD.equals(config.type)) {
                guildConfigs.put(config.targetId, config);
            }
        }
    }


}
