/*
 * Maps one paged screenshot response from JSON via Gson: a status code and message, paging totals
 * and flags, and the page's GameImageBean items.
 */
package jalrotro.module.mine.http.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jalrotro.module.mine.bean.GameImageBean;

public class GameScreenshotResult {

    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("totalElements")
    public int totalElements;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("number")
    public int number;
    @SerializedName("itemList")
    public List<GameImageBean> itemList;
    @SerializedName("hasNext")
    public boolean hasNext;

    @SerializedName("hasPrevious")
    public boolean hasPrevious;

    /**
     * Only code 200 counts as success; any other value fails, including the default 0 when the
     * field is absent.
     */
    public boolean isSuccess() {
        return code == 200;
    }
}
