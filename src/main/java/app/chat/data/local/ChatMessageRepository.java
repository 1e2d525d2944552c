/*
 * Reads, writes, updates and deletes rows of the chat_message table in the chat database, each
 * operation wrapped in an Observable built through RxUtils. Rows are scoped by the game id and by
 * the current role's server and role id taken from GameRoleHelper. The paged reads for group and
 * private chats return up to 20 rows, newest first, then pass through fetchDynamicDetails, which
 * asks the server in one batch for details of the messages that need them. mergeDynamicDetails
 * copies those details into the messages and stores them with updateDynamicData. Inserts keep only
 * three chat types in the table, while every received message posts a ChatReceivedEvent.
 */
package app.chat.data.local;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.config.ApiHosts;
import app.chat.util.GameRoleHelper;
import app.database.DatabaseManager;
import app.event.EventBus;
import app.logging.AppLog;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.rx.RxUtils;
import app.util2.StringUtils;
import app.chatroom.helper.ChatRoomMessageCache;
import social.login.LoginHelper;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.event.ChatReceivedEvent;

public class ChatMessageRepository {
    private static final String TAG = "MessageRepository";

    /**
     * Pages a group or guild conversation: matching rows with msgSeq at or below offset, ordered
     * by msgSeq descending and capped at 20, so the row whose msgSeq equals offset is part of the
     * page. The role is read inside the callable here, while querySingleMessages reads it before
     * building the Observable.
     */
    public static Observable<List<ChatMessageBean>> queryGroupMessages(String groupId, String sessionType, long offset) {
        AppLog.logDebugScoped(TAG, "==========queryGroupMessages==========");
        AppLog.logDebugScoped(TAG, "groupId = " + groupId);
        AppLog.logDebugScoped(TAG, "msgType = " + sessionType);
        AppLog.logDebugScoped(TAG, "msgSeq = " + offset);
        //是否需要查数据库，如果不存在，在去服务器拉取，目前来说，从数据库查就可以了

        return RxUtils.fromCallable(() -> {
            List<ChatMessageBean> list = new ArrayList<>();
            // Any exception is logged and the rows gathered so far are returned, so a failure
            // gives a short or empty page instead of an error signal.
            try {
                String strGameId = String.valueOf(ApiHosts.gameId);
                String server = GameRoleHelper.getCurrentRoleOrEmpty().server;
                String roleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;

                // Order must match the six placeholders in the selection below, from gameId
                // through msgSeq.
                String[] args = {strGameId, server, roleId, groupId, sessionType, String.valueOf(offset)};

                int limit = 20;
                String limitSql = String.valueOf(limit);

                SQLiteDatabase database = DatabaseManager.getInstance().getChatDb().getWritableDatabase();
                Cursor res = database.query("chat_message", null,
                        "gameId = ? AND server = ? AND ownerRoleId = ? AND groupId = ? AND msgType = ? AND msgSeq <= ?",
                        args, null, null, "msgSeq desc", limitSql);

                AppLog.logDebugScoped(TAG, "==========queryGroupMessages res==========");
                while (res.moveToNext()) {
                    ChatMessageBean messageBean = ChatMessageBean.getChatMessageBean((res));
                    messageBean.makeMultiMedia();
                    list.add(messageBean);
                    AppLog.logDebugScoped(TAG, messageBean.toString());
                }
                res.close();

            } catch (Exception e) {
                AppLog.logErrorTrace(TAG, e);
            }
            // An empty page reaches fetchDynamicDetails, which then emits no list at all and only
            // completes.
            return list;
        }).concatMap(ChatMessageRepository::fetchDynamicDetails);
    }

    /**
     * Pages the private GAME_CHAT conversation between the current role and one peer, in both
     * directions, with the same inclusive msgSeq bound, descending order and 20-row cap as the
     * group query.
     */
    public static Observable<List<ChatMessageBean>> querySingleMessages(String peerServer, String peerRoleId, long offset) {
        AppLog.logDebugScoped(TAG, "==========querySingleMessages==========");
        AppLog.logDebugScoped(TAG, "peerServer = " + peerServer);
        AppLog.logDebugScoped(TAG, "peerRoleId = " + peerRoleId);
        AppLog.logDebugScoped(TAG, "msgSeq = " + offset);
        final String mineServer = GameRoleHelper.getCurrentRoleOrEmpty().server;
        final String mineRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;

        AppLog.logDebugScoped(TAG, "mineServer = " + mineServer);
        AppLog.logDebugScoped(TAG, "mineRoleId = " + mineRoleId);

        return RxUtils.fromCallable(() -> {
            List<ChatMessageBean> list = new ArrayList<>();
            try {
                String strGameId = String.valueOf(ApiHosts.gameId);
                String msgType = "GAME_CHAT";


                // The first four role values match messages sent by the current role to the peer,
                // and the next four match messages sent by the peer to the current role. The
                // server column holds the sender's server and toServer holds the receiver's.
                String[] args = {strGameId, msgType,
                        mineServer, mineRoleId, peerServer, peerRoleId,
                        peerServer, peerRoleId, mineServer, mineRoleId,
                        String.valueOf(offset)};


                int limit = 20;
                String limitSql = String.valueOf(limit);
                SQLiteDatabase database = DatabaseManager.getInstance().getChatDb().getWritableDatabase();
                Cursor res = database.query("chat_message", null,
                        "gameId = ? AND msgType = ? AND ((server = ? AND fromRoleId = ? AND toServer = ? AND toRoleId = ?) OR (server = ? AND fromRoleId = ? AND toServer = ? AND toRoleId = ?)) AND msgSeq <= ?",
                        args, null, null, "msgSeq desc", limitSql);
                AppLog.logDebugScoped(TAG, "==========querySingleMessages res==========");
                while (res.moveToNext()) {
                    ChatMessageBean messageBean = ChatMessageBean.getChatMessageBean((res));
                    messageBean.makeMultiMedia();
                    list.add(messageBean);
                    AppLog.logDebugScoped(TAG, messageBean.toString());
                }
                res.close();

            } catch (Exception e) {
                AppLog.logErrorTrace(TAG, e);
            }
            return list;
        }).concatMap(ChatMessageRepository::fetchDynamicDetails);
    }

    /**
     * 为需要的消息批量查询动态详情
     */
    public static Observable<List<ChatMessageBean>> fetchDynamicDetails(List<ChatMessageBean> list) {
        // A null or empty input emits nothing, not an empty list, so subscribers waiting for a
        // page get only completion.
        if (list == null || list.isEmpty()) {
            return Observable.empty();
        }
        List<ChatMessageBean> willQueryList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // Joins the ids of the messages that need details with hyphens. For example, ids "a1" and
        // "b2" give "a1-b2-", which the trim below turns into "a1-b2".
        for (ChatMessageBean chatMessageBean : list) {
            if (chatMessageBean.needGetDynamicDetail()) {
                sb.append(chatMessageBean.dynamicBean.getMsgId());
                sb.append("-");
                willQueryList.add(chatMessageBean);
            }
        }
        String msgIds = sb.toString();
        // When no message needs details, the input list is emitted as it is, with no network call.
        if (TextUtils.isEmpty(msgIds)) {
            return Observable.just(list);
        }
        msgIds = msgIds.substring(0, msgIds.length() - 1);
        // Covers the case where the joined ids end up empty, such as one message whose id is
        // empty, leaving only the hyphen.
        if (TextUtils.isEmpty(msgIds)) {
            return Observable.just(list);
        }
        final String msgIdsFinal = msgIds;
        // Requests the tpuid first, then the batch detail. willQueryList holds the same objects as
        // list, so details set on them show up in the list that is emitted.
        return GameRoleHelper.getTpuid(GameRoleHelper.getGameRole())
                .flatMap(tpuid -> {
                    HelperApi game = RetrofitManager.create2(LoginHelper.getApiConfig(true), HelperApi.class);
                    return game.getBatchMessageDetail(tpuid, msgIdsFinal)
                            .map(new MergeResultFunction(willQueryList, list));
                });
    }


    /**
     * Fire-and-forget insert: the work runs on the chat scheduler and the stored messages go to
     * ConversationRepository.notifyConversations on the main thread. Errors are only logged.
     */
    @SuppressLint("CheckResult")
    public static void insertMessagesAsync(List<ChatMessageBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        insertMessages(list)
                .subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConversationRepository::notifyConversations,
                        throwable -> AppLog.logErrorTrace(TAG, throwable));
    }

    /**
     * Emits the messages of the three table types that were inserted, each with id set to its new
     * row id. Every message of any other type is also emitted, without a database write.
     */
    public static Observable<List<ChatMessageBean>> insertMessages(List<ChatMessageBean> list) {
        return RxUtils.fromCallable(() -> {
            AppLog.logDebugScoped(TAG, "insertMessages : " + list);

            List<ChatMessageBean> latest = new ArrayList<>();

            for (ChatMessageBean messageBean : list) {
                if ("GAME_GROUP_CHAT".equals(messageBean.msgType)
                        || "GAME_GUILD_CHAT".equals(messageBean.msgType)
                        || "GAME_CHAT".equals(messageBean.msgType)) {
                    ContentValues values = ChatMessageBean.getChatMessageTableValues(messageBean);

                    SQLiteDatabase database = DatabaseManager.getInstance().getChatDb().getWritableDatabase();
                    long result = database.insert("chat_message", null, values);
                    AppLog.logDebugScoped(TAG, "insertMessages result : " + result);
                    // insert returns -1 on failure. Such a message is left out of the result and
                    // keeps its old id.
                    if (result >= 0) {
                        messageBean.id = result;
                        latest.add(messageBean);
                    }
                } else {
                    latest.add(messageBean);

                    // City chat room messages are kept in ChatRoomMessageCache instead of the
                    // table.
                    if ("CITY_ROOM_CHAT".equals(messageBean.msgType)) {
                        //城市聊天室消息单独处理
                        ChatRoomMessageCache.getInstance().addMessage(messageBean);
                    }
                }

                // Posted for every received message, whether or not its insert succeeded, on
                // whatever thread runs the callable.
                if (messageBean.isReceive) {
                    //广播刷新
                    EventBus.post(new ChatReceivedEvent(messageBean));
                }
            }
            return latest;
        });
    }

    /**
     * For each message that was asked about, scans the server results for the first entry whose
     * msgId matches and copies it in. A failed result or null data leaves the messages untouched
     * and skips the database write. The full list is returned in every case.
     */
    public static List<ChatMessageBean> mergeDynamicDetails(List<ChatMessageBean> willQueryList,
                                                            List<ChatMessageBean> list,
                                                            GameApiResult<List<MessageBean>> result) {
        if (result.isSuccess() && result.data != null) {
            for (ChatMessageBean chatMessageBean : willQueryList) {
                for (MessageBean messageBean : result.data) {
                    if (messageBean == null) {
                        continue;
                    }
                    if (messageBean.msgId.equals(chatMessageBean.dynamicBean.getMsgId())) {
                        chatMessageBean.setDynamicData(messageBean);

                        break;
                    }
                }
            }

            // Writes back every message that was asked about, including those the server returned
            // no match for.
            updateDynamicData(willQueryList);
        }
        return list;
    }

    /**
     * 更新动态数据
     */
    public static void updateDynamicData(List<ChatMessageBean> list) {
        // Nothing is scheduled for a null or empty list.
        if (list == null || list.isEmpty()) {
            return;
        }

        // Fire-and-forget on the chat scheduler. Each row is updated by its local id, and errors
        // are caught per row, so one failed update does not stop the rest.
        RxUtils.createObservable(() -> {
            for (ChatMessageBean chatMessageBean : list) {
                ContentValues values = new ContentValues();
                // A null dynamic JSON is stored as an empty string.
                values.put("dynamic", StringUtils.nullToEmpty(chatMessageBean.getDynamicJson()));

                String[] args = {String.valueOf(chatMessageBean.id)};
                try {
                    SQLiteDatabase database = DatabaseManager.getInstance().getChatDb().getWritableDatabase();
                    database.update("chat_message", values, "id = ?", args);
                } catch (Exception e) {
                    AppLog.logErrorTrace(TAG, e);
                }
            }
            return Boolean.TRUE;
        }).subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * columnName is used directly as the column key. Emits true only when at least one row with
     * that local id changed, and false when none matched or the update threw.
     */
    public static Observable<Boolean> updateColumn(long localMsgId, String columnName, String columnValue) {
        return RxUtils.createObservable(() -> {
            ContentValues values = new ContentValues();
            values.put(columnName, columnValue);
            String[] args = {String.valueOf(localMsgId)};
            int rows = 0;
            try {
                SQLiteDatabase database = DatabaseManager.getInstance().getChatDb().getWritableDatabase();
                rows = database.update("chat_message", values, "id = ?", args);
            } catch (Exception e) {
                AppLog.logErrorTrace(TAG, e);
            }
            return rows > 0;
        });
    }

    public static void clearRecordNew(long messageId) {
        // Stores recordNew as the string "0". The outcome is neither observed nor logged.
        updateColumn(messageId, "recordNew", String.valueOf(0))
                .subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }


    public static Observable<Boolean> deleteMessage(long localMsgId) {
        return RxUtils.createObservable(() -> {
            String[] args = {String.valueOf(localMsgId)};

            // The -1 starting value stays only when the delete throws, so the result is false only
            // then. Deleting an id that does not exist still emits true.
            int rows = -1;
            try {
                SQLiteDatabase database = DatabaseManager.getInstance().getChatDb().getWritableDatabase();
                rows = database.delete("chat_message", "id = ?", args);
                AppLog.logDebugScoped(TAG, "delete rows = " + rows);
            } catch (Exception e) {
                AppLog.logErrorTrace(TAG, e);
            }
            return rows >= 0;
        });
    }

    /**
     * Uses the same two-direction selection as querySingleMessages but has no msgSeq bound, so the
     * whole private conversation is removed. The role is read when this method is called, not when
     * the work runs.
     */
    public static Observable<Boolean> deleteSingleMessages(
            String peerServer, String peerRoleId) {
        //delete
        String mineServer = GameRoleHelper.getCurrentRoleOrEmpty().server;
        String mineRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;

        return RxUtils.createObservable(() -> {
            String strGameId = String.valueOf(ApiHosts.gameId);
            String msgType = "GAME_CHAT";

            String[] args = {strGameId, msgType,
                    mineServer, mineRoleId, peerServer, peerRoleId,
                    peerServer, peerRoleId, mineServer, mineRoleId};

            int rows = -1;
            try {
                SQLiteDatabase database = DatabaseManager.getInstance().getChatDb().getWritableDatabase();
                rows = database.delete("chat_message",
                        "gameId = ? AND msgType = ? AND ((server = ? AND fromRoleId = ? AND toServer = ? AND toRoleId = ?) OR (server = ? AND fromRoleId = ? AND toServer = ? AND toRoleId = ?))",
                        args);
                AppLog.logDebugScoped(TAG, "delete rows = " + rows);
            } catch (Exception e) {
                AppLog.logErrorTrace(TAG, e);
            }
            return rows >= 0;
        });
    }

    /**
     * Removes the whole group conversation of the given type for the current role, read inside the
     * callable. The result is true unless the delete threw.
     */
    public static Observable<Boolean> deleteGroupMessages(String groupId, String msgType) {
        //delete
        return RxUtils.createObservable(() -> {
            String strGameId = String.valueOf(ApiHosts.gameId);
            String server = GameRoleHelper.getCurrentRoleOrEmpty().server;
            String roleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
            String[] args = {strGameId, server, roleId, groupId, msgType};

            int rows = -1;
            try {
                SQLiteDatabase database = DatabaseManager.getInstance().getChatDb().getWritableDatabase();
                rows = database.delete("chat_message",
                        "gameId = ? AND server = ? AND ownerRoleId = ? AND groupId = ? AND msgType = ?", args);
                AppLog.logDebugScoped(TAG, "delete rows = " + rows);
            } catch (Exception e) {
                AppLog.logErrorTrace(TAG, e);
            }
            return rows >= 0;

        });
    }

}
