/*
 * Gson mapping of a uqid paired with a host string.
 */
package jalrotro.component.common.bean;

import com.google.gson.annotations.SerializedName;

public class NgPushHost {
    @SerializedName(value = "uqid") public String uqid;
    @SerializedName(value = "host") public String host;
}
