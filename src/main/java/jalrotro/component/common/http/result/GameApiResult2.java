/*
 * Uses the same status-200 rule as GameApiResult, but data is read as a list and no message is
 * kept.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Game feed answer whose data is a plain list (searches, categories).
 */
public class GameApiResult2<T> {
    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public List<T> data;

    public boolean isSuccess() {
        return status == 200;
    }
}
