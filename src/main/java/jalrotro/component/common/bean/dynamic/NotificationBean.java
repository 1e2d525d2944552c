/*
 * Represents one notification parsed by Gson; its verb code says what happened and which of the
 * other fields apply. The VERB_ constants name the known values of verb. commentId and noteId
 * point at the specific comment or note involved.
 */
package jalrotro.component.common.bean.dynamic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;

public class NotificationBean implements Serializable {

    public static final int VERB_AT = 21;
    // 点赞
    public static final int VERB_LIKE = 12;
    // 关注
    public static final int VERB_FOLLOW = 13;
    // 评论
    public static final int VERB_COMMENT = 14;
    public static final int VERB_NOTE = 16;
    // 留言
    public static final int VERB_LEAVE_MESSAGE = 15;

    @SerializedName("verb")
    public int verb;
    /**
     * 评论人的角色信息
     */
    @SerializedName("user_info")
    public GameRoleBean roleBean;
    /**
     * Filled from created_time. CommentBean.createCommentBean fills the same key in seconds.
     */
    @SerializedName("created_time")
    public long createTime;
    /**
     * 评论内容
     */
    @SerializedName("content")
    public String content;
    /**
     * 动态内容
     */
    @SerializedName("msg_info")
    public MessageBean messageBean;
    /**
     * 具体评论的id
     */
    @SerializedName("comment_id")
    public String commentId;
    /**
     * 留言id
     */
    @SerializedName("note_id")
    public String noteId;
}
