/*
 * Gson mapping of one uuid and sign pair, Serializable so it can be passed whole.
 */
package jalrotro.component.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtpItem implements Serializable {
    @SerializedName(value = "uuid") public String uuid;
    @SerializedName(value = "sign") public String sign;
}
