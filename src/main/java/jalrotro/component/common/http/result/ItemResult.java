/*
 * Adds a generic payload, read from the key item, to CodeResult's fields.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

/**
 * One item: code 200 is success.
 */
public class ItemResult<T> extends CodeResult {
    @SerializedName("item")
    public T item;
}
