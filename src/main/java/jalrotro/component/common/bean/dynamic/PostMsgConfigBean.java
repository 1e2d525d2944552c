/*
 * Collects what is needed to publish a post or keep it as a draft: text, media, location, link,
 * reply target, theme, wardrobe, article and vote. Images exist in two forms, imageData as local
 * Media items and images as a JSON array string of addresses. addVideoCover keeps the two in step
 * by replacing both with a single cover. The has and can methods tell callers which optional parts
 * are present, and getVoteData turns the vote into JSON text.
 */
package jalrotro.component.common.bean.dynamic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import jalrotro.component.common.bean.ArticleForwardBean;
import jalrotro.component.common.bean.VoteBean;
import jalrotro.component.common.bean.WardrobeBean;
import jalrotro.component.common.image.bean.Media;

public class PostMsgConfigBean implements Serializable {

    public String xyqToken;

    public String eqid;

    /**
     * 图片上传的本地地址
     */
    public List<Media> imageData = new ArrayList<>();
    /**
     * 图片地址列表（JSON数组）
     */
    public String images;

    /**
     * 视频地址
     */
    public String video;

    /**
     * 分类
     */
    public String category;

    /**
     * 语音地址
     */
    public String voiceUrl;

    /**
     * 内容
     */
    public String content;

    /**
     * 经度
     */
    public Double x;

    /**
     * 纬度
     */
    public Double y;

    /**
     * 地点文字
     */
    public String locationName;

    public String atUids;

    /**
     * 分享链接相关
     */
    public PostMsgLinkBean msgLinkBean;

    /**
     * 回复实体
     */
    public MessageReplyBean replyBean;

    /**
     * 草稿保存时间
     */
    public long draftTime;

    /**
     * 主题实体
     */
    public ThemeBean themeBean;

    /**
     * 本地Id
     */
    public int id = -1;
    /**
     * 今日衣橱信息
     */
    public WardrobeBean wardrobeBean;

    /**
     * 文章分享信息
     */
    public ArticleForwardBean articleBean;

    public VoteBean voteBean;

    public String getVoteData() {
        if (voteBean == null) {
            return null;
        }
        // Null when there is no vote; otherwise the text of toJSONObject2.
        return voteBean.toJSONObject2().toString();
    }

    public boolean hasImages() {
        // hasImages and canUploadImages give different answers only for wardrobe posts.
        return imageData != null && !imageData.isEmpty();
    }

    public boolean canUploadImages() {
        // 为今日衣橱
        if (wardrobeBean != null && wardrobeBean.createAvtMessage) {
            // When wardrobeBean.createAvtMessage is set, more than one image is required, so a
            // single image returns false. Otherwise one image is enough.
            return imageData != null && !imageData.isEmpty() && imageData.size() > 1;
        }

        return imageData != null && !imageData.isEmpty();
    }

    public boolean hasReplyData() {
        return replyBean != null;
    }

    public boolean hasLinkData() {
        // A link bean whose linkUrl is empty, for example after releaseLink, counts as no link.
        return msgLinkBean != null && msgLinkBean.hasLink();
    }

    /**
     * 用视频封面替换图片列表
     */
    public void addVideoCover(String url) {
        // Clears the existing list instead of replacing it, so any other holder of the same list
        // sees the change.
        if (imageData == null) {
            imageData = new ArrayList<>();
        } else {
            imageData.clear();
        }
        Media media = Media.createRemoteImage(url);
        imageData.add(media);
        // For a cover address c, images becomes the JSON text ["c"], matching the single Media
        // item in imageData.
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(url);
            images = jsonArray.toString();
        } catch (Exception ignored) {
        }
    }

    @Override
    public String toString() {
        return "PostMsgConfigBean{" +
                "xyqToken='" + xyqToken + '\'' +
                ", eqid='" + eqid + '\'' +
                ", imageData=" + imageData +
                ", images='" + images + '\'' +
                ", video='" + video + '\'' +
                ", category='" + category + '\'' +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", content='" + content + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", locationName='" + locationName + '\'' +
                ", atUids='" + atUids + '\'' +
                ", msgLinkBean=" + msgLinkBean +
                ", replyBean=" + replyBean +
                ", draftTime=" + draftTime +
                ", themeBean=" + themeBean +
                ", id=" + id +
                ", wardrobeBean=" + wardrobeBean +
                ", articleBean=" + articleBean +
                ", voteBean=" + voteBean +
                '}';
    }
}
