/*
 * topData and list hold the same element type T. totalNum comes from total_num and is kept apart
 * from list's size.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A feed page: pinned entries (top_data), then the page's entries, and the total count.
 */
public class GameResultData<T> {
    @SerializedName("total_num")
    public int totalNum;
    @SerializedName("top_data")
    public List<T> topData;
    @SerializedName("list")
    public List<T> list;
}
