/*
 * Parses a chat fetch response string into its code and a ChatFetchData. isOk accepts the result
 * only when code is 200 and data exists.
 */
package jalrotro.module.social.chatroom.http.result;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ChatFetchResult {
    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public ChatFetchData data;

    /**
     * Malformed JSON leaves code 0 and data null. A missing "data" key still yields a non-null,
     * empty ChatFetchData, so isOk then depends on code alone.
     */
    public static ChatFetchResult parse(String jsonString) {
        ChatFetchResult result = new ChatFetchResult();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            result.code = jsonObject.optInt("code");
            JSONObject dataObj = jsonObject.optJSONObject("data");
            result.data = ChatFetchData.parse(dataObj);
        } catch (Exception e) {

        }
        return result;
    }

    public boolean isOk() {
        return code == 200 && data != null;
    }

}
