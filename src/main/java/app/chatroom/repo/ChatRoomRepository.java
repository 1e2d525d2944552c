/*
 * Static gateway to the chat room and chat group HTTP APIs; each method returns an Observable
 * whose request is subscribed on the io scheduler. Most calls authenticate with the app token and
 * device udid, while getRoomHistory uses the current role's token, a plain-string converter and
 * its own base URL. Depending on the method, results reach callers on the main thread, a contact
 * scheduler or the io thread. Some results are unwrapped or annotated in the stream before the
 * caller sees them.
 */
package app.chatroom.repo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.util.AppState;
import app.chat.util.AppConfig;
import app.chat.util.GameRoleHelper;
import app.rx.RxUtils;
import app.util2.DeviceUtil2;
import app.chat.data.local.ConversationRepository;
import app.chat.data.local.ChatMessageRepository;
import app.chat.util2.ChatUtil;
import app.logging.AppLog;
import app.net.retrofit.RetrofitManager;
import app.net.retrofit.RetrofitConfig;
import app.chatroom.api.ChatRoomApi;
import app.chatroom.api.ChatGroupApi;
import app.net.api.ChatApi;
import app.config.ApiHosts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.ItemResult;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chatroom.bean.ChatRoom;
import jalrotro.module.social.chatroom.bean.ChatRoomItem;
import jalrotro.module.social.chatroom.bean.ChatRoomRole;
import jalrotro.module.social.chatroom.http.result.ChatFetchResult;

/**
 * 聊天室相关数据接口
 *
 */

public class ChatRoomRepository {

    private static final String TAG = "ChatRoomModel";
    /**
     * Public static room slot; nothing in this class assigns it.
     */
    public static ChatRoom currentRoom;

    /**
     * Calls the exit endpoint of the room API, passing the room id along with the token and device
     * id.
     */
    public static Observable<CodeResult> exitChatRoom(String roomId) {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), ChatRoomApi.class)
                .exitChatRoom(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()),
                        roomId)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unwraps the detail response into the room when the result is ok; for a null or non-ok result
     * the mapper returns null.
     */
    public static Observable<ChatRoom> getRoom(String groupId) {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), ChatGroupApi.class)
                .getChatRoomDetail(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()),
                        groupId).subscribeOn(Schedulers.io())
                .map(new Function<ItemResult<ChatRoom>, ChatRoom>() {
                    @Override
                    public ChatRoom apply(ItemResult<ChatRoom> result) {
                        if (result != null && result.isOk()) {
                            return result.item;
                        }
                        return null;
                    }
                });
    }

    /**
     * withMember is passed straight to the detail request; results are observed on the contact
     * scheduler.
     */
    public static Observable<ItemResult<ChatRoomItem>> getRoomItem(String roomId, boolean withMember) {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), ChatRoomApi.class)
                .getRoomDetail(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()),
                        roomId, withMember).subscribeOn(Schedulers.io())
                .observeOn(RxUtils.getContactScheduler());
    }

    /**
     * Lists the rooms under one group; with no observeOn, results arrive on the io thread.
     */
    public static Observable<PageResult<ChatRoomItem>> getRoomItems(String groupId) {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), ChatRoomApi.class)
                .getRoomList(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()),
                        groupId).subscribeOn(Schedulers.io());
    }


    public static Observable<PageResult<ChatRoom>> getRoomList() {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), ChatGroupApi.class)
                .getRecommendList(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches one page of group history from startMsgId as raw text, parses it and enriches the
     * messages through fetchDynamicDetails before emitting. A non-ok status or an empty list emits
     * an empty list, which still passes through concatMap.
     */
    public static Observable<List<ChatMessageBean>> getRoomHistory(long startMsgId, String
            chatGroupId, String chatRoomId) {
        AppLog.logDebugScoped(TAG, "getRoomHistory,chatGroupId = " + chatGroupId);
        AppLog.logDebugScoped(TAG, "getRoomHistory,chatRoomId = " + chatRoomId);
        AppLog.logDebugScoped(TAG, "getRoomHistory,msgSeq = " + startMsgId);
        // A separate Retrofit setup with the scalars converter, so the body arrives as a String
        // for ChatFetchResult.parse.
        return RetrofitManager.create2(new RetrofitConfig.Builder()
                .setConverterFactory(ScalarsConverterFactory.create())
                .setBaseUrl(ApiHosts.getHost() + "/chat_room/")
                        .build(), ChatApi.class)
                .fetchChatGroupMessages(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                        DeviceUtil2.getUdid(AppState.getApplication()),
                        startMsgId, ApiHosts.product, chatGroupId, chatRoomId)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<ChatMessageBean>>() {
                    @Override
                    public List<ChatMessageBean> apply(String response) {
                        ChatFetchResult result = ChatFetchResult.parse(response);
                        if (result.isOk()) {
                            AppLog.logDebugScoped(TAG, "==========RoomHistory==========");
                            AppLog.logDebugScoped(TAG, result.data.toString());
                            if (result.data.list != null && result.data.list.size() > 0) {
                                //将消息顺序反转
                                Collections.reverse(result.data.list);
                                ChatUtil.handleMessagesAndGetLatestTime(result.data.list, false);
                                // Both side effects on the reversed list run on the io thread
                                // before the list is emitted.
                                ConversationRepository.notifyConversations(result.data.list);
                                return result.data.list;
                            }
                        }
                        return new ArrayList<>();
                    }
                })
                .concatMap(ChatMessageRepository::fetchDynamicDetails)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<List<ChatMessageBean>> getLatestRoomHistory(String chatGroupId, String
            chatRoomId) {
        // Same request with startMsgId 0, including the message handling and conversation side
        // effects.
        return getRoomHistory(0, chatGroupId, chatRoomId);
    }


    public static Observable<PageResult<ChatRoom>> getRoomPageAll() {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), ChatGroupApi.class)
                .getSchoolList(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()), false)
                .subscribeOn(Schedulers.io());
    }

    /**
     * room must be non-null because room.id is read while the Observable is built, before anyone
     * subscribes; the join result is delivered on the main thread.
     */
    public static Observable<ItemResult<ChatRoomRole>> getRoomRole(final ChatRoom room) {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), ChatGroupApi.class)
                .joinChatGroup(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()),
                        room.id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Joins one room and delivers the role on the main thread, tagged with the room it was
     * requested for.
     */
    public static Observable<ItemResult<ChatRoomRole>> getMyRoomRole(final String roomId) {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), ChatRoomApi.class)
                .joinChatRoom(AppConfig.getToken(), DeviceUtil2.getUdid(AppState.getApplication()),
                        roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ItemResult<ChatRoomRole>>() {
                    @Override
                    public void accept(ItemResult<ChatRoomRole> chatRoomRoleItemResult) {
                        // Only ok results are tagged; the tagging runs on the main thread after
                        // observeOn.
                        if (chatRoomRoleItemResult.isOk()) {
                            chatRoomRoleItemResult.item.chatRoomId = roomId;
                        }
                    }
                });
    }

}
