/*
 * Loads one-to-one chat messages for a peer role, preferring the local database and falling back
 * to the chat history server. getHistoryMessages asks getSingleLocal for messages from a starting
 * sequence and calls getSingleHistory only when nothing new is found locally. getSingleHistory
 * fetches and parses a server page, reports its newest sequence as read through reportChatRead,
 * stores the messages, and passes them through ChatMessageRepository.fetchDynamicDetails.
 * getLocalNonEmpty serves callers that want local data only, emitting nothing instead of an empty
 * list.
 */
package app.chat.data;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.chat.data.local.ChatMessageRepository;
import app.chat.util.GameRoleHelper;
import app.chat.util2.ChatUtil;
import app.config.ApiHosts;
import app.logging.AppLog;
import app.net.api.ChatApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.util.AppState;
import app.util2.DeviceUtil2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chatroom.http.result.ChatFetchResult;

public class SingleChatModel {

    /**
     * Delegates straight to GameRoleHelper.fetchRoleDetail; no caching or scheduling is added
     * here.
     */
    public static Observable<GameRoleBean> fetchGameRole(String server, String targetId) {
        return GameRoleHelper.fetchRoleDetail(server, targetId);
    }

    /**
     * 接口获取消息前，先检查本地是否有消息
     *
     * @param peerRole 聊天对象
     * @return 本地消息，没有时不发射数据
     */
    public static Observable<List<ChatMessageBean>> getLocalNonEmpty(final GameRoleBean peerRole, final long firstSeq) {
        return getSingleLocal(peerRole, firstSeq).concatMap(
                new Function<List<ChatMessageBean>, ObservableSource<? extends List<ChatMessageBean>>>() {
                    @Override
                    public ObservableSource<? extends List<ChatMessageBean>> apply(List<ChatMessageBean> list) throws Exception {
                        // A null or empty list becomes an empty Observable, so subscribers see
                        // completion with no item rather than an empty page.
                        int size = list == null ? 0 : list.size();
                        if (size == 0) {
                            return Observable.empty();
                        } else {
                            return Observable.just(list);
                        }
                    }
                });
    }

    /**
     * 获取历史消息
     *
     * @param peerRole          聊天对象
     * @param firstVisibleCache 当前列表中第一条可见的缓存数据
     * @return 获取历史消息
     */
    public static Observable<List<ChatMessageBean>> getHistoryMessages(final GameRoleBean peerRole,
                                                                                final ChatMessageBean firstVisibleCache) {
        AppLog.logDebugScoped("ChatSingleModel", "getHistoryMessages,firstMessage : " + firstVisibleCache);
        // firstVisibleCache must not be null; its msgSeq is read here and again in the callback.
        // The local query emits nothing when it finds nothing; an empty list stands for that, so the server is asked.
        return getSingleLocal(peerRole, firstVisibleCache.msgSeq).defaultIfEmpty(new ArrayList<>())
                .concatMap(new Function<List<ChatMessageBean>, ObservableSource<List<ChatMessageBean>>>() {
                    @Override
                    public ObservableSource<List<ChatMessageBean>> apply(List<ChatMessageBean> messages) throws Exception {
                        final int size = messages == null ? 0 : messages.size();
                        // A single local row with the same msgSeq as the first visible message
                        // counts as nothing new: with message 120 visible and only message 120
                        // found locally, the server is asked for history from 120.
                        if (size == 0 || (size == 1 && firstVisibleCache.msgSeq == messages.get(0).msgSeq)) {
                            return getSingleHistory(peerRole, firstVisibleCache.msgSeq);
                        }
                        return Observable.just(messages);
                    }
                });
    }

    /**
     * 获取本地的单人聊天消息
     *
     * @param peerRole 聊天对象
     * @param startSeq 分页消息起始条件
     * @return 本地消息
     */
    public static Observable<List<ChatMessageBean>> getSingleLocal(final GameRoleBean peerRole, final long startSeq) {
        AppLog.logDebugScoped("ChatSingleModel", "getSingleLocal,msgSeq = " + startSeq);
        // Without a peer role nothing is queried and the Observable completes without emitting.
        if (peerRole == null) {
            return Observable.empty();
        }
        return ChatMessageRepository.querySingleMessages(peerRole.server, peerRole.roleId, startSeq);
    }

    /**
     * 获取历史消息
     *
     * @param peerRole 聊天对象
     * @param seq      起始消息序号
     * @return 历史消息
     */
    public static Observable<List<ChatMessageBean>> getSingleHistory(final GameRoleBean peerRole, final long seq) {
        AppLog.logDebugScoped("ChatSingleModel", "getSingleHistory,msgSeq = " + seq);
        // The scalars converter delivers the body as a raw String, which ChatFetchResult.parse
        // decodes below; the base URL ends in /history/.
        RetrofitConfig config = new RetrofitConfig.Builder()
                .setBaseUrl(ApiHosts.getChatApiHost() + "/history/")
                .setConverterFactory(ScalarsConverterFactory.create())
                .build();
        // The token is read from GameRoleHelper.getCurrentRoleOrEmpty(), while seq and the peer's
        // server, roleId and cguid select the page.
        return RetrofitManager.create2(config, ChatApi.class)
                .fetchRoleMessages(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                        DeviceUtil2.getUdid(AppState.getApplication()),
                        seq, peerRole.server, peerRole.roleId, peerRole.cguid)
                .map(new Function<String, List<ChatMessageBean>>() {
                    @Override
                    public List<ChatMessageBean> apply(String s) throws Exception {
                        ChatFetchResult chatFetchResult = ChatFetchResult.parse(s);
                        if (chatFetchResult.isOk()) {
                            AppLog.logDebugScoped("ChatSingleModel", "==========SingleHistory==========");
                            AppLog.logDebugScoped("ChatSingleModel", chatFetchResult.data.toString());

                            // Only a positive sequence is reported as read; zero or a negative
                            // value skips the report.
                            long maxMsgSeq = ChatUtil.handleMessagesAndGetLatestTime(chatFetchResult.data.list, false);
                            if (maxMsgSeq > 0) {
                                reportChatRead(String.valueOf(maxMsgSeq), peerRole.server, peerRole.roleId, peerRole.cguid);
                            }
                            // 远程数据插入数据库
                            ChatMessageRepository.insertMessagesAsync(chatFetchResult.data.list);
                            // The same list object is handed to the database insert and passed
                            // downstream to fetchDynamicDetails.
                            return chatFetchResult.data.list;
                        } else {
                            // A reply that is not OK yields an empty list, which still flows
                            // through fetchDynamicDetails.
                            return new ArrayList<>();
                        }
                    }
                })
                .concatMap(ChatMessageRepository::fetchDynamicDetails)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the read report on the io scheduler and ignores its reply; it uses a Gson converter
     * and the chat host root as base URL.
     */
    public static void reportChatRead(String maxMsgSeq, String server, String roleId, String cguid) {
        RetrofitConfig config = new RetrofitConfig.Builder()
                .setBaseUrl(ApiHosts.getChatApiHost() + "/")
                .setConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitManager.create2(config, ChatApi.class)
                .getChatReadStatus(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                        DeviceUtil2.getUdid(AppState.getApplication()), maxMsgSeq,
                        roleId, server, cguid)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
