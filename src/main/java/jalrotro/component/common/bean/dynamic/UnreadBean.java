/*
 * Carries the unread total that Gson parses from total_num.
 */
package jalrotro.component.common.bean.dynamic;

import com.google.gson.annotations.SerializedName;

public class UnreadBean {

    @SerializedName("total_num")
    public int totalNum;
}
