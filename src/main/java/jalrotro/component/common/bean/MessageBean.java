/*
 * Holds one feed message as Gson reads it: content and media, counters, the author as a
 * GameRoleBean under user_info, optional wardrobe, vote and recommended-comment payloads, and a
 * server status and error pair. App code fills the unannotated fields (message type, filters, team
 * space data, selection and forward state), and Gson would map them by field name. Follow and like
 * states are stored as ints. The image check pair implements ImageCheckState.
 */
package jalrotro.component.common.bean;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;

import app.profile.ImageCheckState;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.component.common.bean.video.MatchVideoItem;

public class MessageBean implements ImageCheckState, Serializable {

    @SerializedName(value = "msg_id") public String msgId;
    @SerializedName(value = "image") public String image;
    @SerializedName(value = "video") public String video;
    @SerializedName(value = "content") public String content;
    @SerializedName(value = "top_data") public boolean topData;
    @SerializedName(value = "like_num") public int likeNum;
    @SerializedName(value = "comment_num") public int commentNum;
    @SerializedName(value = "created_time") public long createTime;
    @SerializedName(value = "category") public String category;
    @SerializedName(value = "recent_like") public List<String> recentLike;
    /**
     * Defaults to 1, so a message whose JSON omits following reads as followed.
     */
    @SerializedName(value = "following") public int following = 1;
    @SerializedName(value = "user_info") public GameRoleBean roleBean;
    @SerializedName(value = "liked") public int liked;
    @SerializedName(value = "location_name") public String locationName;
    /**
     * Expected to hold two numbers; see getlocation.
     */
    @SerializedName(value = "location") public List<Double> locationXY;
    @SerializedName(value = "recommend_comment") public CommentBean recommendComment;
    @SerializedName(value = "top_title") public String top_title;

    @SerializedName(value = "error") public String error;
    @SerializedName(value = "status") public int status;
    @SerializedName(value = "bookmarked") public int bookmarked;
    @SerializedName(value = "comment_privacy") public int comment_privacy;
    @SerializedName(value = "avt_data") public WardrobeBean wardrobeBean;
    @SerializedName(value = "vote_data") public VoteBean voteBean;
    /**
     * Holds one of the TYPE_ constants below, and is 0 (TYPE_DYNAMIC_ITEM) when never set.
     */
    public int messageType;
    public DynamicFilter dynamicFilter;
    public TeamSpaceBean teamSpaceBean;
    public MatchVideoItem spaceVideoBean;
    public HashMap<String, GameRoleBean> teamSpaceRoleBeans;
    public static final int TYPE_DYNAMIC_ITEM = 0;
    public static final int TYPE_ZONE_TEAM_GROUP = 2;
    public static final int TYPE_ZONE_TEAM_VIDEO = 3;
    public static final int TYPE_TOPIC_TOP = 4;
    public boolean selected = false;
    public HashMap<String, VoteBean> forwardVoteBeanMap = new HashMap<>();
    public String forwardMsgId;
    private boolean imageCheckOk;
    private String imageCheckTokenUrl;
    public ArticleForwardBean articledBean;

    /**
     * Only exactly 1 counts as true for followed and liked. Any other stored value reads as false.
     */
    public boolean followed() {
        return following == 1;
    }

    public void setFollow(boolean follow) {
        this.following = follow ? 1 : 0;
    }

    public boolean liked() {
        return liked == 1;
    }

    public void setLiked(boolean like) {
        this.liked = like ? 1 : 0;
    }

    /**
     * True only for status 400 together with exactly the error text "activity param error".
     */
    public boolean isActivityParamError() {
        return status == 400 && !TextUtils.isEmpty(error) && error.equals("activity param error");
    }

    /**
     * Returns the first two entries as a pair, or null when the list is null or shorter than two.
     * Extra entries are ignored, and null entries pass through.
     */
    public Pair<Double, Double> getlocation() {
        if (locationXY == null || locationXY.size() < 2) {
            return null;
        }
        return new Pair<>(locationXY.get(0), locationXY.get(1));
    }

    /**
     * A message counts as wardrobe content whenever avt_data was present.
     */
    public boolean isWardrobeMessage() {
        return wardrobeBean != null;
    }

    @Override
    public String toString() {
        // roleBean prints as the JSON built by GameRoleBean.toString.
        return "MessageBean{" +
            "msgId='" + msgId + '\'' +
            ", image='" + image + '\'' +
            ", video='" + video + '\'' +
            ", content='" + content + '\'' +
            ", topData=" + topData +
            ", likeNum=" + likeNum +
            ", commentNum=" + commentNum +
            ", createTime=" + createTime +
            ", category='" + category + '\'' +
            ", recentLike=" + recentLike +
            ", following=" + following +
            ", roleBean=" + roleBean +
            ", liked=" + liked +
            ", locationName='" + locationName + '\'' +
            ", locationXY=" + locationXY +
            ", recommendComment=" + recommendComment +
            ", error='" + error + '\'' +
            ", status=" + status +
            ", bookmarked=" + bookmarked +
            ", top_title='" + top_title + '\'' +
            ", wardrobeBean=" + wardrobeBean +
            ", voteBean=" + voteBean +
            ", messageType=" + messageType +
            ", dynamicFilter=" + dynamicFilter +
            ", teamSpaceBean=" + teamSpaceBean +
            ", spaceVideoBean=" + spaceVideoBean +
            ", teamSpaceRoleBeans=" + teamSpaceRoleBeans +
            ", selected=" + selected +
            ", forwardVoteBeanMap=" + forwardVoteBeanMap +
            ", forwardMsgId='" + forwardMsgId + '\'' +
            ", imageCheckOk=" + imageCheckOk +
            ", imageCheckTokenUrl='" + imageCheckTokenUrl + '\'' +
            ", articledBean=" + articledBean +
            '}';
    }

    @Override
    public boolean isImageCheckOk() {
        return imageCheckOk;
    }

    /**
     * One-way flag: nothing here sets it back to false.
     */
    @Override
    public void setImageCheckOk() {
        this.imageCheckOk = true;
    }

    @Override
    public String getImageCheckTokenUrl() {
        return imageCheckTokenUrl;
    }

    @Override
    public void setImageCheckTokenUrl(String url) {
        this.imageCheckTokenUrl = url;
    }
}
