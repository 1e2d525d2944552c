/*
 * Models one chat message across single, group, guild, room and city-room chats, and converts it
 * between server JSON, city-room push messages, SQLite rows and outgoing drafts. The static
 * factories build beans: parse reads JSON, fromChatRoomMessageImpl reads a room push, and
 * getChatMessageBean reads a cursor row, while getChatMessageTableValues writes one back. The
 * make/empty factories fill sender fields from the current game role. After a bean is built,
 * makeMultiMedia or setMultiMedia fill the image, voice, emoji or dynamic objects from content.
 * The instance checks (isNewMessage, isSender, isValid) read the role ids set by those factories,
 * so ownerRoleId and fromRoleId must be filled before they are used.
 */
package jalrotro.module.social.chat.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import app.config.ApiHosts;
import app.chat.util.RegexPatterns;
import app.image.AvatarLoader;
import app.chat.util.GameRoleHelper;
import app.util.AppState;
import app.media.model.PicInfo;
import app.profile.AvatarSource;
import app.logging.AppLog;
import app.storage.KvStore;
import app.util2.NumberUtil;
import app.util2.GsonUtil2;
import app.util2.StringUtils;
import app.chat.util2.TextEscaper;
import app.chatroom.repo.CityChatRoomRepository;
import app.sticker.StickerMd5Cache;

import java.io.Serializable;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.RecordBean;
import jalrotro.module.social.R;
import jalrotro.module.social.chatroom.bean.CityChatRoom;
import jalrotro.module.social.chatroom.netcore.utils.CityChatRoomMessageImpl;
import jalrotro.module.social.contact.bean.GameGroupInfo;
import jalrotro.module.social.contact.bean.GangGroupInfo;
import jalrotro.module.social.contact.bean.GroupInfo;

/**
 * Mutable message bean with public fields, read and written directly by the factories below and by
 * callers; it supplies avatars through AvatarSource. equals and clone are overridden, so identity
 * in collections and copying follow the rules noted on those methods.
 */
public class ChatMessageBean implements Cloneable, Serializable, AvatarSource {
    public static final String CONTENT_TYPE_TEXT = "TEXT";
    public static final String CONTENT_TYPE_VOICE = "VOICE";
    public static final String CONTENT_TYPE_IMAGE = "IMAGE";
    public static final String CONTENT_TYPE_EVENT = "EVENT";
    public static final String CONTENT_TYPE_JOIN_GROUP = "join_group";

    public static final String CONTENT_TYPE_UNREAD_TIPS = "unread_tips";

    public static final String MESSAGE_TYPE_GAME_CHAT = "GAME_CHAT";
    public static final String MESSAGE_TYPE_GAME_GROUP_CHAT = "GAME_GROUP_CHAT";
    public static final String MESSAGE_TYPE_GAME_EVENT = "GAME_EVENT";
    public static final String MESSAGE_TYPE_GROUP_EVENT = "GROUP_EVENT";
    public static final String MESSAGE_TYPE_GAME_GUILD_CHAT = "GAME_GUILD_CHAT";
    public static final String MESSAGE_TYPE_GUILD_EVENT = "GUILD_EVENT";

    public static final String MESSAGE_TYPE_ROOM_CHAT = "ROOM_CHAT";
    public static final String MESSAGE_TYPE_CITY_ROOM_CHAT = "CITY_ROOM_CHAT";

    public static final String EVENT_TYPE_NEW = "NEW";
    public static final String EVENT_TYPE_RENAME = "RENAME";
    public static final String EVENT_TYPE_DREAM_ID_MODIFY = "DREAM_ID_MODIFY";
    public static final String EVENT_TYPE_GRADE_MODIFY = "GRADE_MODIFY";
    public static final String EVENT_TYPE_MEMBER_JOIN = "MEMBER_JOIN";
    public static final String EVENT_TYPE_MEMBER_LEAVE = "MEMBER_LEAVE";
    public static final String EVENT_TYPE_MSG_READ_NOTICE = "MSG_READ_NOTICE";//消息已读推送
    public static final String EVENT_TYPE_CITY_CHAT_ROOM_PB = "CITY_CHAT_ROOM_PB";
    public static final String EVENT_TYPE_CITY_CHAT_ROOM_JOIN = "CITY_CHAT_ROOM_JOIN";//推送：加入城市聊天室
    public static final String EVENT_TYPE_CITY_CHAT_ROOM_LEAVE = "CITY_CHAT_ROOM_LEAVE";//推送：离开城市聊天室
    public static final String EVENT_TYPE_CITY_CHAT_ROOM_SLIENT_LEAVE = "CITY_CHAT_ROOM_SLIENT_LEAVE";//推送：离开城市聊天室

    public static final String DEFAULT_CONTENT_TIPS_DYNAMIC = "[动态分享]";
    public static final String DEFAULT_CONTENT_TIPS_VOICE = "[语音]";
    public static final String DEFAULT_CONTENT_TIPS_IMAGE = "[图片]";
    public static final String DEFAULT_CONTENT_TIPS_EMOJI = "[自定义表情]";
    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000), the gap after which a new timestamp
     * header is shown.
     */
    public static final int MES_DURATION = 5 * 60 * 1000;

    /**
     * True only when strictly more than five minutes pass. For example, preTime 0 and curTime
     * 360000 (six minutes) gives true, while a gap of exactly 300000 gives false.
     */
    public static boolean showTime(long curTime, long preTime) {
        return (curTime - preTime) > MES_DURATION;
    }

    public String content;
    public String contentType;

    public String groupId;  //数据库

    public String msgId; //数据库

    public long msgSeq; //群消息的sequence，数据库
    public long msgTime; //数据库
    public String msgType;     //数据库

    /**
     * Not a column of its own, but getChatMessageTableValues stores it in the groupId column
     * whenever groupId is empty.
     */
    public String chatGroupId;
    public String chatRoomId;

    public String fromCgUid;
    public String fromRoleId; //数据库
    public String server; //数据库
    public String avatar;
    public String nickname;

    public String toCgUid;
    public String toRoleId; //数据库
    public String toServer;  //数据库
    public String toAvatar;
    public String toNickname;

    public long id; //数据库
    /**
     * Holds one of DOING, SUCCESS or FAILURE defined below.
     */
    public int status;  //数据库
    public boolean recordNew; //数据库
    public boolean showTime;
    public String ownerRoleId;
    public String serverName;

    public RecordBean recordBean;
    public PicInfo imageBean;
    public EmojiBean emojiBean;
    public GroupInfo groupInfo;
    public DynamicBean dynamicBean; //动态、头像

    public String dynamicBeanJson; //动态信息存储
    /**
     * Locally created messages set this to true, and isNewMessage then treats them as not new.
     */
    public boolean readed;
    public boolean isReceive;

    public static final int DOING = 3; //发送中
    public static final int SUCCESS = 1; //发送成功
    public static final int FAILURE = 2; //发送失败


    /**
     * Shared base for every local factory: a fresh id, the current time, TEXT content and DOING
     * status. The empty* factories then override the status to SUCCESS, while the makeSend*
     * factories keep DOING.
     */
    private static ChatMessageBean emptyMessageBean() {
        ChatMessageBean messageBean = new ChatMessageBean();
        messageBean.msgId = obtainMessageId();
        messageBean.msgTime = System.currentTimeMillis();
        messageBean.contentType = CONTENT_TYPE_TEXT;
        messageBean.status = DOING;
        return messageBean;
    }

    /**
     * Builds the current time in milliseconds, a dot and six random decimal digits, for example
     * "1234567.034981". Two ids made in the same millisecond differ only when their random digits
     * differ.
     */
    public static String obtainMessageId() {
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis());
        sb.append(".");
        for (int i = 0; i < 6; i++) {
            sb.append(new Random().nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Builds an already-sent, already-read single-chat bean from the current role. It has no
     * content, so the caller fills content before using it.
     */
    public static ChatMessageBean emptySingleMessage(String toRoleId, String toServer) {
        ChatMessageBean messageBean = emptyMessageBean();
        messageBean.msgType = MESSAGE_TYPE_GAME_CHAT;
        messageBean.server = GameRoleHelper.getCurrentRoleOrEmpty().server;
        messageBean.ownerRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        messageBean.fromRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        messageBean.toRoleId = toRoleId;
        messageBean.toServer = toServer;
        messageBean.status = SUCCESS;
        messageBean.readed = true;
        return messageBean;
    }

    public static ChatMessageBean emptyGroupMessage(String groupId) {
        ChatMessageBean messageBean = emptyMessageBean();
        messageBean.msgType = MESSAGE_TYPE_GAME_GROUP_CHAT;
        messageBean.groupId = groupId;
        messageBean.server = GameRoleHelper.getCurrentRoleOrEmpty().server;
        messageBean.ownerRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        messageBean.fromRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        messageBean.status = SUCCESS;
        messageBean.readed = true;
        return messageBean;
    }

    public static ChatMessageBean emptyGangMessage(String gangId) {
        ChatMessageBean messageBean = emptyMessageBean();
        messageBean.msgType = MESSAGE_TYPE_GAME_GUILD_CHAT;
        messageBean.groupId = gangId;
        messageBean.server = GameRoleHelper.getCurrentRoleOrEmpty().server;
        messageBean.ownerRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        messageBean.fromRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        messageBean.status = SUCCESS;
        messageBean.readed = true;
        return messageBean;
    }

    /**
     * Same as the group variant, but the target goes in chatGroupId rather than groupId, and the
     * store writes it as groupId only when groupId is empty.
     */
    public static ChatMessageBean emptyChatRoomMessage(String chatGroupId) {
        ChatMessageBean messageBean = emptyMessageBean();
        messageBean.msgType = MESSAGE_TYPE_ROOM_CHAT;
        messageBean.chatGroupId = chatGroupId;
        messageBean.server = GameRoleHelper.getCurrentRoleOrEmpty().server;
        messageBean.ownerRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        messageBean.fromRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        messageBean.status = SUCCESS;
        messageBean.readed = true;
        return messageBean;
    }

    public static ChatMessageBean emptyCityChatRoomMessage(String chatGroupId) {
        ChatMessageBean messageBean = emptyMessageBean();
        messageBean.msgType = MESSAGE_TYPE_CITY_ROOM_CHAT;
        messageBean.chatGroupId = chatGroupId;
        messageBean.server = GameRoleHelper.getCurrentRoleOrEmpty().server;
        messageBean.ownerRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        messageBean.fromRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        messageBean.status = SUCCESS;
        messageBean.readed = true;
        return messageBean;
    }

    /**
     * A null argument yields a bare bean with no id. Otherwise every field comes from
     * optString/optLong, so missing keys become "" or 0 rather than null, and an empty msgId is
     * replaced by a generated one.
     */
    public static ChatMessageBean parse(JSONObject jsonObject) {
        ChatMessageBean chatMessageBean = new ChatMessageBean();
        if (jsonObject == null) {
            return chatMessageBean;
        }

        chatMessageBean.msgTime = jsonObject.optLong("msgTime");
        chatMessageBean.msgType = jsonObject.optString("msgType");
        chatMessageBean.content = jsonObject.optString("content");
        // Content is escaped once here, so beans from parse hold escaped text while beans from the
        // cursor hold whatever was stored.
        chatMessageBean.content = TextEscaper.escapeText(chatMessageBean.content);
        chatMessageBean.contentType = jsonObject.optString("contentType");
        chatMessageBean.msgId = jsonObject.optString("msgId");
        if (TextUtils.isEmpty(chatMessageBean.msgId)) {
            chatMessageBean.msgId = obtainMessageId();
        }
        // -1 is a marker for an absent roomMsgSeq. Room messages carry their sequence there, and
        // others fall back to msgSeq, for example {"msgSeq":42} gives 42.
        chatMessageBean.msgSeq = jsonObject.optLong("roomMsgSeq", -1);

        if (chatMessageBean.msgSeq == -1) {
            chatMessageBean.msgSeq = jsonObject.optLong("msgSeq");
        }
        chatMessageBean.groupId = jsonObject.optString("groupId");
        chatMessageBean.chatGroupId = jsonObject.optString("chatGroupId");
        chatMessageBean.chatRoomId = jsonObject.optString("chatRoomId");

        JSONObject to = jsonObject.optJSONObject("receiver");
        if (to != null) {
            chatMessageBean.toRoleId = to.optString("roleId");
            chatMessageBean.toServer = to.optString("server");
            chatMessageBean.toCgUid = to.optString("cguid");
        }

        chatMessageBean.toAvatar = jsonObject.optString("toAvatar");
        chatMessageBean.toNickname = jsonObject.optString("toNickname");

        JSONObject from = jsonObject.optJSONObject("sender");
        if (from != null) {
            chatMessageBean.fromRoleId = from.optString("roleId");
            // For this sender id, when a VIP GM role is known locally, the avatar, name, server
            // and cguid come from that role, and the JSON sender fields are ignored.
            if ("-1001".equals(chatMessageBean.fromRoleId) && GameRoleHelper.getVipGmRole() != null) {
                GameRoleBean gmRoleBean = GameRoleHelper.getVipGmRole();
                chatMessageBean.avatar = gmRoleBean.avatar;
                chatMessageBean.nickname = gmRoleBean.getRoleName();
                chatMessageBean.server = gmRoleBean.server;
                chatMessageBean.fromCgUid = gmRoleBean.cguid;
            } else {
                chatMessageBean.avatar = from.optString("avatar");
                chatMessageBean.nickname = from.optString("nickName");
                chatMessageBean.server = from.optString("server");
                chatMessageBean.fromCgUid = from.optString("cguid");
                // NPC names and avatars are saved to KvStore under keys like
                // "npc_<roleId>_avatar", so other code can show them without the message.
                if (GameRoleBean.isNPC(chatMessageBean.fromRoleId)) {
                    KvStore.put("npc_" + chatMessageBean.fromRoleId + "_avatar", chatMessageBean.avatar);
                    KvStore.put("npc_" + chatMessageBean.fromRoleId + "_name", chatMessageBean.nickname);
                }
            }
        }

        // The owner is whichever side is the local role: the sender when msgSender is true,
        // otherwise the receiver. isSender later compares ownerRoleId with fromRoleId, so this
        // choice decides whether the message counts as outgoing.
        chatMessageBean.ownerRoleId = jsonObject.optBoolean("msgSender") ? chatMessageBean.fromRoleId : chatMessageBean.toRoleId;

        chatMessageBean.recordNew = true;
        chatMessageBean.status = SUCCESS;

        return chatMessageBean;
    }

    /**
     * Returns null when there is no current city room, and also for the local role's own echo when
     * its packageName JSON has source 1. A parse failure there is only logged, and the message is
     * then built.
     */
    public static ChatMessageBean fromChatRoomMessageImpl(CityChatRoomMessageImpl messageImpl) {
        CityChatRoom chatRoomBean = CityChatRoomRepository.currentCityRoom;
        if (chatRoomBean == null) {
            return null;
        }
        //过滤自己发的消息
        boolean isSend = false;
        // The room message's ext carries the sender cguid, so a match with the current role's
        // cguid marks the message as sent by this device's role.
        if ((messageImpl.ext != null && messageImpl.ext.equals(GameRoleHelper.getCurrentRoleOrEmpty().cguid))) {
            isSend = true;
        }
        if (isSend && !TextUtils.isEmpty(messageImpl.packageName)) {
            try {
                JSONObject object = new JSONObject(messageImpl.packageName);
                int source = object.optInt("source", 0);
                if (source == 1) {
                    return null;
                }
            } catch (Exception e) {
                AppLog.logErrorTrace("ChatMessageBean", e);
            }
        }
        ChatMessageBean chatMessageBean = new ChatMessageBean();

        String content = messageImpl.content;
        String cguid = messageImpl.ext;
        // title must hold at least six "|"-separated parts. Parts 0, 1, 4 and 5 are read and parts
        // 2 and 3 are skipped, for example "r1|Ann|a|b|12|s9" gives role r1, name Ann, avatar 12
        // and server s9. Fewer parts throw ArrayIndexOutOfBoundsException.
        String[] roleInfo = messageImpl.title.split("\\|");
        String roleId = roleInfo[0];
        String nickName = roleInfo[1];
        String skin = roleInfo[4];
        String server = roleInfo[5];

        chatMessageBean.chatGroupId = chatRoomBean.cityCode;
        chatMessageBean.chatRoomId = chatRoomBean.cityChatRoomId;
        chatMessageBean.content = content;
        chatMessageBean.fromCgUid = cguid;
        // A cguid recognised as GM replaces the title's role id with a fixed id, so the GM checks
        // on fromRoleId apply to this sender.
        chatMessageBean.fromRoleId = GameRoleBean.ifGMOfCguid(cguid) ? "-10001" : roleId;
        // Incoming room messages are addressed to, and owned by, the current role, and fromRoleId
        // usually differs from it, so isSender is false for other people's messages.
        chatMessageBean.toRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        chatMessageBean.ownerRoleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
        chatMessageBean.toServer = GameRoleHelper.getCurrentRoleOrEmpty().server;
        chatMessageBean.server = server;
        chatMessageBean.avatar = skin;
        chatMessageBean.nickname = nickName;
        chatMessageBean.msgType = MESSAGE_TYPE_CITY_ROOM_CHAT;
        chatMessageBean.contentType = CONTENT_TYPE_TEXT;
        chatMessageBean.msgTime = messageImpl.time;
        chatMessageBean.recordNew = true;

        return chatMessageBean;
    }

    /**
     * The caller positions the cursor. getColumnIndex returns -1 for a missing column, so the
     * query must select every column read here, including dynamic.
     */
    public static ChatMessageBean getChatMessageBean(Cursor cursor) {
        ChatMessageBean chatMessageBean = new ChatMessageBean();

        chatMessageBean.id = cursor.getInt(cursor.getColumnIndex("id"));
        chatMessageBean.msgId = cursor.getString(cursor.getColumnIndex("msgId"));
        chatMessageBean.msgSeq = cursor.getLong(cursor.getColumnIndex("msgSeq"));
        chatMessageBean.msgTime = cursor.getLong(cursor.getColumnIndex("msgTime"));
        chatMessageBean.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
        chatMessageBean.content = cursor.getString(cursor.getColumnIndex("content"));
        chatMessageBean.contentType = cursor.getString(cursor.getColumnIndex("contentType"));
        chatMessageBean.groupId = cursor.getString(cursor.getColumnIndex("groupId"));
        chatMessageBean.server = cursor.getString(cursor.getColumnIndex("server"));
        chatMessageBean.fromRoleId = cursor.getString(cursor.getColumnIndex("fromRoleId"));
        chatMessageBean.toRoleId = cursor.getString(cursor.getColumnIndex("toRoleId"));
        chatMessageBean.ownerRoleId = cursor.getString(cursor.getColumnIndex("ownerRoleId"));

        chatMessageBean.status = cursor.getInt(cursor.getColumnIndex("status"));
        chatMessageBean.recordNew = cursor.getInt(cursor.getColumnIndex("recordNew")) == 1;

        String serverid = cursor.getString(cursor.getColumnIndex("toServer"));
        // Rows with an empty toServer fall back to the sender's server, which fits single chats
        // where both roles share a server.
        chatMessageBean.toServer = TextUtils.isEmpty(serverid) ? chatMessageBean.server : serverid;

        chatMessageBean.dynamicBeanJson = cursor.getString(cursor.getColumnIndex("dynamic"));
        // The stored JSON is kept as well as parsed, and needGetDynamicDetail uses a non-empty
        // dynamicBeanJson to mean the detail is already known.
        chatMessageBean.dynamicBean = parseDynamicBean(chatMessageBean.dynamicBeanJson);

        if (TextUtils.isEmpty(chatMessageBean.msgId)) {
            chatMessageBean.msgId = obtainMessageId();
        }
        return chatMessageBean;
    }

    private static DynamicBean parseDynamicBean(String dynamicBeanJson) {
        if (!TextUtils.isEmpty(dynamicBeanJson)) {
            return GsonUtil2.fromJsonType(dynamicBeanJson, new TypeToken<DynamicBean>() {
            });
        }
        return null;
    }

    /**
     * Nulls are written as "" so the row never holds SQL NULL in these text columns. The local id
     * is not included, and the dynamic column is written as "".
     */
    public static ContentValues getChatMessageTableValues(ChatMessageBean chatMessageBean) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("msgSeq", chatMessageBean.msgSeq);
        contentValues.put("msgId", StringUtils.nullToEmpty(chatMessageBean.msgId));
        contentValues.put("msgTime", chatMessageBean.msgTime);
        contentValues.put("msgType", StringUtils.nullToEmpty(chatMessageBean.msgType));
        contentValues.put("content", StringUtils.nullToEmpty(chatMessageBean.content));
        contentValues.put("contentType", StringUtils.nullToEmpty(chatMessageBean.contentType));
        contentValues.put("gameId", ApiHosts.gameId);
        contentValues.put("server", StringUtils.nullToEmpty(chatMessageBean.server));
        contentValues.put("fromRoleId", StringUtils.nullToEmpty(chatMessageBean.fromRoleId));
        contentValues.put("toRoleId", StringUtils.nullToEmpty(chatMessageBean.toRoleId));
        contentValues.put("ownerRoleId", StringUtils.nullToEmpty(chatMessageBean.ownerRoleId));

        contentValues.put("recordNew", chatMessageBean.recordNew ? 1 : 0);
        contentValues.put("status", chatMessageBean.status);
        contentValues.put("toServer", StringUtils.nullToEmpty(chatMessageBean.toServer));
        contentValues.put("dynamic", "");

        // One column serves both ids: a group or guild id wins, otherwise the chat room's
        // chatGroupId is stored. The reader puts it back into groupId only.
        if (!TextUtils.isEmpty(chatMessageBean.groupId)) {
            contentValues.put("groupId", chatMessageBean.groupId);
        } else {
            contentValues.put("groupId", StringUtils.nullToEmpty(chatMessageBean.chatGroupId));
        }

        return contentValues;
    }

    /**
     * Outgoing single message with DOING status. Sender and receiver fields are filled only when a
     * game role exists; otherwise only the id, time, type and content are set.
     */
    public static ChatMessageBean makeSendSingleMessage(String toRoleId, String toServer, String toCgUid, String content, Object multiMedia) {
        ChatMessageBean messageBean = emptyMessageBean();
        messageBean.msgType = MESSAGE_TYPE_GAME_CHAT;
        messageBean.readed = true;
        messageBean.content = content;
        GameRoleBean gameRoleBean = GameRoleHelper.getGameRole();
        if (gameRoleBean != null) {
            messageBean.ownerRoleId = gameRoleBean.roleId;
            messageBean.server = gameRoleBean.server;
            messageBean.fromRoleId = gameRoleBean.roleId;
            messageBean.fromCgUid = gameRoleBean.cguid;
            messageBean.avatar = gameRoleBean.avatar;
            messageBean.nickname = gameRoleBean.getRoleName();
            messageBean.toRoleId = toRoleId;
            messageBean.toServer = toServer;
            messageBean.toCgUid = toCgUid;
        }
        // Attaching media after the fields are set lets an image, voice or emoji object ride along
        // with the text content.
        messageBean.setMultiMedia(multiMedia);
        return messageBean;
    }

    /**
     * Both the group and the role must be present for any routing field to be set. A null group
     * leaves groupId null, so the store writes chatGroupId (also null, so "") in its place.
     */
    public static ChatMessageBean makeSendGroupMessage(GameGroupInfo groupInfo, String content, Object multiMedia) {
        ChatMessageBean messageBean = emptyMessageBean();
        messageBean.msgType = MESSAGE_TYPE_GAME_GROUP_CHAT;
        messageBean.readed = true;
        messageBean.content = content;

        GameRoleBean gameRoleBean = GameRoleHelper.getGameRole();
        if (groupInfo != null && gameRoleBean != null) {
            messageBean.groupId = groupInfo.id;
            messageBean.fromRoleId = gameRoleBean.roleId;
            messageBean.server = gameRoleBean.server;
            messageBean.ownerRoleId = gameRoleBean.roleId;
            messageBean.avatar = gameRoleBean.avatar;
            messageBean.nickname = gameRoleBean.getRoleName();
        }
        messageBean.setMultiMedia(multiMedia);
        return messageBean;
    }

    public static ChatMessageBean makeSendGangMessage(GangGroupInfo groupInfo, String content, Object multiMedia) {
        ChatMessageBean messageBean = emptyMessageBean();
        messageBean.msgType = MESSAGE_TYPE_GAME_GUILD_CHAT;
        messageBean.readed = true;
        messageBean.content = content;

        GameRoleBean gameRoleBean = GameRoleHelper.getGameRole();
        if (groupInfo != null && gameRoleBean != null) {
            messageBean.groupId = groupInfo.id;

            messageBean.fromRoleId = gameRoleBean.roleId;
            // Guild drafts also set toRoleId to the sender's own id, unlike the group variant,
            // which leaves it null.
            messageBean.toRoleId = gameRoleBean.roleId;
            messageBean.server = gameRoleBean.server;
            messageBean.ownerRoleId = gameRoleBean.roleId;
            messageBean.avatar = gameRoleBean.avatar;
            messageBean.nickname = gameRoleBean.getRoleName();
        }
        messageBean.setMultiMedia(multiMedia);
        return messageBean;
    }

    /**
     * The room ids are assigned only inside the role check, so without a game role the draft has
     * no room target at all.
     */
    public static ChatMessageBean makeSendChatRoomMessage(String groupId, String chatRoomId, String content, Object multiMedia) {
        ChatMessageBean messageBean = emptyMessageBean();
        messageBean.readed = true;
        messageBean.msgType = MESSAGE_TYPE_ROOM_CHAT;
        messageBean.content = content;

        GameRoleBean gameRoleBean = GameRoleHelper.getGameRole();
        if (gameRoleBean != null) {
            messageBean.chatGroupId = groupId;
            messageBean.chatRoomId = chatRoomId;
            messageBean.fromRoleId = gameRoleBean.roleId;
            messageBean.server = gameRoleBean.server;
            messageBean.ownerRoleId = gameRoleBean.roleId;
            messageBean.avatar = gameRoleBean.avatar;
            messageBean.nickname = gameRoleBean.getRoleName();
        }

        messageBean.setMultiMedia(multiMedia);

        return messageBean;
    }

    public static ChatMessageBean makeSendCityChatRoomMessage(String groupId, String chatRoomId, String content, Object multiMedia) {
        ChatMessageBean messageBean = emptyMessageBean();
        messageBean.readed = true;
        messageBean.msgType = MESSAGE_TYPE_CITY_ROOM_CHAT;
        messageBean.content = content;

        GameRoleBean gameRoleBean = GameRoleHelper.getGameRole();
        if (gameRoleBean != null) {
            messageBean.chatGroupId = groupId;
            messageBean.chatRoomId = chatRoomId;
            messageBean.fromRoleId = gameRoleBean.roleId;
            messageBean.server = gameRoleBean.server;
            messageBean.ownerRoleId = gameRoleBean.roleId;
            messageBean.avatar = gameRoleBean.avatar;
            messageBean.nickname = gameRoleBean.getRoleName();
        }

        messageBean.setMultiMedia(multiMedia);

        return messageBean;
    }

    /**
     * Checks run in order: read messages, group event tips, sequences at or below lastId, and room
     * or city-room chats are never new. The rest count only when not sent by the local role. For
     * example, with lastId 10, an unread incoming chat with msgSeq 11 is new, and one with msgSeq
     * 10 is not.
     */
    public boolean isNewMessage(long lastId) {
        if (this.readed) {
            return false;
        }
        if (isGroupTips()) { //先忽略群的事件消息
            return false;
        }
        if (this.msgSeq <= lastId) {
            return false;
        }
        if (MESSAGE_TYPE_ROOM_CHAT.equals(this.msgType) || MESSAGE_TYPE_CITY_ROOM_CHAT.equals(this.msgType)) {
            return false;
        }
        return !isSender();
    }

    private boolean isGroupTips() {
        return CONTENT_TYPE_EVENT.equals(contentType) || CONTENT_TYPE_JOIN_GROUP.equals(contentType);
    }


    /**
     * An empty ownerRoleId always yields false, so beans without an owner never count as outgoing.
     */
    public boolean isSender() {
        return !TextUtils.isEmpty(ownerRoleId) && ownerRoleId.equals(fromRoleId);
    }

    public boolean ifEvent() {
        if (MESSAGE_TYPE_GAME_EVENT.equals(msgType) || MESSAGE_TYPE_GROUP_EVENT.equals(msgType) || MESSAGE_TYPE_GUILD_EVENT.equals(msgType)) {
            return true;
        }
        return false;
    }

    public boolean ifChannel() {
        // GM senders count as channel messages whatever their msgType.
        if (MESSAGE_TYPE_GAME_GUILD_CHAT.equals(msgType) || GameRoleBean.ifGM(fromRoleId)) {
            return true;
        }

        return false;
    }

    /**
     * Resolves the colour resource through the application context, so AppState must already hold
     * the application.
     */
    public int getNameTextColor() {
        int colorId = R.color.text_color_999999;
        if (GameRoleBean.ifGM(fromRoleId)) {
            colorId = R.color.chat_gm_nickname_title_AA394F;
        }
        return AppState.getApplication().getResources().getColor(colorId);
    }


    /**
     * Also repairs the bean: an empty msgId, or the literal string "null", is replaced with a
     * fresh id before the checks. Any type other than single game chat passes. A single chat
     * passes only with a non-empty sender that differs from the receiver, so a message to oneself
     * is rejected.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(msgId) || "null".equals(msgId)) {
            msgId = obtainMessageId();
        }

        if (!MESSAGE_TYPE_GAME_CHAT.equals(msgType)) {
            return true;
        }

        // 属于游戏单聊
        if (!TextUtils.isEmpty(fromRoleId)) {
            if (!fromRoleId.equals(toRoleId)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Badge text: above 99 gives "...", 1 to 99 gives the number, and 0 or negative gives "". For
     * example 100 gives "..." and 7 gives "7".
     */
    public static String convertNewCountTips(int newMessageCount) {
        if (newMessageCount > 99) {
            return "...";
        } else if (newMessageCount > 0) {
            return String.valueOf(newMessageCount);
        } else {
            return "";
        }
    }

    /**
     * Derives the media object from content according to contentType. Other content types, and
     * text matching none of the checks, leave every media field untouched.
     */
    public void makeMultiMedia() {

        if (content == null) {
            return;
        }

        if (CONTENT_TYPE_IMAGE.equals(contentType)) {
            imageBean = PicInfo.parse(content);
        } else if (CONTENT_TYPE_VOICE.equals(contentType)) {
            recordBean = RecordBean.parseGame(content);
        } else if (CONTENT_TYPE_TEXT.equals(contentType)) {
            // Text content is tested in a fixed order (picture, emoji, dynamic, avatar dynamic),
            // and only the first match is parsed.
            if (PicInfo.isPic(content)) {
                // A game image: its tag is looked up for the picture's address when shown.
                imageBean = new PicInfo();
                imageBean.tag = content.substring("pic://".length());
            } else if (EmojiBean.ifEmoji(content)) {
                emojiBean = EmojiBean.parse(content);
                // Starts the sticker MD5 lookup as soon as the emoji is parsed, so it can be
                // cached before the emoji is shown.
                StickerMd5Cache.prefetchMd5(emojiBean.fpId);
            } else if (DynamicBean.ifDynamic(content)) {
                // The current dynamicBean is passed in, so a bean already restored from the
                // database column is handed to the parser rather than discarded.
                dynamicBean = DynamicBean.parse(content, dynamicBean);
            } else if (DynamicBean.ifAvtDynamic(content)) {
                dynamicBean = DynamicBean.parseAvt(content, dynamicBean);
            }
        }
    }

    // Replaces the first eval function whose evalID is not supported by a placeholder tip.
    public void checkValidEvalFunc() {
        try {
            Pattern pattern = RegexPatterns.getEvalFuncPattern();
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                String group = matcher.group();
                // Cuts 10 characters from the start and 11 from the end of each match and parses
                // the rest as a JSON object. A match that does not yield valid JSON throws, the
                // catch below ends the scan, and content stays as it was.
                JSONObject object = new JSONObject(group.substring(10, group.length() - 11));
                int ev = object.optInt("evalID");
                // Only the listed evalID values are kept. A missing evalID reads as 0, which is
                // not listed, so such a function is replaced.
                if (ev != 7 && ev != 8 && ev != 10 && ev != 483300001 && ev != 483300014) {
                    // indexOf finds the first occurrence of the matched text, which is the same
                    // span the matcher found unless identical text appears earlier.
                    int groupIndex = content.indexOf(group);

                    String substring = content.substring(0, groupIndex);
                    // The text after the match is kept up to the end of the content.
                    substring += content.substring(groupIndex + group.length());
                    // The tip is put at the front rather than where the function was, and the
                    // method returns, so later unsupported functions in the same content stay as
                    // they are.
                    content = "[暂不支持查看]" + substring;
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Equality depends on msgSeq alone, so two beans with different ids but the same sequence are
     * equal. Beans never given a sequence all hold 0 and so equal each other.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ChatMessageBean) {
            return msgSeq == ((ChatMessageBean) o).msgSeq;
        }
        return false;
    }

    /**
     * Object.clone gives a shallow copy: media and dynamic objects are shared with the original,
     * while the copy gets a new msgId and the current time so it can be sent as a separate
     * message.
     */
    @Override
    public ChatMessageBean clone() {
        ChatMessageBean messageBean = null;
        try {
            messageBean = (ChatMessageBean) super.clone();
            messageBean.msgId = ChatMessageBean.obtainMessageId();
            messageBean.msgTime = System.currentTimeMillis();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return messageBean;
    }

    /**
     * Returns "" rather than null when there is no dynamic, matching how empty text is stored.
     */
    public String getDynamicJson() {
        if (dynamicBean != null) {
            return GsonUtil2.toJsonType(dynamicBean, new TypeToken<DynamicBean>() {
            });
        } else {
            return "";
        }
    }

    /**
     * Detail counts as present when there is a nickname and either text or an image. A video alone
     * does not count.
     */
    public boolean hasDynamicDetail() {
        return dynamicBean != null && !TextUtils.isEmpty(dynamicBean.nick) && (!TextUtils.isEmpty(dynamicBean.content) || !TextUtils.isEmpty(dynamicBean.image));
    }

    public boolean hasDynamicMsgId() {
        // "0" is treated like an empty id, so a dynamic with msgId "0" has no usable id.
        return dynamicBean != null && !TextUtils.isEmpty(dynamicBean.msgId) && !"0".equals(dynamicBean.msgId);
    }

    /**
     * True only for a dynamic message parsed from content whose stored JSON is still empty. Once
     * detail JSON has been loaded from the row, no fetch is needed.
     */
    public boolean needGetDynamicDetail() {
        if (dynamicBean == null) {
            return false;
        }
        if (!TextUtils.isEmpty(dynamicBeanJson)) {
            return false;
        }
        return DynamicBean.ifDynamic(content) || DynamicBean.ifAvtDynamic(content);
    }

    /**
     * Copies the fetched detail into the existing dynamicBean, and does nothing when there is
     * none. messageBean.roleBean is read for several fields, so it must be non-null.
     */
    public void setDynamicData(MessageBean messageBean) {
        if (dynamicBean != null) {
            dynamicBean.nick = messageBean.roleBean.roleName;
            dynamicBean.content = messageBean.content;
            dynamicBean.image = messageBean.image;
            dynamicBean.video = messageBean.video;
            dynamicBean.server = messageBean.roleBean.server;
            dynamicBean.roleId = messageBean.roleBean.roleId;
            dynamicBean.likeNum = messageBean.likeNum;
            dynamicBean.liked = messageBean.liked;
            dynamicBean.wardrobeBean = messageBean.wardrobeBean;
            dynamicBean.roleBean = messageBean.roleBean;
        }
    }

    /**
     * The VIP GM role takes priority for that sender id when one is known. Otherwise a missing
     * nickname or avatar is looked up in the role cache and written back onto this bean, so later
     * calls reuse it.
     */
    public GameRoleBean getGameRoleSender() {
        if ("-1001".equals(fromRoleId) && GameRoleHelper.hasVipGmRole()) {
            return GameRoleHelper.getVipGmRole();
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = GameRoleHelper.getCachedRoleName(this.server, this.fromRoleId);
        }
        if (TextUtils.isEmpty(avatar)) {
            avatar = GameRoleHelper.getCachedAvatar(this.server, this.fromRoleId);
        }
        GameRoleBean sender = new GameRoleBean();
        sender.avatar = this.avatar;

        sender.roleName = this.nickname;
        sender.server = this.server;
        sender.roleId = this.fromRoleId;
        sender.cguid = this.fromCgUid;
        return sender;
    }

    @Override
    public int getDefaultAvatar() {
        // Checks run in order: a GM cguid first, then a system role id, then a GM role id, and
        // finally the default avatar.
        return GameRoleBean.ifGMOfCguid(fromCgUid) ? R.drawable.default_avatar_elf :
                (GameRoleBean.ifSystem(fromRoleId) ? R.drawable.icon_system_message :
                        (GameRoleBean.ifGM(fromRoleId) ? R.drawable.icon_gm_message : R.drawable.default_avatar));
    }

    @Override
    public String getGameAvatar() {
        // A value starting with "http" is already a full address and is returned as is. Otherwise
        // the avatar field holds an id for AvatarLoader.
        if (!TextUtils.isEmpty(avatar) && avatar.startsWith("http")) {
            return avatar;
        }

        if (GameRoleBean.isNPC(fromRoleId)) {
            // NPC avatars are plain integers, and a value that does not parse becomes 0. Other
            // roles go through parseAvatarId.
            return AvatarLoader.getAvatarUrl(NumberUtil.parseInt(this.avatar, 0));
        } else {
            return AvatarLoader.getAvatarUrl(AvatarLoader.parseAvatarId(this.avatar));
        }
    }

    public String getCustomAvatar() {
        return null;
    }

    @Override
    public String toString() {
        return "ChatMessageBean{" +
                "content='" + content + '\'' +
                ", contentType='" + contentType + '\'' +
                ", groupId='" + groupId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", msgSeq=" + msgSeq +
                ", msgTime=" + msgTime +
                ", msgType='" + msgType + '\'' +
                ", chatGroupId='" + chatGroupId + '\'' +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", fromCgUid='" + fromCgUid + '\'' +
                ", fromRoleId='" + fromRoleId + '\'' +
                ", server='" + server + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", toCgUid='" + toCgUid + '\'' +
                ", toRoleId='" + toRoleId + '\'' +
                ", toServer='" + toServer + '\'' +
                ", toAvatar='" + toAvatar + '\'' +
                ", toNickname='" + toNickname + '\'' +
                ", id=" + id +
                ", status=" + status +
                ", recordNew=" + recordNew +
                ", showTime=" + showTime +
                ", ownerRoleId='" + ownerRoleId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", recordBean=" + recordBean +
                ", imageBean=" + imageBean +
                ", emojiBean=" + emojiBean +
                ", groupInfo=" + groupInfo +
                ", dynamicBean=" + dynamicBean +
                ", dynamicBeanJson='" + dynamicBeanJson + '\'' +
                ", readed=" + readed +
                ", isReceive=" + isReceive +
                '}';
    }

    /**
     * Sets only the one field matching the object's type. Null and any other type are ignored, and
     * fields already set for other media types are kept.
     */
    public void setMultiMedia(Object multiMedia) {
        if (multiMedia != null) {
            if (multiMedia instanceof PicInfo) {
                imageBean = (PicInfo) multiMedia;
            } else if (multiMedia instanceof RecordBean) {
                recordBean = (RecordBean) multiMedia;
            } else if (multiMedia instanceof EmojiBean) {
                emojiBean = (EmojiBean) multiMedia;
            }
        }
    }

}
