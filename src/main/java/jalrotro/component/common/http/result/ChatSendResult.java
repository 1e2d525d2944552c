/*
 * Gson model of a send reply; when the reply has no number, data stays 0, the default of a long
 * field.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a sent chat message: code 200 is success and data is the message's sequence number.
 */
public class ChatSendResult {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public long data;
}
