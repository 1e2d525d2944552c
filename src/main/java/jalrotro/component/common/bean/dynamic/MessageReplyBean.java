/*
 * Describes the post being replied to: the reply id, the replying role's identity and avatar
 * fields, and the post's text, image and video. Only tpuid, role_name, content, image and video
 * have SerializedName keys. msgId, roleAvatar, roleAvatarImg and rolePhoto map under their own
 * field names when Gson reads them.
 */
package jalrotro.component.common.bean.dynamic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageReplyBean implements Serializable {
    /**
     * 回复id
     */
    public String msgId;

    /**
     * 回复者游戏角色id
     */
    @SerializedName("tpuid")
    public String tpuid;

    /**
     * 回复者游戏角色区域
     */
    public String roleAvatar;

    /**
     * 回复者游戏角色名字
     */
    @SerializedName("role_name")
    public String roleName;

    /**
     * 回复者游戏角色头像
     */
    public String roleAvatarImg;

    /**
     * 回复者游戏角色头框
     */
    public String rolePhoto;

    /**
     * 动态内容
     */
    @SerializedName("content")
    public String content;

    /**
     * 动态图片
     */
    @SerializedName("image")
    public String image;

    /**
     * 动态视频
     */
    @SerializedName("video")
    public String video;

    @Override
    public String toString() {
        // Prints all nine fields, so a log shows which of content, image and video are set.
        return "MessageReplyBean{" +
                "image='" + image + '\'' +
                ", video='" + video + '\'' +
                ", content='" + content + '\'' +
                ", tpuid='" + tpuid + '\'' +
                ", roleName='" + roleName + '\'' +
                ", msgId='" + msgId + '\'' +
                ", roleAvatarImg='" + roleAvatarImg + '\'' +
                ", roleAvatar='" + roleAvatar + '\'' +
                ", rolePhoto='" + rolePhoto + '\'' +
                '}';
    }
}
