/*
 * Gson model of a reply's code and message. Any code but 200 counts as failure, including a
 * missing code, which reads as 0.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

/**
 * Answer that carries only an outcome: code 200 is success.
 */
public class CodeResult {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;

    public boolean isOk() {
        return code == 200;
    }
}
