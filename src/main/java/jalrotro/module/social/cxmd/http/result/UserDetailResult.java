/*
 * User detail reply: the base fields plus one CXMDUserItem read from the details key.
 */
package jalrotro.module.social.cxmd.http.result;

import com.google.gson.annotations.SerializedName;

import jalrotro.module.social.cxmd.bean.CXMDUserItem;

public class UserDetailResult extends CXMDResult {
    @SerializedName("details")
    public CXMDUserItem mUserItem;
}
