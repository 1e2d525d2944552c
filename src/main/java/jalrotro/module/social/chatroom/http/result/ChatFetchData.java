/*
 * Parses the data object of a chat fetch response into paging fields and two message lists. The
 * list field keeps only messages that pass isValid; each of these then runs checkValidEvalFunc and
 * is logged. Every eventMsgList entry is added without filtering. A null data object yields false,
 * zero values and empty lists. The Gson SerializedName annotations also let Gson fill the class.
 */
package jalrotro.module.social.chatroom.http.result;

import com.google.gson.annotations.SerializedName;

import app.logging.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotro.module.social.chat.bean.ChatMessageBean;

public class ChatFetchData implements Serializable {
    @SerializedName("isRemain")
    public boolean isRemain;
    @SerializedName("lastMsgSeq")
    public long lastMsgSeq;
    /**
     * Read by parse from lastUserMsgSeq and lastGroupMsgSeq, and 0 when those keys are absent.
     */
    public long lastUserMsgSeq;
    public long lastGroupMsgSeq;
    @SerializedName("list")
    public List<ChatMessageBean> list = new ArrayList<>();
    @SerializedName("eventMsgList")
    public List<ChatMessageBean> eventMsgList = new ArrayList<>();

    public static ChatFetchData parse(JSONObject dataObj) {
        ChatFetchData fetchData = new ChatFetchData();
        if (dataObj != null) {
            fetchData.isRemain = dataObj.optBoolean("isRemain");
            fetchData.lastMsgSeq = dataObj.optLong("lastMsgSeq");
            fetchData.lastUserMsgSeq = dataObj.optLong("lastUserMsgSeq");
            fetchData.lastGroupMsgSeq = dataObj.optLong("lastGroupMsgSeq");
            JSONArray poiArray = dataObj.optJSONArray("list");
            if (poiArray != null && poiArray.length() > 0) {
                for (int i = 0; i < poiArray.length(); i++) {
                    JSONObject o = poiArray.optJSONObject(i);
                    ChatMessageBean bean = ChatMessageBean.parse(o);
                    // Invalid messages are dropped silently, so list can be shorter than the
                    // response array.
                    if (bean.isValid()) {
                        bean.checkValidEvalFunc();
                        fetchData.list.add(bean);
                        AppLog.logDebugScoped("FetchChatMessage",bean.toString());
                    }
                }
            }
            JSONArray evenArray = dataObj.optJSONArray("eventMsgList");;
            if (evenArray != null && evenArray.length() > 0) {
                for (int i = 0; i < evenArray.length(); i++) {
                    JSONObject o = evenArray.optJSONObject(i);
                    // Event messages skip the isValid check and are kept exactly as parsed.
                    ChatMessageBean bean = ChatMessageBean.parse(o);
                    fetchData.eventMsgList.add(bean);
                }
            }
        }

        return fetchData;
    }

    @Override
    public String toString() {
        return "ChatFetchData{" +
                "isRemain=" + isRemain +
                ", lastMsgSeq=" + lastMsgSeq +
                ", lastUserMsgSeq=" + lastUserMsgSeq +
                ", lastGroupMsgSeq=" + lastGroupMsgSeq +
                ", list=" + list +
                ", eventMsgList=" + eventMsgList +
                '}';
    }
}
