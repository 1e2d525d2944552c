/*
 * Gson-mapped reply base holding the success flag, message and total_num count inherited by each
 * result subclass.
 */
package jalrotro.module.social.cxmd.http.result;

import com.google.gson.annotations.SerializedName;

public class CXMDResult {
    @SerializedName("success")
    public boolean success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("total_num")
    public int totalNum;
}
