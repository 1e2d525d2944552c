/*
 * Generic envelope whose payload type T is chosen by the caller; status, message and data map from
 * keys of the same names.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the game feed service: status 200 is success and data carries the answer.
 */
public class GameApiResult<T> {
    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;

    /**
     * Looks only at status, never at data or message.
     */
    public boolean isSuccess() {
        return status == 200;
    }
}
