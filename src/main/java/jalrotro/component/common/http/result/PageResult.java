/*
 * Adds paging fields and a list to CodeResult; getSafeItemList spares callers a null check.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: page is its number (from 0), last is true on the final page.
 */
public class PageResult<T> extends CodeResult {
    @SerializedName("page")
    public int page;
    @SerializedName("last")
    public boolean last;
    @SerializedName("itemList")
    public List<T> itemList;

    /**
     * The items, or an empty list when the answer has none.
     */
    public List<T> getSafeItemList() {
        // Returns the stored list itself, not a copy. The empty list made for a null is never
        // stored, so adding to it changes nothing.
        return itemList == null ? new ArrayList<>() : itemList;
    }
}
