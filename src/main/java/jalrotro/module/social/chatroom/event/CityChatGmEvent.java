/*
 * Turns a city chat room moderation notification into outcomes for the client. The constructor
 * reads forbid details from the message's packageName JSON, but only when notifyId is
 * NOTIFY_ID_FORBID. isWarningType and isStopService then test the notify id together with
 * forbidType. getText builds the user-facing text and uses getTimeString to render the forbid
 * duration.
 */
package jalrotro.module.social.chatroom.event;

import app.logging.AppLog;

import org.json.JSONObject;

import jalrotro.module.social.chatroom.netcore.utils.CityChatRoomMessageImpl;

public class CityChatGmEvent {
    public CityChatRoomMessageImpl chatRoomMessage;
    // 禁言时长（secs）
    public int forbidTime = 0;
    /**
     * FORBID_TYPE_USE selects the cannot-use-this-feature text and counts as a warning.
     * FORBID_TYPE_SEND only blocks speaking.
     */
    public static final int FORBID_TYPE_USE = 1 ;
    public static final int FORBID_TYPE_SEND = 2 ;
    // 禁言类型
    public int forbidType = 0 ;

    public CityChatGmEvent(CityChatRoomMessageImpl chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        String json = this.chatRoomMessage.packageName;
        // Only a forbid carries forbid details; for other ids forbidTime and forbidType stay 0.
        if (this.chatRoomMessage.notifyId == CityChatRoomMessageImpl.NOTIFY_ID_FORBID) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                this.forbidTime = jsonObject.optInt("forbid_time");
                this.forbidType = jsonObject.optInt("forbid_type");
            } catch (Exception e) {
                // A malformed string is only logged. Both values stay 0, so getText falls back to
                // the use-forbid text with a "0分" duration.
                AppLog.logDebugFormatted("CityChatGmEvent", "getText", "");
            }
        }
    }

    public boolean isWarningType() {
        int id = chatRoomMessage.notifyId;
        // Set-room and kick always count; a forbid counts only with FORBID_TYPE_USE, not for a
        // send-only forbid.
        return id == CityChatRoomMessageImpl.NOTIFY_ID_SET_ROOM || id == CityChatRoomMessageImpl.NOTIFY_ID_KICK
                || (id == CityChatRoomMessageImpl.NOTIFY_ID_FORBID && forbidType == FORBID_TYPE_USE);
    }

    /**
     * Uses the same condition as isWarningType, so every warning notification also stops the
     * service.
     */
    public boolean isStopService() {
        int id = chatRoomMessage.notifyId;
        return id == CityChatRoomMessageImpl.NOTIFY_ID_SET_ROOM || id == CityChatRoomMessageImpl.NOTIFY_ID_KICK
                || (id == CityChatRoomMessageImpl.NOTIFY_ID_FORBID && forbidType == FORBID_TYPE_USE);
    }

    /**
     * Returns an empty string for any notifyId other than set-room, kick or forbid. For a forbid,
     * only FORBID_TYPE_SEND gets the cannot-speak text; any other forbidType, including 0, gets
     * the cannot-use text.
     */
    public String getText() {
        String text = "";
        int id = chatRoomMessage.notifyId;
        switch (id) {
            case CityChatRoomMessageImpl.NOTIFY_ID_SET_ROOM :
                text = "当前聊天室已关闭";
                break;
            case CityChatRoomMessageImpl.NOTIFY_ID_KICK:
                text = "少侠与聊天室的连接被断开，请少侠注意遵守玩家守则，请勿发布不良内容";
                break;
            case CityChatRoomMessageImpl.NOTIFY_ID_FORBID:
                if (forbidType == FORBID_TYPE_SEND) {
                    text = getForbidSendString(forbidTime);
                } else {
                    text = getForbidUseString(forbidTime);
                }
            break;
        }
        return text;
    }

    private String getForbidSendString(int secs){
        return "少侠"+getTimeString(secs)+"时间内无法发言";
    }

    private String getForbidUseString(int secs) {
        return "由于少侠之前行为违反玩家守则，"+getTimeString(secs)+"时间内无法使用此功能";
    }

    /**
     * -1 means permanent. Otherwise whole hours win with truncation, so 5400 gives "1小时". Under an
     * hour it falls back to whole minutes: 90 gives "1分" and 30 gives "0分".
     */
    public String getTimeString(int secs) {
        if (secs == -1 ) {
            return "永久";
        }
        int hours = secs / 3600;
        if (hours > 0) {
            return hours + "小时";
        } else {
            int mins = secs / 60;
            return mins + "分";
        }
    }

}
