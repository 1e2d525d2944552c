/*
 * Holds one like as parsed by Gson: the liking user's role information and the time the like was
 * created.
 */
package jalrotro.component.common.bean.dynamic;

import com.google.gson.annotations.SerializedName;

import jalrotro.component.common.bean.GameRoleBean;

public class MessageLikeBean {

    /**
     * 点赞用户信息
     */
    @SerializedName("user_info")
    public GameRoleBean userBean;

    /**
     * 点赞时间
     */
    @SerializedName("created_time")
    public long createTime;
}
