/*
 * Leaderboard reply adding the ranked vote_list entries and a separate user_info entry, held as
 * myItem, to the base reply fields.
 */
package jalrotro.module.social.cxmd.http.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jalrotro.module.social.cxmd.bean.CXMDUserItem;

public class LeaderboardResult extends CXMDResult {
    @SerializedName("vote_list")
    public List<CXMDUserItem> votes;
    @SerializedName("user_info")
    public CXMDUserItem myItem;
}
