/*
 * Serializable holder for a push message's extra payload: a type string meant to be compared with
 * the TYPE_ constants, plus free-form data and detail strings. toString renders all three fields
 * for logging.
 */
package jalrotro.component.push;

import java.io.Serializable;

public class NgPushExtBean implements Serializable {

    public String type;
    public String data;
    public String detail;

    public static final String TYPE_CHAT = "CHAT";//聊天
    public static final String TYPE_CRONTAB = "CRONTAB";//系统通知
    public static final String TYPE_TOPIC_ADD_COMMENT = "TOPIC_ADD_COMMENT";//评论
    public static final String TYPE_TOPIC_ADD_LIKE = "TOPIC_ADD_LIKE";//点赞
    public static final String TYPE_TOPIC_AT_UIDS = "TOPIC_AT_UIDS";//@
    public static final String TYPE_TOPIC_FOCUS_USER = "TOPIC_FOCUS_USER";//关注
    public static final String TYPE_DYNAMIC = "DYNAMIC";//动态
    public static final String TYPE_FORUM = "FORUM";//社区帖子相关

    @Override
    public String toString() {
        return "NgPushExtBean{" +
                "type='" + type + '\'' +
                ", data='" + data + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
