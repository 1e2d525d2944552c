/*
 * Parses a city chat room enter or leave notification from the message's packageName JSON into the
 * role that moved and an op code, OP_ENTER or OP_EXIT.
 */
package jalrotro.module.social.chatroom.event;

import org.json.JSONObject;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.chatroom.netcore.utils.CityChatRoomMessageImpl;

public class CityChatJoinQuitEvent {
    public static final int OP_EXIT = 0;
    public static final int OP_ENTER = 1;
    public CityChatRoomMessageImpl chatRoomMessage;
    public GameRoleBean user;
    public int op;

    public CityChatJoinQuitEvent(CityChatRoomMessageImpl chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        String json = this.chatRoomMessage.packageName;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String userString = jsonObject.optString("user");
            String pack = jsonObject.optString("title");
            // The "user" value becomes the role's cguid, and "title" is parsed as the
            // pipe-delimited role string. A parse failure leaves user null and op 0, the same
            // value as OP_EXIT.
            user = CityChatRefreshMemberEvent.fromString(userString, pack);
            op = jsonObject.optInt("op");
        } catch (Exception e) {

        }
    }
}
