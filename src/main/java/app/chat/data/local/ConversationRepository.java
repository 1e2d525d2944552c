/*
 * Keeps the chat_conversation table in step with incoming messages and offers queries, deletes and
 * updates on it. notifyConversations runs insertAndUpdateConversation for each message on the chat
 * scheduler and, if any conversation was touched, posts a ChatConversationRefreshEvent on the main
 * thread. insertAndUpdateConversation derives the conversation key from the message type, looks up
 * the row for the current role, updates or inserts it, and mirrors the change into the bean held
 * by ChatConversationManager. Rows are scoped by gameId, the current role's server and roleIdMine,
 * and the key column stores 'msgSeq#millis' to decide which message counts as latest.
 */
package app.chat.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.config.ApiHosts;
import app.chat.data.ChatConversationManager;
import app.chat.util.GameRoleHelper;
import app.database.DatabaseManager;
import app.event.EventBus;
import app.logging.AppLog;
import app.rx.RxUtils;
import app.util2.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.chat.bean.ChatConversationBean;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.event.ChatConversationRefreshEvent;

public class ConversationRepository {
    private static final String TAG = "ConversationRepository";

    /**
     * 收到消息后，通知更新会话列表
     */
    public static void notifyConversations(@NonNull List<ChatMessageBean> messages) {
        RxUtils.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Messages whose type has no conversation, or whose write fails, return null and
                // are left out of the count.
                List<ChatConversationBean> affectedConversations = new ArrayList<ChatConversationBean>();
                for (ChatMessageBean message : messages) {
                    ChatConversationBean conversationBean = insertAndUpdateConversation(message);
                    if (conversationBean != null) {
                        affectedConversations.add(conversationBean);
                    }
                }
                AppLog.logDebugScoped(TAG, "affectedConversations : " + affectedConversations);
                return affectedConversations.size() > 0;
            }

        }).subscribeOn(RxUtils.getChatScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean yes) throws Exception {
                // The event carries null and is posted only when at least one conversation
                // changed.
                if (yes) {
                    ChatConversationRefreshEvent event = new ChatConversationRefreshEvent(null);
                    EventBus.post(event);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLog.logErrorTrace(TAG, throwable);
            }
        });
    }

    /**
     * 根据新消息写入或更新会话表。
     */
    public static ChatConversationBean insertAndUpdateConversation(@NonNull ChatMessageBean mMessage) {
        AppLog.logDebugScoped(TAG, "insertAndUpdateConversation : " + mMessage);
        ChatConversationBean conversationBean;
        long localId;
        // msgSeq stays 0 when no row exists or its key lacks '#'; the checks below treat 0 as no
        // earlier message.
        long msgSeq = 0;
        boolean hasConversation = false;
        int preNewCount = 0;
        boolean isSender = mMessage.isSender();
        // The local side of every lookup comes from the currently selected role, not from the
        // message's own fields.
        final String roleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        final String server = GameRoleHelper.getCurrentRoleOrEmpty().server;
        final String gameId = String.valueOf(ApiHosts.gameId);

        int conversationType;
        String newMsgTitle = null;
        String newMsgAvatar = null;
        String newMsgKey = null;
        String newMsgServer = null;
        String newMsgCguid = null;
        String senderName = null;
        String selection = null;
        String[] selectionArgs = null;
        // -1 means no row id was read; findConversation is only called when a real id was found.
        localId = -1;
        // Each supported type sets the key, the peer fields and the WHERE clause; any other
        // msgType returns null before the database is touched.
        switch (mMessage.msgType) {
            case "GAME_CHAT":
                // For a message this user sent, the peer is the recipient, otherwise the sender;
                // an outgoing message uses toRoleId, toServer, toNickname, toAvatar and toCgUid.
                final String targetRoleId = isSender ? mMessage.toRoleId : mMessage.fromRoleId;
                final String targetServer = isSender ? mMessage.toServer : mMessage.server;
                newMsgKey = targetRoleId;
                newMsgServer = targetServer;
                newMsgTitle = isSender ? mMessage.toNickname : mMessage.nickname;
                newMsgAvatar = isSender ? mMessage.toAvatar : mMessage.avatar;
                newMsgCguid = isSender ? mMessage.toCgUid : mMessage.fromCgUid;
                conversationType = ChatConversationBean.CONVERSATION_USER_GAME;
                // A private chat matches by targetId or by roleIdPeer, and also by serverPeer, so
                // the same role id on another server is a separate conversation.
                selection = "gameId = ? AND server = ? AND roleIdMine = ? AND (targetId = ? OR roleIdPeer = ?)"
                        + " AND serverPeer = ? AND type = ?";
                selectionArgs = new String[]{gameId, server, roleId, targetRoleId, targetRoleId, targetServer,
                        String.valueOf(conversationType)};
                break;
            case "GAME_GROUP_CHAT":
                //写入群聊会话信息
                final String groupId = mMessage.groupId;
                newMsgKey = groupId;
                newMsgCguid = null;
                // senderName is empty for own messages, so nicknameMine is written only for
                // messages from others.
                senderName = isSender ? "" : mMessage.nickname;
                conversationType = ChatConversationBean.CONVERSATION_GROUP_GAME;
                selection = "gameId = ? AND server = ? AND roleIdMine = ? AND targetId = ? AND type = ?";
                selectionArgs = new String[]{gameId, server, roleId, groupId, String.valueOf(conversationType)};
                break;
            case "GAME_GUILD_CHAT":
                final String groupId2 = mMessage.groupId;
                newMsgKey = groupId2;
                newMsgCguid = null;
                senderName = isSender ? "" : mMessage.nickname;
                conversationType = ChatConversationBean.CONVERSATION_GUILD_GAME;
                selection = "gameId = ? AND server = ? AND roleIdMine = ? AND targetId = ? AND type = ?";
                selectionArgs = new String[]{gameId, server, roleId, groupId2, String.valueOf(conversationType)};
                break;
            // Room conversations key on chatGroupId and set no sender name, title or avatar.
            case "ROOM_CHAT":
                final String chatGroupId = mMessage.chatGroupId;
                newMsgKey = chatGroupId;
                newMsgCguid = null;
                conversationType = ChatConversationBean.CONVERSATION_ROOM;
                selection = "gameId = ? AND server = ? AND roleIdMine = ? AND targetId = ? AND type = ?";
                selectionArgs = new String[]{gameId, server, roleId, chatGroupId, String.valueOf(conversationType)};
                break;
            case "CITY_ROOM_CHAT":
                // City room ids get a leading '1', so chatGroupId '305' is stored and matched as
                // '1305'.
                final String groupId3 = prefixWithOne(mMessage.chatGroupId);
                newMsgKey = groupId3;
                newMsgCguid = null;
                conversationType = ChatConversationBean.CONVERSATION_CITY_ROOM;
                selection = "gameId = ? AND server = ? AND roleIdMine = ? AND targetId = ? AND type = ?";
                selectionArgs = new String[]{gameId, server, roleId, groupId3, String.valueOf(conversationType)};
                break;
            default:
                return null;
        }
        final String targetId = newMsgKey;
        final String serverPeer = newMsgServer;
        final String peerCGUID = newMsgCguid;

        try {
            // Only the first matching row is read; selectionArgs line up one-to-one with the '?'
            // marks of the clause chosen above.
            Cursor cursor = DatabaseManager.getInstance().getChatDb().getDatabase().query(
                    "chat_conversation", null, selection, selectionArgs, null, null, null);
            hasConversation = cursor.moveToNext();
            AppLog.logDebugScoped(TAG, "hasConversation :" + hasConversation);
            if (hasConversation) {
                preNewCount = cursor.getInt(cursor.getColumnIndex("new"));
                localId = cursor.getLong(cursor.getColumnIndex("id"));
                // key has the form 'msgSeq#millis': '57#1699' gives msgSeq 57, while a key without
                // '#' leaves msgSeq at 0.
                String seqAndTime = cursor.getString(cursor.getColumnIndex("key"));
                if (seqAndTime.contains("#")) {
                    msgSeq = NumberUtil.toLong(seqAndTime.split("#")[0], 0L);
                }
            }
            cursor.close();
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        }

        // Identity columns are written on both update and insert; title, avatar, serverPeer and
        // cgUidPeer are written only when non-empty, so a blank value never overwrites a stored
        // one.
        ContentValues contentValues = new ContentValues();
        contentValues.put("gameId", ApiHosts.gameId);
        contentValues.put("targetId", targetId);
        contentValues.put("type", conversationType);
        contentValues.put("roleIdMine", roleId);
        contentValues.put("server", server);
        if (!TextUtils.isEmpty(newMsgTitle)) {
            contentValues.put("title", newMsgTitle);
        }
        if (!TextUtils.isEmpty(newMsgAvatar)) {
            contentValues.put("avatar", newMsgAvatar);
        }
        if (!TextUtils.isEmpty(serverPeer)) {
            contentValues.put("serverPeer", serverPeer);
        }
        if (!TextUtils.isEmpty(peerCGUID)) {
            contentValues.put("cgUidPeer", peerCGUID);
        }
        // The unread count is raised by one from the stored value when the message reports itself
        // new relative to the stored msgSeq.
        if (mMessage.isNewMessage(msgSeq)) {
            contentValues.put("new", preNewCount + 1);
        }

        // 会话未创建，或者新消息大于旧消息
        if (msgSeq == 0 || mMessage.msgSeq > msgSeq) {
            contentValues.put("content", mMessage.content);
            contentValues.put("contentType", mMessage.contentType);
            contentValues.put("time", mMessage.msgTime);
            contentValues.put("status", mMessage.status);
            // 写入key作为标记
            String newKey = mMessage.msgSeq + "#" + System.currentTimeMillis();
            contentValues.put("key", newKey);
            if (!TextUtils.isEmpty(senderName)) {
                contentValues.put("nicknameMine", senderName);
            }
        }

        if (hasConversation) {
            //更新会话表
            conversationBean = null;
            try {
                // The update reuses the lookup's WHERE clause, so every row matching it is
                // changed.
                DatabaseManager.getInstance().getChatDb().getDatabase().update("chat_conversation", contentValues,
                        selection, selectionArgs);
                if (localId != -1) {
                    //加载会话数据
                    conversationBean = ChatConversationManager.getInstance().findConversation(localId);
                }
            } catch (Exception e) {
                AppLog.logErrorTrace(TAG, e);
                // On a failed write conversationBean is still null, so null is returned.
                return conversationBean;
            }
        } else {
            //写入会话表
            contentValues.put("ownerUid", 0);
            contentValues.put("avatarMine", "");
            contentValues.put("roleIdPeer", "");
            //第一次聊天，未保存过会话
            conversationBean = null;
            try {
                // CONFLICT_REPLACE replaces a row that clashes with a table constraint instead of
                // failing; a negative id signals an error.
                long insert = DatabaseManager.getInstance().getChatDb().getDatabase().insertWithOnConflict("chat_conversation",
                        null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                AppLog.logDebugScoped(TAG, "insert ChatConversationTable " + insert);
                if (insert < 0) {
                    return null;
                }
                // The new bean holds only its id when registered with ChatConversationManager; the
                // remaining fields are filled in below.
                conversationBean = new ChatConversationBean();
                conversationBean.id = insert;
                ChatConversationManager.getInstance().addConversation(conversationBean);
            } catch (Exception e) {
                AppLog.logErrorTrace(TAG, e);
                return conversationBean;
            }
        }
        // Reached with null when an existing row had no readable id; no bean is updated then.
        if (conversationBean == null) {
            return conversationBean;
        }
        try {
            //更新会话信息
            if (22 == conversationType) {
                //城郊，id那里去掉前缀
                conversationBean.targetId = stripFirstChar(targetId);
            } else {
                // For any type other than 22 the bean keeps the stored targetId; for 22,
                // stripFirstChar turns a stored '1305' into '305'.
                conversationBean.targetId = targetId;
            }
            conversationBean.type = conversationType;
            if (!TextUtils.isEmpty(newMsgAvatar)) {
                conversationBean.avatar = newMsgAvatar;
            }
            if (!TextUtils.isEmpty(newMsgTitle)) {
                conversationBean.name = newMsgTitle;
            }

            // 会话未创建，或者新消息大于旧消息
            if (msgSeq == 0 || mMessage.msgSeq > msgSeq) {
                // Same condition as for the row, so the bean's latest-message fields match what
                // was written.
                conversationBean.latestMsgSeq = mMessage.msgSeq;
                conversationBean.latestMsgContent = mMessage.content;
                conversationBean.latestMsgContentType = mMessage.contentType;
                conversationBean.latestMsgTime = mMessage.msgTime;
                conversationBean.latestMsgStatus = mMessage.status;
                conversationBean.latestMsgSenderName = senderName;
            }
            // peerServer and peerCguid are always overwritten, with null for group, guild and room
            // types.
            conversationBean.peerServer = newMsgServer;
            conversationBean.peerCguid = newMsgCguid;
            if (mMessage.isNewMessage(msgSeq)) {
                conversationBean.newMsgCount = preNewCount + 1;
                // The manager's total is refreshed after the bean's own count changes.
                ChatConversationManager.getInstance().updateNewMessageCount();
            }
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        }
        return conversationBean;
    }

    /**
     * null and strings of length 0 or 1 come back unchanged; longer ones lose their first
     * character.
     */
    public static String stripFirstChar(String originalId) {
        if (originalId != null && originalId.length() > 1) {
            return originalId.substring(1);
        }
        return originalId;
    }

    /**
     * 删除会话。
     *
     * @param id 会话本地id
     */
    public static Observable<Boolean> deleteConversation(final long id) {
        return RxUtils.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    String selection = "id = ?";
                    DatabaseManager.getInstance().getChatDb().getDatabase().delete("chat_conversation",
                            selection, new String[]{String.valueOf(id)});
                    // true means the delete ran without throwing, even if no row had that id.
                    return true;
                } catch (Exception e) {
                    AppLog.logErrorTrace(TAG, e);
                    return false;
                }
            }
        }).subscribeOn(RxUtils.getChatScheduler());
    }

    //同城聊天室会话id前面拼个1
    public static String prefixWithOne(String groupId) {
        // A null groupId yields the string '1null'.
        return "1" + groupId;
    }

    /**
     * Both helpers narrow updateWhere to one row by local id; updateFieldById writes a single
     * column as a string value.
     */
    public static Observable<Boolean> updateById(long id, ContentValues contentValues) {
        String selection = "id = ?";
        String[] selectionArgs = {String.valueOf(id)};
        return updateWhere(contentValues, selection, selectionArgs);
    }

    public static Observable<Boolean> updateFieldById(long id, String field, String value) {
        String selection = "id = ?";
        String[] selectionArgs = {String.valueOf(id)};
        ContentValues contentValues = new ContentValues();
        contentValues.put(field, value);
        return updateWhere(contentValues, selection, selectionArgs);
    }

    /**
     * Runs on the chat scheduler and emits true when the update did not throw, however many rows
     * matched.
     */
    public static Observable<Boolean> updateWhere(final ContentValues contentValues, final String selection,
            final String[] selectionArgs) {
        return RxUtils.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    DatabaseManager.getInstance().getChatDb().getDatabase().update("chat_conversation", contentValues,
                            selection, selectionArgs);
                    return true;
                } catch (Exception e) {
                    AppLog.logErrorTrace(TAG, e);
                    return false;
                }
            }
        }).subscribeOn(RxUtils.getChatScheduler());
    }

    /**
     * 获取所有会话列表
     *
     * @return 会话列表
     */
    public static List<ChatConversationBean> queryAllConversations() {
        // Returns null when no role is selected, and a possibly partial list when the query fails
        // midway, since errors are only logged.
        GameRoleBean currentRecentLoginRoleBean = GameRoleHelper.getGameRole();
        //判空
        if (null == currentRecentLoginRoleBean) {
            return null;
        }
        String server = currentRecentLoginRoleBean.server;
        final String roleId = currentRecentLoginRoleBean.roleId;
        AppLog.logDebugScoped(TAG, "queryAllConversations:" + server + "-" + roleId);
        Cursor cursor;
        String selection = "gameId = ? AND server = ? AND roleIdMine = ?";
        int gameId = ApiHosts.gameId;
        String[] selectionArgs = new String[]{String.valueOf(gameId), server, roleId};
        List<ChatConversationBean> allConversations = new ArrayList<ChatConversationBean>();
        try {
            cursor = DatabaseManager.getInstance().getChatDb().getDatabase().query("chat_conversation",
                    null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                // Each row is mapped by ChatConversationBean.getChatConversationBean at the
                // cursor's current position.
                ChatConversationBean chatConversationBean = ChatConversationBean.getChatConversationBean(cursor);
                allConversations.add(chatConversationBean);
            }
            cursor.close();
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        }
        return allConversations;
    }
}
