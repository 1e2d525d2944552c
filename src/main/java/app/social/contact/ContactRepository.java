/*
 * Keeps the user's contact data (friends, kf friends, groups, guild) in one process-wide cache and
 * answers lookups from it. getContact requests and parses the friend list only when nothing is
 * cached or the caller asks for a fresh copy. findFriend, findGroup, getGangGroup and
 * getOnlineStatus all start from getContact(true), so they send no friend-list request while a
 * cache exists. buildFriendsGroups places the cached friends into named, sorted groups, and
 * refreshOnlineStatus rewrites the online field of the cached friends in place from a batch status
 * request. Requests run on the io scheduler and parsing runs on RxUtils.workerScheduler(); some
 * chains then move to the Android main thread.
 */
package app.social.contact;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.net.api.FriendApi;
import app.net.api.GroupApi;
import app.net.api.RoleStatusApi;
import app.net.api.GuildApi;
import app.chat.util.AppConfig;
import app.logging.AppLog;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.rx.RxUtils;
import app.util2.DeviceUtil2;
import app.util2.StringUtils;
import app.util.AppState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.http.result.ItemResult;
import jalrotro.module.social.contact.bean.ContactResultItem;
import jalrotro.module.social.contact.bean.FriendsGroup;
import jalrotro.module.social.contact.bean.GameGroupInfo;
import jalrotro.module.social.contact.bean.GangGroupInfo;
import jalrotro.module.social.contact.bean.GangResultItem;
import jalrotro.module.social.contact.bean.GroupResultItem;

/**
 * Central facade for friend / group / guild data of the contact feature.
 */
public class ContactRepository {
    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    public static volatile ContactRepository instance;

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static ContactRepository getInstance() {
        if (instance == null) {
            synchronized (ContactRepository.class) {
                if (instance == null) {
                    instance = new ContactRepository();
                }
            }
        }
        return instance;
    }

    // Last loaded contact data, returned by getContact(true) without a new request.
    public ContactResultItem cachedContact;

    /**
     * After this, the next getContact(true) and every lookup built on it go to the network.
     * Cache-only readers such as getGroups and getGangGroupInfo return null until new data is
     * parsed.
     */
    public void clearCache() {
        cachedContact = null;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic ItemResult<ContactResultItem> type for
     * Gson. Only a successful result replaces cachedContact; a failed one returns null and leaves
     * the previous cache in place.
     */
    private ContactResultItem parseContact(String resultString) {
        Type type = new TypeToken<ItemResult<ContactResultItem>>() {
        }.getType();
        ItemResult<ContactResultItem> result = RxUtils.fromJson(resultString, type);
        if (result.isOk()) {
            cachedContact = result.item;
            AppLog.logDebugScoped("ContactModel", cachedContact.toString());
            return cachedContact;
        }
        return null;
    }

    /**
     * True only when cached data exists, names a kf group and holds at least one kf friend;
     * buildFriendsGroups uses this to decide whether a fifth group exists.
     */
    public final boolean hasKfFriends() {
        if (cachedContact == null) {
            return false;
        }
        String kfGroupName = cachedContact.groupKfFriend;
        if (TextUtils.isEmpty(kfGroupName)) {
            return false;
        }
        List<GameRoleBean> kfFriends = cachedContact.kfFriends;
        return kfFriends != null && !kfFriends.isEmpty();
    }

    /**
     * Sorts the given list in place with FriendOrderComparator; null or empty lists are left
     * alone.
     */
    public final void sortFriends(List<GameRoleBean> friends) {
        if (friends == null || friends.isEmpty()) {
            return;
        }
        Collections.sort(friends, new FriendOrderComparator());
    }

    /**
     * With useCache set and a cache present, the cached object is emitted at once and no request
     * is sent. Otherwise the friend list is requested on the io scheduler and parsed on the worker
     * scheduler, which also refreshes the cache. Results are not moved to the main thread here.
     */
    public Observable<ContactResultItem> getContact(boolean useCache) {
        if (useCache && cachedContact != null) {
            return Observable.just(cachedContact);
        }
        return RetrofitManager.create2(AppConfig.getContactRetrofitConfig(), FriendApi.class)
                .getFriendList(AppConfig.getToken(), DeviceUtil2.getDeviceId(AppState.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(RxUtils.workerScheduler())
                .map(this::parseContact);
    }

    /**
     * Searches friends first, then kfFriends; both server and roleId must match, and the first hit
     * is emitted. With no hit the stream errors rather than completing empty, so callers must
     * handle onError. Both arguments must be non-null, because equals is called on them.
     */
    public Observable<GameRoleBean> findFriend(String targetServer, String targetRoleId) {
        return getContact(true).concatMap(contactResultItem -> {
            if (contactResultItem != null) {
                List<GameRoleBean> friends = contactResultItem.friends;
                if (friends != null) {
                    for (GameRoleBean friend : friends) {
                        if (targetServer.equals(friend.server) && targetRoleId.equals(friend.roleId)) {
                            return Observable.just(friend);
                        }
                    }
                }
                List<GameRoleBean> kfFriends = contactResultItem.kfFriends;
                if (kfFriends != null) {
                    for (GameRoleBean friend : kfFriends) {
                        if (targetServer.equals(friend.server) && targetRoleId.equals(friend.roleId)) {
                            return Observable.just(friend);
                        }
                    }
                }
            }
            throw new Exception("onError");
        });
    }

    /**
     * Orders by online value descending, then by amity descending. For example, a friend with
     * online 2 comes before one with online 1 whatever their amity, and two friends both at online
     * 0 with amity 50 and 10 come out as 50 then 10.
     */
    public static class FriendOrderComparator implements Comparator<GameRoleBean> {

        @Override
        public int compare(GameRoleBean o1, GameRoleBean o2) {
            if (o1.online == o2.online) {
                return Integer.compare(o2.amity, o1.amity);
            }
            return Integer.compare(o2.online, o1.online);
        }
    }

    /**
     * Builds four groups, or five when hasKfFriends() is true, named from the contact's group-name
     * fields. Whether the fifth group is made is read from cachedContact, not from the contact
     * argument.
     */
    public List<FriendsGroup> buildFriendsGroups(ContactResultItem contact) {
        boolean hasKf = hasKfFriends();
        String[] groupNames;
        int groups;
        if (hasKf) {
            groups = 5;
            groupNames = new String[groups];
            groupNames[0] = contact.groupName1;
            groupNames[1] = contact.groupName2;
            groupNames[2] = contact.groupName3;
            groupNames[3] = contact.groupName4;
            groupNames[4] = contact.groupKfFriend;
        } else {
            groups = 4;
            groupNames = new String[groups];
            groupNames[0] = contact.groupName1;
            groupNames[1] = contact.groupName2;
            groupNames[2] = contact.groupName3;
            groupNames[3] = contact.groupName4;
        }

        // All groups are created first, each with an empty friend list, so a list index equals the
        // group number stored in each friend.
        List<FriendsGroup> friendsGroups = new ArrayList<>(groups);
        for (int i = 0; i < groups; i++) {
            FriendsGroup group = new FriendsGroup();
            group.name = groupNames[i];
            group.friends = new ArrayList<>();
            friendsGroups.add(group);
        }

        if (contact.friends != null) {
            for (int i = 0; i < contact.friends.size(); i++) {
                GameRoleBean friend = contact.friends.get(i);
                // A friend's group field is used directly as a list index, and values at or above
                // the group count are skipped. With five groups, a friend whose group is 4 lands
                // in the kf group alongside the kf friends.
                int groupIndex = friend.group;
                if (groupIndex < groups) {
                    FriendsGroup group = friendsGroups.get(groupIndex);
                    group.friends.add(friend);
                    // Any non-zero online value counts, so both app-online (1) and in-game (2)
                    // friends raise the group's online count.
                    if (friend.online != 0) {
                        group.onlineFriendCount++;
                    }
                }
            }
        }

        if (hasKf) {
            // Reached only after hasKfFriends() found a non-empty kfFriends list in the cache;
            // every kf friend goes to index 4, the last group.
            for (int i = 0; i < contact.kfFriends.size(); i++) {
                GameRoleBean friend = contact.kfFriends.get(i);
                int groupIndex = 4;
                FriendsGroup group = friendsGroups.get(groupIndex);
                group.friends.add(friend);
                if (friend.online != 0) {
                    group.onlineFriendCount++;
                }
            }
        }

        // Sorting happens after all friends are placed, so each group ends up ordered by
        // FriendOrderComparator.
        for (FriendsGroup group : friendsGroups) {
            sortFriends(group.friends);
        }

        return friendsGroups;
    }

    /**
     * Completes without a value when the cached data has no guild id.
     */
    public Observable<GangGroupInfo> getGangGroup() {
        return getContact(true).concatMap(this::toGangGroupObservable);
    }

    /**
     * Errors when the contact is null. Otherwise it emits getGangGroupInfo(), which reads
     * cachedContact, and completes without emitting when orgId is empty.
     */
    private Observable toGangGroupObservable(ContactResultItem contactResultItem) throws Exception {
        if (contactResultItem == null) {
            throw new Exception("onError");
        }

        // Reads cachedContact instead of the emitted item. After getContact(true) succeeds the two
        // are the same object, because parseContact stores the item before returning it.
        GangGroupInfo gangGroupInfo = getGangGroupInfo();
        return gangGroupInfo == null ? Observable.empty() : Observable.just(gangGroupInfo);
    }

    /**
     * Builds a new GangGroupInfo from the cached orgId, orgName and server on each call. Returns
     * null when nothing is cached or orgId is empty.
     */
    public GangGroupInfo getGangGroupInfo() {
        if (cachedContact == null) {
            return null;
        }
        String gangId = cachedContact.orgId;
        GangGroupInfo gangGroup = null;
        if (!TextUtils.isEmpty(gangId)) {
            gangGroup = new GangGroupInfo();
            gangGroup.id = gangId;
            gangGroup.name = cachedContact.orgName;
            gangGroup.server = cachedContact.server;
        }
        return gangGroup;
    }

    /**
     * Requests guild details with members for the given id; results stay on the worker scheduler.
     */
    public Observable<ItemResult<GangResultItem>> fetchGangInfo(String gangId) {
        return RetrofitManager.create2(AppConfig.getContactRetrofitConfig(), GuildApi.class)
                .getOrgDetailWithMember(AppConfig.getToken(), DeviceUtil2.getDeviceId(AppState.getContext()), gangId)
                .subscribeOn(Schedulers.io())
                .observeOn(RxUtils.workerScheduler())
                .map(this::parseGangResult);
    }

    private ItemResult<GangResultItem> parseGangResult(String resultString) {
        Type type = new TypeToken<ItemResult<GangResultItem>>() {
        }.getType();
        ItemResult<GangResultItem> result = RxUtils.fromJson(resultString, type);
        if (result.isOk()) {
            // For a successful result, memberCount is set from the parsed member list (three
            // members give 3), and the guild's server is copied into each member's server field. A
            // failed result is returned with no changes.
            result.item.memberCount = result.item.getSafeMembers().size();
            for (GameRoleBean m : result.item.getSafeMembers()) {
                m.server = result.item.server;
            }
        }
        return result;
    }

    /**
     * A null or empty id completes at once, with no value and no request. Otherwise groupId is
     * matched against each cached group's id, and the stream errors when none matches.
     */
    public Observable<GameGroupInfo> findGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return Observable.empty();
        }
        return getContact(true).concatMap(contactResultItem -> {
            if (contactResultItem != null) {
                List<GameGroupInfo> groups = contactResultItem.groups;
                if (groups != null) {
                    for (GameGroupInfo info : groups) {
                        if (groupId.equals(info.id)) {
                            return Observable.just(info);
                        }
                    }
                }
            }
            throw new Exception("onError");
        });
    }

    /**
     * Follows the same steps as fetchGangInfo but ends with a move to the main thread, so
     * subscribers here run on the UI thread.
     */
    public Observable<ItemResult<GroupResultItem>> fetchGroupInfo(String groupId) {
        return RetrofitManager.create2(AppConfig.getContactRetrofitConfig(), GroupApi.class)
                .getGroupDetailWithMembers(AppConfig.getToken(), DeviceUtil2.getDeviceId(AppState.getContext()), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(RxUtils.workerScheduler())
                .map(this::parseGroupResult)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private ItemResult<GroupResultItem> parseGroupResult(String resultString) {
        Type type = new TypeToken<ItemResult<GroupResultItem>>() {
        }.getType();
        ItemResult<GroupResultItem> result = RxUtils.fromJson(resultString, type);
        // As in parseGangResult, the member count and each member's server are filled in only for
        // a successful result.
        if (result.isOk()) {
            result.item.memberCount = result.item.getSafeMembers().size();
            for (GameRoleBean m : result.item.getSafeMembers()) {
                m.server = result.item.server;
            }
        }
        return result;
    }

    /**
     * Returns the cached list object itself, not a copy, so changes made to it change the cache;
     * returns null when nothing is cached.
     */
    public List<GameGroupInfo> getGroups() {
        if (cachedContact == null) {
            return null;
        }
        return cachedContact.groups;
    }

    /**
     * A null or empty cguid emits 0 without any lookup.
     */
    public Observable<Integer> getOnlineStatus(String cguid) {
        if (TextUtils.isEmpty(cguid)) {
            return Observable.just(0);
        }

        return getContact(true)
                // 1. 先从缓存查找
                .concatMap(contactResultItem -> {
                    // Only friends are searched here, not kfFriends, so a kf friend's status
                    // always comes from the network.
                    if (contactResultItem != null && contactResultItem.friends != null) {
                        for (GameRoleBean friend : contactResultItem.friends) {
                            if (cguid.equals(friend.cguid)) {
                                // 找到了，直接返回状态
                                return Observable.just(friend.online);
                            }
                        }
                    }
                    // 没找到，传递一个特殊值，表示需要网络请求。我们用 -1 作为标记。
                    return Observable.just(-1);
                })
                // 2. 判断是否需要网络请求
                .concatMap(status -> {
                    if (status != -1) {
                        // 如果状态不是-1，说明缓存命中了，直接传递下去
                        return Observable.just(status);
                    } else {
                        // 状态是-1，需要发起网络请求
                        RetrofitConfig retrofitConfig = AppConfig.getContactRetrofitConfig();
                        String udid = DeviceUtil2.getDeviceId(AppState.getContext());
                        // Asks for the fields online and appOnline for this one cguid; the reply's
                        // item object is keyed by cguid.
                        return RetrofitManager.create2(retrofitConfig, RoleStatusApi.class)
                                .getRoleStatusBatch(AppConfig.getToken(), udid, cguid, "online,appOnline")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(resultString -> {
                                    // 默认状态是 0 (离线)
                                    int onlineStatus = 0;

                                    try {
                                        JSONObject jsonObject = new JSONObject(resultString);
                                        JSONObject item = jsonObject.optJSONObject("item");
                                        if (item != null) {
                                            JSONObject roleStatus = item.optJSONObject(cguid);
                                            if (roleStatus != null) {
                                                boolean isOnline = roleStatus.optBoolean("online");
                                                boolean isAppOnline = roleStatus.optBoolean("appOnline");
                                                // In-game takes precedence over app-online. A reply
                                                // with both true gives 2, only appOnline true gives
                                                // 1, and missing keys read as false through
                                                // optBoolean, giving 0.
                                                if (isOnline) {
                                                    onlineStatus = 2; // 游戏在线
                                                } else if (isAppOnline) {
                                                    onlineStatus = 1; // App在线
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // 解析异常，也按“离线”上报
                                    }

                                    // 总是传递解析后的状态值
                                    return onlineStatus;
                                });
                    }
                });
    }

    /**
     * 从服务器刷新所有好友的在线状态，并返回一个包含最新状态的 ContactResultItem 对象。
     *
     * @return 一个 Observable，它会发射一次事件，内容是完整且状态已刷新的 ContactResultItem。
     */
    public Observable<ContactResultItem> refreshOnlineStatus() {
        // Returns the cache unchanged when there are no friends to refresh, and completes without
        // emitting when nothing is cached yet.
        if (cachedContact == null || cachedContact.friends == null || cachedContact.friends.isEmpty()) {
            return cachedContact == null ? Observable.empty() : Observable.just(cachedContact);
        }

        // 1. 先将所有好友都设为“离线”
        List<String> cguids = new ArrayList<>();
        for (GameRoleBean friend : cachedContact.friends) {
            // Every cached friend is reset to 0 before the request is sent. The cache therefore
            // shows all friends offline until the reply is parsed, and stays that way if the
            // request fails.
            friend.online = 0; // 设置为离线
            // Friends without a cguid cannot be queried and stay at 0.
            if (!TextUtils.isEmpty(friend.cguid)) {
                cguids.add(friend.cguid);
            }
        }

        // If no friend has a cguid, the reset cache is returned without a request.
        if (cguids.isEmpty()) {
            return Observable.just(cachedContact);
        }

        // 2. 请求最新的在线状态
        String cguidParam = StringUtils.join(cguids, ',');
        RetrofitConfig retrofitConfig = AppConfig.getContactRetrofitConfig();
        String udid = DeviceUtil2.getDeviceId(AppState.getContext());

        return RetrofitManager.create2(retrofitConfig, RoleStatusApi.class)
                .getRoleStatusBatch(AppConfig.getToken(), udid, cguidParam, "online,appOnline")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::parseOnlineStatus); // 3. 解析并更新在线状态
    }

    /**
     * 解析在线状态 JSON，只更新缓存中好友的在线状态。
     *
     * @param jsonResult 从服务器获取的包含在线状态的 JSON 字符串。
     * @return 返回更新了所有好友在线状态的 ContactResultItem 对象。
     */
    private ContactResultItem parseOnlineStatus(String jsonResult) {
        // Parse errors are swallowed, and the cache is returned with whatever online values it
        // holds at that point.
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);

            // "item" 以 cguid 为键保存各角色的状态
            JSONObject statusMap = jsonObject.optJSONObject("item");
            if (statusMap == null) {
                // 如果 item 为 null，直接返回原始缓存
                return cachedContact;
            }

            // 开始更新逻辑
            for (GameRoleBean friend : cachedContact.friends) {
                // 使用 friend.cguid 作为 key，从 map 中取出对应的状态对象
                JSONObject roleStatus = statusMap.optJSONObject(friend.cguid);
                // Friends missing from the reply keep the 0 that refreshOnlineStatus set.
                if (roleStatus == null) {
                    continue;
                }

                boolean isOnline = roleStatus.optBoolean("online");
                boolean isAppOnline = roleStatus.optBoolean("appOnline");

                // Uses the same precedence as getOnlineStatus: in-game 2 over app-online 1 over
                // offline 0.
                if (isOnline) {
                    friend.online = 2; // 游戏在线
                } else if (isAppOnline) {
                    friend.online = 1; // App在线
                } else {
                    friend.online = 0; // 离线
                }
            }
        } catch (Exception e) {
            // 如果解析出错，就什么都不做，至少好友列表还在。
        }

        // The same cached object is emitted, so subscribers see the friends updated in place.
        return cachedContact;
    }

    /**
     * Returns the raw friend-list response with no scheduler, parsing or caching; the subscriber
     * chooses the threads.
     */
    public Observable<String> fetchContactJson() {
        return RetrofitManager.create2(AppConfig.getContactRetrofitConfig(), FriendApi.class).getFriendList(AppConfig.getToken(), DeviceUtil2.getDeviceId(AppState.getContext()));
    }

}
