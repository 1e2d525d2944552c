package jalrotro.module.social.chat.bean;

import android.database.Cursor;
import android.text.TextUtils;

import app.profile.AvatarSource;
import app.image.AvatarLoader;
import app.util2.NumberUtil;
import app.chat.data.ChatConversationManager;
import app.chat.data.local.ConversationRepository;
import app.media.model.PicInfo;

import java.io.Serializable;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.RecordBean;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.event.MsgReadNoticeEvent;

/**
 * A chat conversation row as stored locally, together with a summary of its latest message.
 */
public class ChatConversationBean implements Serializable, AvatarSource {

    public long id;
    public String ownerRoleId;
    public String server;
    public String targetId;
    public String name;
    public String avatar;
    /**
     * -1 means no local drawable was chosen, so getDefaultAvatar falls back to the default.
     */
    public int avatarId = -1;
    public int newMsgCount;
    public boolean isTop;
    public int type;
    public String draft;
    /* 消息的信息 */
    public String latestMsgContent;
    public String latestMsgContentType;
    public String latestMsgSenderName;
    public long latestMsgTime;
    public long latestMsgSeq;
    public int latestMsgStatus;
    public String peerCguid;
    public String peerServer;
    public static final int CONVERSATION_USER_GAME = 17;
    public static final int CONVERSATION_GROUP_GAME = 18;
    public static final int CONVERSATION_CITY_ROOM = 22;
    public static final int CONVERSATION_ROOM = 2;
    public static final int CONVERSATION_GUILD_GAME = 21;

    public ChatConversationBean() {
    }

    public static ChatConversationBean getChatConversationBean(Cursor cursor) {
        ChatConversationBean bean = new ChatConversationBean();
        bean.id = cursor.getLong(cursor.getColumnIndex("id"));
        bean.targetId = cursor.getString(cursor.getColumnIndex("targetId"));
        // Older rows may store the peer only in roleIdPeer, so that column is used when targetId
        // is empty.
        if (TextUtils.isEmpty(bean.targetId)) {
            bean.targetId = cursor.getString(cursor.getColumnIndex("roleIdPeer"));
        }
        bean.type = cursor.getInt(cursor.getColumnIndex("type"));
        bean.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        bean.name = cursor.getString(cursor.getColumnIndex("title"));
        bean.ownerRoleId = cursor.getString(cursor.getColumnIndex("roleIdMine"));
        bean.server = cursor.getString(cursor.getColumnIndex("server"));
        bean.latestMsgContent = cursor.getString(cursor.getColumnIndex("content"));
        bean.latestMsgContentType = cursor.getString(cursor.getColumnIndex("contentType"));
        bean.latestMsgTime = cursor.getLong(cursor.getColumnIndex("time"));
        bean.latestMsgStatus = cursor.getInt(cursor.getColumnIndex("status"));
        bean.latestMsgSenderName = cursor.getString(cursor.getColumnIndex("nicknameMine"));

        bean.peerServer = cursor.getString(cursor.getColumnIndex("serverPeer"));
        bean.peerCguid = cursor.getString(cursor.getColumnIndex("cgUidPeer"));

        bean.newMsgCount = cursor.getInt(cursor.getColumnIndex("new"));
        bean.isTop = cursor.getInt(cursor.getColumnIndex("top")) == 1;
        bean.draft = cursor.getString(cursor.getColumnIndex("draft"));
        // City room target ids are stored with one extra leading character, which is stripped
        // here.
        if (CONVERSATION_CITY_ROOM == bean.type) {
            bean.targetId = ConversationRepository.stripFirstChar(bean.targetId);
        }
        String key = cursor.getString(cursor.getColumnIndex("key"));
        // The key column must not be null. Its part before the first '#' is the latest sequence,
        // for example "1234#x" gives 1234; a key without '#' leaves the sequence at 0.
        if (key.contains("#"))
            bean.latestMsgSeq = NumberUtil.toLong(key.split("#")[0], 0L);
        return bean;
    }

    public static String getContentTips(ChatConversationBean latestMessageBean) {
        String latestMsgContentTips = latestMessageBean.latestMsgContent;
        // A null content type leaves the raw content as the tip.
        if(null!=latestMessageBean.latestMsgContentType){
            switch (latestMessageBean.latestMsgContentType) {
                case "TEXT":
                    // The TEXT checks are ordered: picture, then game voice, then emoji, then
                    // dynamic share. The first match wins, and plain text stays unchanged.
                    if (PicInfo.isPic(latestMessageBean.latestMsgContent)) {
                        latestMsgContentTips = "[图片]";
                    } else if (RecordBean.ifGameVoice(latestMessageBean.latestMsgContent)) {
                        latestMsgContentTips = "[语音]";
                    } else if (EmojiBean.ifEmoji(latestMessageBean.latestMsgContent)) {
                        latestMsgContentTips = "[自定义表情]";
                    } else if (DynamicBean.ifDynamic(latestMessageBean.latestMsgContent) || DynamicBean.ifAvtDynamic(latestMessageBean.latestMsgContent)) {
                        latestMsgContentTips = "[动态分享]";
                    }
                    break;
                case "VOICE":
                    latestMsgContentTips = "[语音]";
                    break;
                case "IMAGE":
                    latestMsgContentTips = "[图片]";
                    break;
                default:
            }
        }

        // Group and guild chats put the sender's name first, for example "Tom:[图片]", but only when
        // that name is known.
        if ((latestMessageBean.type == ChatConversationBean.CONVERSATION_GROUP_GAME ||
                latestMessageBean.type == ChatConversationBean.CONVERSATION_GUILD_GAME) && !TextUtils.isEmpty(latestMessageBean.latestMsgSenderName)) {
            latestMsgContentTips = latestMessageBean.latestMsgSenderName + ":" + latestMsgContentTips;
        }
        return latestMsgContentTips;
    }

    @Override
    public String getGameAvatar() {
        // A full http(s) URL is used as it is. NPC avatars are numeric ids, and a non-numeric
        // value gives 0. Anything else goes through the avatar id conversion.
        if (!TextUtils.isEmpty(avatar) && avatar.startsWith("http")) {
            return avatar;
        } else if (type == CONVERSATION_USER_GAME && GameRoleBean.isNPC(targetId)) {
            return AvatarLoader.getAvatarUrl(NumberUtil.toInt(avatar, 0));
        } else {
            return AvatarLoader.getAvatarUrl(AvatarLoader.parseAvatarId(avatar));
        }
    }

    public String getCustomAvatar() {
        return null;
    }

    @Override
    public int getDefaultAvatar() {
        return avatarId > 0 ? avatarId : R.drawable.default_avatar;
    }

    public void handleMsgReadNoticeEvent(MsgReadNoticeEvent event) {
        // Nothing is unread, so there is nothing to clear.
        if (newMsgCount == 0) {
            return;
        }
        // Type 1 must also match the peer server; type 3 matches on role id only. The unread count
        // is cleared only if the read time is at or after the latest message, and an unparsable
        // time counts as 0.
        if (event.msgType == 1) {
            if (event.fromRoleId.equals(targetId) && event.fromServer.equals(peerServer)
                    && NumberUtil.toLong(event.readMsgTime, 0L) >= latestMsgTime) {
                newMsgCount = 0;
                ChatConversationManager.getInstance().clearNewCount(this);
            }
        } else if (event.msgType == 3) {
            if (event.fromRoleId.equals(targetId) && NumberUtil.toLong(event.readMsgTime, 0L) >= latestMsgTime) {
                newMsgCount = 0;
                ChatConversationManager.getInstance().clearNewCount(this);
            }
        }
    }

    public boolean isReceiverMessage(ChatMessageBean messageBean) {
        // Null fields on either side make the match false instead of throwing.
        try {
            return targetId.equals(messageBean.toRoleId)
                    && peerServer.equals(messageBean.toServer);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isSenderMessage(ChatMessageBean messageBean) {
        try {
            return targetId.equals(messageBean.fromCgUid)
                    && peerServer.equals(messageBean.server);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isChannel() {
        // Guild chats, and user chats whose target is a GM, are treated as channels.
        return this.type == CONVERSATION_GUILD_GAME || (this.type == CONVERSATION_USER_GAME && GameRoleBean.ifGM(this.targetId));
    }

    @Override
    public String toString() {
        return "ChatConversationBean{" +
                "id=" + id +
                ", ownerRoleId='" + ownerRoleId + '\'' +
                ", server='" + server + '\'' +
                ", targetId='" + targetId + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarId=" + avatarId +
                ", newMsgCount=" + newMsgCount +
                ", isTop=" + isTop +
                ", type=" + type +
                ", draft='" + draft + '\'' +
                ", latestMsgContent='" + latestMsgContent + '\'' +
                ", latestMsgContentType='" + latestMsgContentType + '\'' +
                ", latestMsgSenderName='" + latestMsgSenderName + '\'' +
                ", latestMsgTime=" + latestMsgTime +
                ", latestMsgSeq=" + latestMsgSeq +
                ", latestMsgStatus=" + latestMsgStatus +
                ", peerCguid='" + peerCguid + '\'' +
                ", peerServer='" + peerServer + '\'' +
                '}';
    }
}
