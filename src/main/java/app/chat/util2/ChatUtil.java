/*
 * Handles chat messages arriving from the server, separating in-game event messages from ordinary
 * ones. handleMessagesAndGetLatestTime passes each event message to dealWithGameEvent, which
 * parses its JSON content by eventType and posts matching bus events. For group and guild member
 * or rename events, dealWithGameEvent also rewrites the message into a displayable chat entry, and
 * the remaining event messages are removed from the list. The rest of the class parses role-unbind
 * events, sends a chat statistics report and shows a send-failure toast on the main thread.
 */
package app.chat.util2;

import android.os.Looper;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.event.EventBus;
import app.logging.AppLog;
import social.login.LoginHelper;
import app.stat.StatHelper;
import app.util.AppState;
import app.ui.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import jalrotro.component.common.event.BaseFetchEvent;
import jalrotro.component.common.event.CityChatRoomEvent;
import jalrotro.component.common.event.CityChatRoomPbEvent;
import jalrotro.component.common.event.CityChatRoomSilentLeaveEvent;
import jalrotro.component.common.event.GroupUserEvent;
import jalrotro.component.common.event.RoleInfoUpdateEvent;
import jalrotro.component.common.event.RoleUnBindEvent;
import jalrotro.component.common.http.result.ChatSendResult;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.event.MsgReadNoticeEvent;
import jalrotro.module.social.contact.event.GroupActionEvent;

public class ChatUtil {
    // 处理并移除事件消息，返回其余消息中最新的时间
    public static long handleMessagesAndGetLatestTime(List<ChatMessageBean> messages, boolean isReceive) {

        // A null or empty list gives 0, as does a list holding only events, since
        // mostRecentSentTime starts at 0.
        if (messages == null || messages.isEmpty()) {
            return 0;
        }

        List<ChatMessageBean> eventMessageList = new ArrayList<>();
        long mostRecentSentTime = 0;
        // Example: ordinary messages with times 5, 9 and 7 plus one event yield 9, because the
        // event's time is never compared.
        for (ChatMessageBean message : messages) {
            if (message.ifEvent()) {
                // dealWithGameEvent may rewrite the message in place. A rewritten message still
                // skips the else branch, so it gets no makeMultiMedia call and no isReceive flag,
                // and it does not count toward the returned time.
                dealWithGameEvent(message);
                // Events are collected and removed after the loop, because removing inside the
                // for-each would throw ConcurrentModificationException. Group and guild events that
                // dealWithGameEvent turned into chat messages stay, to show in their conversation.
                if (message.ifEvent()) {
                    eventMessageList.add(message);
                }
            } else {
                // Only ordinary messages are prepared for display and stamped with the direction
                // given by isReceive.
                message.makeMultiMedia();
                message.isReceive = isReceive;
                if (message.msgTime > mostRecentSentTime) {
                    mostRecentSentTime = message.msgTime;
                }
            }
        }
        if (!eventMessageList.isEmpty()) {
            messages.removeAll(eventMessageList);
        }
        return mostRecentSentTime;
    }

    /**
     * 处理游戏内的事件消息
     *
     * @param message 数据
     */
    public static void dealWithGameEvent(ChatMessageBean message) {
        AppLog.logDebugScoped("ChatUtil", "dealWithGameEvent : " + message);
        JSONObject jsonObject = null;
        try {
            // Any parse failure, including null or non-object content, is swallowed and leaves
            // jsonObject null, so the message passes through unchanged.
            jsonObject = new JSONObject(message.content);
        } catch (Exception e) {
        }
        if (null == jsonObject) {
            return;
        }
        String eventType = jsonObject.optString("eventType");
        // msg is read once, with line breaks converted, and becomes the new content in every group
        // or guild rewrite below.
        String msg = TextEscaper.convertLineBreaks(jsonObject.optString("msg"));
        // A missing eventType reads as empty and ends handling; an eventType that matches no case
        // also does nothing.
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        switch (eventType) {
            case "CITY_CHAT_ROOM_JOIN":// 水聊加入
                int state = jsonObject.optInt("state");
                String stateMsg = jsonObject.optString("stateMsg");
                String session = jsonObject.optString("session");
                String roomId = jsonObject.optString("roomid");
                // The join event combines room fields from the JSON with the message's target uid,
                // server and role id. It is posted only if isValidJoinEvent accepts it.
                CityChatRoomEvent event = new CityChatRoomEvent(CityChatRoomEvent.TYPE_JOIN, state, stateMsg, session, roomId, message.toCgUid, message.toServer, message.toRoleId);
                if (event.isValidJoinEvent()) {
                    EventBus.post(event);
                }
                break;
            case "CITY_CHAT_ROOM_LEAVE":// 水聊退群
                int leaveState = jsonObject.optInt("state");
                String leaveStateStr = jsonObject.optString("msg");
                // Leave events are posted without a check. Session and room id are null, and the
                // state text is the raw msg field, without the line-break conversion applied to
                // msg above.
                CityChatRoomEvent leaveEvent = new CityChatRoomEvent(CityChatRoomEvent.TYPE_LEAVE,
                        leaveState, leaveStateStr,
                        null, null,
                        message.toCgUid, message.toServer, message.toRoleId);
                EventBus.post(leaveEvent);
                break;
            case "CITY_CHAT_ROOM_PB":
                int op = jsonObject.optInt("op");
                String target = jsonObject.optString("target");
                // The JSON name field is passed as the session.
                String sessionPb = jsonObject.optString("name");
                EventBus.post(new CityChatRoomPbEvent(op, target, sessionPb));
                break;
            case "CITY_CHAT_ROOM_SLIENT_LEAVE"://水聊静默退群
                // The silent leave event takes roomid as its session id, together with the device
                // id.
                String sessionId = jsonObject.optString("roomid");
                String deviceId = jsonObject.optString("deviceid");
                EventBus.post(new CityChatRoomSilentLeaveEvent(sessionId, deviceId));
                break;
            case "NEW":// 新人进群
                // For GROUP_EVENT and GUILD_EVENT the message becomes a group or guild chat entry
                // of content type EVENT showing msg. A GroupActionEvent is then posted whose first
                // argument is 0 for a group and 1 for a guild; any other msgType is ignored.
                if ("GROUP_EVENT".equals(message.msgType)) {// 普通群新人进群
                    message.msgType = "GAME_GROUP_CHAT";
                    message.contentType = "EVENT";
                    message.content = msg;
                    // Across the cases the second argument is 0 here, 2 for MEMBER_JOIN, 3 for
                    // MEMBER_LEAVE and 1 for RENAME.
                    EventBus.post(new GroupActionEvent(0, 0, message.groupId, message.toCgUid));
                } else if ("GUILD_EVENT".equals(message.msgType)) {//帮所新人进群
                    message.msgType = "GAME_GUILD_CHAT";
                    message.contentType = "EVENT";
                    message.content = msg;
                    EventBus.post(new GroupActionEvent(1, 0, message.groupId, message.toCgUid));
                }
                break;
            case "MEMBER_JOIN":// 新成员进入
                if ("GROUP_EVENT".equals(message.msgType)) { // 普通群成员进入
                    message.msgType = "GAME_GROUP_CHAT";
                    message.contentType = "EVENT";
                    message.content = msg;
                    EventBus.post(new GroupActionEvent(0, 2, message.groupId, message.toCgUid));
                } else if ("GUILD_EVENT".equals(message.msgType)) {//帮所成员进入
                    message.msgType = "GAME_GUILD_CHAT";
                    message.contentType = "EVENT";
                    message.content = msg;
                    EventBus.post(new GroupActionEvent(1, 2, message.groupId, message.toCgUid));
                } else if ("GAME_EVENT".equals(message.msgType)) {//游戏内邀请
                    // GAME_EVENT messages are not rewritten, and the group id comes from the JSON
                    // rather than from message.groupId.
                    String groupId = jsonObject.optString("groupId");
                    EventBus.post(new GroupUserEvent(GroupUserEvent.JOIN, groupId));
                }
                break;
            case "MEMBER_LEAVE":// 成员划出群组
                if ("GROUP_EVENT".equals(message.msgType)) {//普通群成员踢出
                    message.msgType = "GAME_GROUP_CHAT";
                    message.contentType = "EVENT";
                    message.content = msg;
                    EventBus.post(new GroupActionEvent(0, 3, message.groupId, message.toCgUid));
                } else if ("GUILD_EVENT".equals(message.msgType)) {//帮所成员踢出
                    message.msgType = "GAME_GUILD_CHAT";
                    message.contentType = "EVENT";
                    message.content = msg;
                    EventBus.post(new GroupActionEvent(1, 3, message.groupId, message.toCgUid));
                } else if ("GAME_EVENT".equals(message.msgType)) {//他人退出或被踢出
                    String groupId = jsonObject.optString("groupId");
                    EventBus.post(new GroupUserEvent(GroupUserEvent.LEAVE, groupId));
                }
                break;
            case "RENAME":// 群名称变更
                if ("GROUP_EVENT".equals(message.msgType)) {
                    message.msgType = "GAME_GROUP_CHAT";
                    message.contentType = "EVENT";
                    message.content = msg;
                    EventBus.post(new GroupActionEvent(0, 1, message.groupId, message.toCgUid));
                } else if ("GUILD_EVENT".equals(message.msgType)) {
                    message.msgType = "GAME_GUILD_CHAT";
                    message.contentType = "EVENT";
                    message.content = msg;
                    EventBus.post(new GroupActionEvent(1, 1, message.groupId, message.toCgUid));
                }
                break;
            case "MSG_READ_NOTICE":// 已读未读通知
                // The whole parsed object is handed over for the subscriber to read.
                EventBus.post(new MsgReadNoticeEvent(jsonObject));
                break;
            case "GRADE_MODIFY":// 等级变化
                // Role updates use message.server, not toServer, and pass the raw JSON content
                // rather than msg. The change is saved through LoginHelper before the event is
                // posted.
                RoleInfoUpdateEvent gradeEvent = new RoleInfoUpdateEvent(RoleInfoUpdateEvent.TYPE_GRADE_MODIFY, message.server, message.toRoleId, message.content);
                LoginHelper.saveRoleInfo(gradeEvent);
                EventBus.post(gradeEvent);
                break;
            case "DREAM_ID_MODIFY":// usid变化
                RoleInfoUpdateEvent usidEvent = new RoleInfoUpdateEvent(RoleInfoUpdateEvent.TYPE_DREAM_ID_MODIFY, message.server, message.toRoleId, message.content);
                LoginHelper.saveRoleInfo(usidEvent);
                EventBus.post(usidEvent);
                break;
        }
    }

    /**
     * 处理解绑信息
     */
    public static BaseFetchEvent parseRoleUnBindEvent(ChatMessageBean messageBean) {
        try {
            JSONObject jsonObject = new JSONObject(messageBean.content);
            // getString throws when eventType or msg is missing, which lands in the catch and
            // returns null; cguid is optional and defaults to an empty string.
            String eventType = jsonObject.getString("eventType");
            // Only these two event types produce an event; any other type returns null.
            if ("bindRoleReplace".equals(eventType) ||
                    "UNBIND".equals(eventType)) {
                return new RoleUnBindEvent(eventType, jsonObject.getString("msg"),
                        jsonObject.optString("cguid"));
            }
        } catch (Exception e) {
            AppLog.logErrorTrace("ChatUtil", e);
        }

        return null;
    }


    /**
     * Builds one chat_content record for StatHelper. chatroom_name is added only when non-empty,
     * and cguid2 only for chat type 1 with a message present. Any exception is swallowed, so
     * reporting cannot fail the caller.
     */
    public static void reportChatContent(ChatMessageBean chatMessageBean, int chatType, String chatroomName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "chat_content");
            jsonObject.put("chat_type", chatType);
            if (!TextUtils.isEmpty(chatroomName)) {
                jsonObject.put("chatroom_name", chatroomName);
            }
            if (chatType == 1 && chatMessageBean != null) {
                jsonObject.put("cguid2", chatMessageBean.toCgUid);
            }
            StatHelper.reportRaw(jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 展示发送失败
     */
    public static void showSendFailure(ChatSendResult result) {
        // Toasts must be shown on the main thread, so off it the same check and toast are
        // scheduled there with scheduleDirect.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // A null result or code 200 shows nothing. Otherwise the server message is used unless
            // it is empty or contains the unknown marker, in which case a fixed fallback is shown.
            // For example, code 500 with message timeout toasts timeout, while code 500 with an
            // empty message toasts the fallback.
            if (result != null && result.code != 200) {
                String toastStr = !TextUtils.isEmpty(result.message) && !
                        result.message.contains("未知") ?
                        result.message : "消息未发送成功";
                ToastUtil.showToast(AppState.getApplication(), toastStr);
            }
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (result != null && result.code != 200) {
                    String toastStr = !TextUtils.isEmpty(result.message) && !
                            result.message.contains("未知") ?
                            result.message : "消息未发送成功";
                    ToastUtil.showToast(AppState.getApplication(), toastStr);
                }
            });
        }
    }
}
