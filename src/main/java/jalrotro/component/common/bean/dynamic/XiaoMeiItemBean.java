/*
 * Holds a status code and error text parsed by Gson. Both methods return true in exactly the same
 * case: status 550 with error equal to "uid in black_list", where the empty check rules out null
 * first.
 */
package jalrotro.component.common.bean.dynamic;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class XiaoMeiItemBean {
    @SerializedName("status")
    public int status;

    @SerializedName("error")
    public String error;

    public boolean isExperienceStatus() {
        return status == 550 && !TextUtils.isEmpty(error) && error.equals("uid in black_list");
    }

    public boolean isActionAfterBlack() {
        return status == 550 && !TextUtils.isEmpty(error) && error.equals("uid in black_list");
    }
}
