/*
 * Loads group and guild chat messages, using the local message store first and the history server
 * when needed, and fetches group and guild detail records. getHistoryMessages reads local rows
 * through queryMessages and calls fetchHistory when nothing is found or only the anchor message is
 * found. fetchHistory stores the server's messages locally, fires syncGroupSeq with the newest
 * message time and passes the list through fetchDynamicDetails. Requests carry the current role's
 * token and the device id.
 */
package app.chat.data;

import android.annotation.SuppressLint;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.AppConfig;
import app.chat.util.GameRoleHelper;
import app.chat.data.local.ChatMessageRepository;
import app.chat.util2.ChatUtil;
import app.logging.AppLog;
import app.config.ApiHosts;
import app.net.api.ChatApi;
import app.net.api.GroupApi;
import app.net.api.GuildApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.rx.RxUtils;
import app.util.AppState;
import app.util2.DeviceUtil2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import jalrotro.component.common.http.result.ItemResult;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chatroom.http.result.ChatFetchResult;
import jalrotro.module.social.contact.bean.GangResultItem;
import jalrotro.module.social.contact.bean.GroupResultItem;

public class ChatGroupRepository {
    public static Observable<List<ChatMessageBean>> getFirstPageMessages(String groupId, String msgType, long msgSeq) {
        AppLog.logDebugScoped("ChatGroupModel", "getFirstPageMessages,groupId = " + groupId);
        AppLog.logDebugScoped("ChatGroupModel", "getFirstPageMessages,msgType = " + msgType);
        AppLog.logDebugScoped("ChatGroupModel", "getFirstPageMessages,msgSeq = " + msgSeq);
        // A null or empty local page completes the stream without emitting, so subscribers get no
        // list at all instead of an empty one.
        return queryMessages(groupId, msgType, msgSeq).concatMap(list -> {
            if ((list == null ? 0 : list.size()) == 0) {
                return Observable.empty();
            }
            return Observable.just(list);
        });
    }

    public static Observable<ItemResult<GangResultItem>> getGangInfo(String guildId) {
        // The endpoint returns raw JSON text, which is parsed here into ItemResult with a
        // TypeToken so the generic GangResultItem type is kept. Parsing follows observeOn, so it
        // runs on the contact scheduler.
        return RetrofitManager.create2(AppConfig.getApiRetrofitConfig(), GuildApi.class).getOrgDetail(AppConfig.getAppToken(), DeviceUtil2.getUdid(AppState.getApplication()), guildId).subscribeOn(Schedulers.io()).observeOn(RxUtils.getContactScheduler()).map(json -> (ItemResult) RxUtils.fromJson(json, new TypeToken<ItemResult<GangResultItem>>() {}.getType()));
    }

    public static Observable<ItemResult<GroupResultItem>> getGroupInfo(String groupId) {
        // Same flow as getGangInfo, but against the group detail endpoint.
        return RetrofitManager.create2(AppConfig.getApiRetrofitConfig(), GroupApi.class).getGroupDetail(AppConfig.getAppToken(), DeviceUtil2.getUdid(AppState.getApplication()), groupId).subscribeOn(Schedulers.io()).observeOn(RxUtils.getContactScheduler()).map(json -> (ItemResult) RxUtils.fromJson(json, new TypeToken<ItemResult<GroupResultItem>>() {}.getType()));
    }

    public static Observable<List<ChatMessageBean>> getHistoryMessages(String groupId, String msgType, ChatMessageBean chatMessageBean) {
        AppLog.logDebugScoped("ChatGroupModel", "getHistoryMessages,groupId = " + groupId);
        AppLog.logDebugScoped("ChatGroupModel", "getHistoryMessages,msgType = " + msgType);
        AppLog.logDebugScoped("ChatGroupModel", "getHistoryMessages,firstMessage : " + chatMessageBean);
        // The local query emits nothing when it finds nothing; an empty list stands for that, so the server is asked.
        return queryMessages(groupId, msgType, chatMessageBean.msgSeq).defaultIfEmpty(new ArrayList<>()).concatMap(list -> {
            int size;
            if (list == null) {
                size = 0;
            } else {
                size = list.size();
            }
            if (size == 0) {
                return fetchHistory(groupId, msgType, chatMessageBean.msgSeq);
            }
            // Only the first message itself was found locally, so load older ones from the server
            if (size == 1) {
                // Example: the anchor has msgSeq 500 and the single local row also has msgSeq 500,
                // so nothing older is cached and the server is asked. A single row with any other
                // seq is returned as it is.
                if (chatMessageBean.msgSeq == list.get(0).msgSeq) {
                    return fetchHistory(groupId, msgType, chatMessageBean.msgSeq);
                }
                return Observable.just(list);
            }
            // Two or more local messages are returned without contacting the server.
            return Observable.just(list);
        });
    }

    public static Observable<List<ChatMessageBean>> queryMessages(String groupId, String msgType, long msgSeq) {
        return ChatMessageRepository.queryGroupMessages(groupId, msgType, msgSeq);
    }

    public static Observable<List<ChatMessageBean>> fetchHistory(String groupId, String msgType, long msgSeq) {
        // The scalars converter makes the history calls yield the response body as a String for
        // ChatFetchResult.parse.
        RetrofitConfig build = new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getHost() + "/history/").setConverterFactory(ScalarsConverterFactory.create()).build();
        Observable<String> observable = null;
        if ("GAME_GUILD_CHAT".equals(msgType)) {
            observable = RetrofitManager.create2(build, ChatApi.class).fetchGuildMessages(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), msgSeq, groupId);
        } else if ("GAME_GROUP_CHAT".equals(msgType)) {
            observable = RetrofitManager.create2(build, ChatApi.class).fetchGroupMessages(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), msgSeq, groupId);
        }
        // A msgType other than GAME_GUILD_CHAT or GAME_GROUP_CHAT gives an empty stream, and no
        // request is made.
        if (observable == null) {
            return Observable.empty();
        }
        return observable.map(json -> {
            ChatFetchResult result = ChatFetchResult.parse(json);
            if (result.isOk()) {
                AppLog.logDebugScoped("ChatGroupModel", "==========GroupHistory==========");
                AppLog.logDebugScoped("ChatGroupModel", result.data.toString());
                // The latest time is computed before the messages are inserted. A result of zero
                // or less skips the read-status sync.
                long latestTime = ChatUtil.handleMessagesAndGetLatestTime(result.data.list, false);
                if (latestTime > 0L) {
                    syncGroupSeq(String.valueOf(latestTime), groupId);
                }
                // The messages are stored before they are returned, so later queryMessages calls
                // find these rows locally.
                ChatMessageRepository.insertMessages(result.data.list);
                return result.data.list;
            }
            // A response that is not OK yields an empty list, not an error.
            return new ArrayList<ChatMessageBean>();
        }).concatMap(ChatMessageRepository::fetchDynamicDetails).subscribeOn(Schedulers.io());
    }

    @SuppressLint({"CheckResult"})
    public static void syncGroupSeq(String maxMsgTime, String groupId) {
        // Fire-and-forget: the response is discarded and nothing observes the outcome.
        RetrofitManager.create2(new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getHost() + "/").setConverterFactory(GsonConverterFactory.create()).build(), ChatApi.class).getGroupReadStatus(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), maxMsgTime, groupId).subscribeOn(Schedulers.io()).subscribe();
    }
}
