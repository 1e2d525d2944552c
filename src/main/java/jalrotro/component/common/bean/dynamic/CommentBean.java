/*
 * Models one comment on a post as exchanged through Gson: counters, the author's role, the
 * replied-to role, and an image review state used through ImageCheckState. createCommentBean
 * builds a comment created on this device, with zero counts, the current role and a creation time
 * in seconds. The liked field is an int where 1 means liked; setLike and liked() convert it to and
 * from a boolean. isActionAfterBlack recognizes a rejected action from its status and error text.
 */
package jalrotro.component.common.bean.dynamic;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.profile.ImageCheckState;
import app.chat.util.GameRoleHelper;

import java.io.Serializable;

import jalrotro.component.common.bean.GameRoleBean;

public class CommentBean implements ImageCheckState, Serializable {
    public static CommentBean createCommentBean(String id, String content, String image){
        CommentBean commentBean = new CommentBean();
        commentBean.commentId = id;
        commentBean.content = content;
        commentBean.roleBean = GameRoleHelper.getCurrentRoleOrEmpty();
        commentBean.likeNum = 0;
        commentBean.commentedRoleBean = null;
        // Seconds since the epoch, from the millisecond clock divided by 1000.
        commentBean.createTime = System.currentTimeMillis() / 1000;
        commentBean.commentNum = 0;
        commentBean.image = image;
        commentBean.liked = 0;
        return commentBean;
    }
    /**
     * 评论id
     */
    @SerializedName("comment_id")
    public String commentId;

    /**
     * 评论图片地址
     */
    @SerializedName("image")
    public String image;

    /**
     * 评论点赞数
     */
    @SerializedName("like_num")
    public int likeNum;

    /**
     * 自己是否点赞
     */
    @SerializedName("liked")
    public int liked;

    /**
     * 评论内容
     */
    @SerializedName("content")
    public String content;

    /**
     * 评论时间
     */
    @SerializedName("created_time")
    public long createTime;

    /**
     * 评论数量
     */
    @SerializedName("comment_num")
    public int commentNum;

    /**
     * 回复用户角色信息
     */
    @SerializedName("commented_user_info")
    public GameRoleBean commentedRoleBean;

    /**
     * 评论用户角色信息
     */
    @SerializedName("user_info")
    public GameRoleBean roleBean;

    @SerializedName("status")
    public int status;

    @SerializedName("error")
    public String error;

    public boolean liked() {
        return liked == 1;
    }

    /**
     * These two fields carry no SerializedName and are filled through the ImageCheckState setters;
     * setImageCheckOk can only set the flag to true, never back to false.
     */
    private boolean imageCheckOk;
    private String imageCheckTokenUrl;

    @Override
    public boolean isImageCheckOk() {
        return imageCheckOk;
    }

    @Override
    public String getImageCheckTokenUrl() {
        return imageCheckTokenUrl;
    }

    @Override
    public void setImageCheckTokenUrl(String url) {
        imageCheckTokenUrl = url;
    }

    @Override
    public void setImageCheckOk() {
        imageCheckOk = true;
    }

    public void setLike(boolean like) {
        liked = like? 1 : 0;
    }

    public boolean isActionAfterBlack() {
        // Requires both status 550 and error exactly equal to "uid in black_list".
        // TextUtils.isEmpty rules out null before equals is called.
        return status == 550 && !TextUtils.isEmpty(error) && error.equals("uid in black_list");
    }
}
