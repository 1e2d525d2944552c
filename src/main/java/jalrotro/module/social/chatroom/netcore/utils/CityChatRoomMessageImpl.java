/*
 * Holds one chat-room notification as a serializable value object and sorts it into a kind by
 * notifyId and ext. Plain chat is recognised by notifyId alone. Room settings, kicks, mutes,
 * join/quit and member-list refreshes count only when ext equals EXT_GM.
 */
package jalrotro.module.social.chatroom.netcore.utils;

import java.io.Serializable;

/**
 * @description 聊天室消息对象
 */

public class CityChatRoomMessageImpl implements Serializable {
    /**
     * 聊天
     */
    public static final int NOTIFY_ID_CHAT = 0;
    /**
     * GM：设置聊天室
     */
    public static final int NOTIFY_ID_SET_ROOM = 1;
    /**
     * GM: 踢人消息
     */
    public static final int NOTIFY_ID_KICK = 2;
    /**
     * GM: 禁言消息
     */
    public static final int NOTIFY_ID_FORBID = 3;
    /**
     * GM: 玩家进出消息
     */
    public static final int NOTIFY_JOIN_QUID = 4;
    /**
     * GM：刷新成员列表
     */
    public static final int NOTIFY_REFRESH_MEMBER = 5;
    
    /**
     * Every check except isChatEvent requires ext to equal this marker, and the comparison is
     * case-sensitive.
     */
    public static final String EXT_GM = "GM";

    public String title;//标题
    public String content;//内容
    public String ext;//扩展字段
    public long time;//通知时间
    public int notifyId;
    public String reqId;
    public String packageName;

    public CityChatRoomMessageImpl(String title, String content, String ext, int notifyId, String reqId, long time, String packageName) {
        this.title = title;
        this.content = content;
        this.ext = ext;
        this.notifyId = notifyId;
        this.reqId = reqId;
        this.time = time;
        this.packageName = packageName;
    }

    /**
     * Only notifyId is checked, so a chat message is recognised whatever ext holds, including
     * null.
     */
    public boolean isChatEvent() {
        return notifyId == NOTIFY_ID_CHAT;
    }
    
    public boolean isGMEvent(){
        // Calling equals on the constant means a null ext gives false instead of throwing.
        // Example: notifyId 2 with ext "GM" gives true. notifyId 2 with ext null gives false, and
        // notifyId 4 with ext "GM" also gives false.
        return EXT_GM.equals(ext) && (notifyId == NOTIFY_ID_SET_ROOM || notifyId == NOTIFY_ID_KICK || notifyId == NOTIFY_ID_FORBID);
    }

    public boolean isJoinQuitEvent() {
        return EXT_GM.equals(ext)  && notifyId == NOTIFY_JOIN_QUID;
    }

    public boolean isRefreshMemberEvent() {
        return EXT_GM.equals(ext) && notifyId == NOTIFY_REFRESH_MEMBER;
    }


    @Override
    public String toString() {
        return "CityChatRoomMessageImpl{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", ext='" + ext + '\'' +
                ", time=" + time +
                ", notifyId=" + notifyId +
                ", reqId='" + reqId + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
