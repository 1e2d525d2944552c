/*
 * Presents a saved post draft for display by reading its PostMsgConfigBean: the forwarded
 * content's author, title and image, and the draft's own first media path. Where a draft forwards
 * something, the article is checked before the reply, so an article wins if both are set. Each
 * getter falls back to an empty string, and every method dereferences the wrapped bean, so it must
 * not be null.
 */
package jalrotro.module.mine.bean;

import android.text.TextUtils;

import app.config.ApiHosts;

import java.util.List;

import jalrotro.component.common.bean.ArticleForwardBean;
import jalrotro.component.common.bean.dynamic.MessageReplyBean;
import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;
import jalrotro.component.common.image.bean.Media;

public class DraftBean {

    public PostMsgConfigBean postMsgConfigBean;

    public DraftBean(PostMsgConfigBean postMsgConfigBean) {
        this.postMsgConfigBean = postMsgConfigBean;
    }

    public String getAuthor() {
        if (postMsgConfigBean.articleBean != null) {
            return postMsgConfigBean.articleBean.nickname;
        }
        if (postMsgConfigBean.replyBean != null) {
            return postMsgConfigBean.replyBean.roleName;
        }
        return "";
    }

    /**
     * A reply's image is chosen in this order: its own image, then the avatar image URL, then a
     * URL built from the avatar key under the resource host. For example, key 7 gives resourceHost
     * + "avatar/avatar_7.png".
     */
    public String getForwardImgUrl() {
        if (postMsgConfigBean.articleBean != null) {
            return postMsgConfigBean.articleBean.imageUrl;
        }
        if (postMsgConfigBean.replyBean != null) {
            if (!TextUtils.isEmpty(postMsgConfigBean.replyBean.image)) {
                return postMsgConfigBean.replyBean.image;
            }
            if (!TextUtils.isEmpty(postMsgConfigBean.replyBean.roleAvatarImg)) {
                return postMsgConfigBean.replyBean.roleAvatarImg;
            }
            if (!TextUtils.isEmpty(postMsgConfigBean.replyBean.roleAvatar)) {
                return String.format(ApiHosts.resourceHost + "avatar/avatar_%s.png", postMsgConfigBean.replyBean.roleAvatar);
            }
        }
        return "";
    }

    /**
     * The draft's video wins over its images; with no video, only the first image's path is
     * returned.
     */
    public String getMediaPath() {
        if (!TextUtils.isEmpty(this.postMsgConfigBean.video)) {
            return this.postMsgConfigBean.video;
        }
        if (this.postMsgConfigBean.imageData != null && !this.postMsgConfigBean.imageData.isEmpty()) {
            return this.postMsgConfigBean.imageData.get(0).path;
        }
        return "";
    }

    /**
     * Reply text is cut before its first "//", so "nice//quoted text" gives "nice". A null reply
     * content is returned as null, not as an empty string.
     */
    public String getTitle() {
        if (postMsgConfigBean.articleBean != null) {
            return postMsgConfigBean.articleBean.title;
        }
        if (postMsgConfigBean.replyBean != null) {
            String content = postMsgConfigBean.replyBean.content;
            if (!TextUtils.isEmpty(content)) {
                if (content.contains("//")) {
                    int i = content.indexOf("//");
                    content = content.substring(0, i);
                }
            }
            return content;
        }
        return "";
    }

    public boolean hasForward() {
        if (postMsgConfigBean.replyBean != null) {
            return true;
        }
        return postMsgConfigBean.articleBean != null;
    }

    @Override
    public String toString() {
        return "DraftBean{" +
                "postMsgConfigBean=" + postMsgConfigBean +
                '}';
    }
}
