/*
 * Read-receipt event built from a JSON payload. ChatConversationWidget passes it to every
 * conversation bean, and each bean decides for itself whether the receipt applies.
 */
package jalrotro.module.social.chat.event;

import org.json.JSONObject;

public class MsgReadNoticeEvent {
    public int msgType;
    public String readMsgTime;
    public String toRoleId;
    public String toServer;
    public String fromRoleId;
    public String fromServer;

    /**
     * The payload keys map to fields as follows: usernum to toRoleId, host to toServer, fromNum to
     * fromRoleId and fromHost to fromServer. A missing key leaves msgType at 0 and each string
     * empty.
     */
    public MsgReadNoticeEvent(JSONObject object) {
        msgType = object.optInt("msgType");
        readMsgTime = object.optString("readMsgTime");
        toRoleId = object.optString("usernum", "");
        toServer = object.optString("host", "");
        fromRoleId = object.optString("fromNum", "");
        fromServer = object.optString("fromHost", "");
    }

    @Override
    public String toString() {
        return "MsgReadNoticeEvent{" +
               "msgType=" + msgType +
               ", readMsgTime='" + readMsgTime + '\'' +
               ", toRoleId='" + toRoleId + '\'' +
               ", toServer='" + toServer + '\'' +
               ", fromRoleId='" + fromRoleId + '\'' +
               ", fromServer='" + fromServer + '\'' +
               '}';
    }
}
