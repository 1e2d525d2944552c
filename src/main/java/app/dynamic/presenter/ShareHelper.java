/*
 * Builds share data for one target object, either a post (MessageBean) or a topic (TopicBean), and
 * carries out the chosen share action. onShareItemClick picks the builder from targetType: 1 for
 * topics, any other value for posts. It then copies the web link, starts a video download, or
 * passes the fields to ShareLauncher. sendToChat forwards a post as a single chat message. Given a
 * target of the wrong type, a builder returns a ShareInfo2 holding only the action tag.
 */
package app.dynamic.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import app.chat.util.GameRoleHelper;
import app.chat.util.MessageUtil;
import app.chat.util.ShareLauncher;
import app.storage.KvStore;
import app.util2.GsonUtil2;
import app.dynamic.helper.DynamicHolderFactory;

import java.util.List;

import social.chat.forward.ForwardUtils;
import social.contract.Refreshable;
import social.dynamic.preview.ShareDialog;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.TopicBean;
import jalrotro.component.common.model.VideoDownloadModel;
import jalrotro.module.social.chat.bean.ChatMessageBean;

public class ShareHelper {

    /**
     * Values 0 and 2 select different chat tags in sendToChat; 1 selects the topic builder in
     * onShareItemClick.
     */
    public final int targetType;
    public final Object target;
    public final Context context;
    /**
     * Refreshed after every sendToChat call, whether or not a message was sent.
     */
    public final Refreshable listener;


    public ShareHelper(Context context, int targetType, Object target, Refreshable listener) {
        this.context = context;
        this.target = target;
        this.targetType = targetType;
        this.listener = listener;
    }

    public final ShareDialog.ShareInfo2 buildPostShare(String type) {
        ShareDialog.ShareInfo2 shareInfo = new ShareDialog.ShareInfo2();
        // The action tag is stored in videoUrl and later passed to ShareLauncher.share as its
        // first argument.
        shareInfo.videoUrl = type;
        if (target != null && target instanceof MessageBean) {
            MessageBean data = (MessageBean) target;

            // The title is the content converted by MessageUtil.toSpannable with 18. When that
            // text is blank or the content is empty, a fixed title is chosen by media: video
            // first, then image, then a generic one.
            if (!TextUtils.isEmpty(data.content)) {
                SpannableString spannableString = MessageUtil.toSpannable(context, data.content, 18);
                if (!MessageUtil.isBlank(spannableString)) {
                    shareInfo.title = spannableString.toString();
                } else {
                    if (!TextUtils.isEmpty(data.video)) {
                        shareInfo.title = "分享视频";
                    } else if (!TextUtils.isEmpty(data.image)) {
                        shareInfo.title = "分享图片";
                    } else {
                        shareInfo.title = "分享动态";
                    }
                }
            } else {
                if (!TextUtils.isEmpty(data.video)) {
                    shareInfo.title = "分享视频";
                } else if (!TextUtils.isEmpty(data.image)) {
                    shareInfo.title = "分享图片";
                } else {
                    shareInfo.title = "分享动态";
                }
            }
            shareInfo.content = "来自梦幻西游动态";
            // When the role has a name, it is added to the fixed source line.
            if (data.roleBean != null && !TextUtils.isEmpty(data.roleBean.roleName)) {
                shareInfo.content = "来自 " + data.roleBean.roleName + " 梦幻西游动态";
            }

            // image is parsed as a JSON string list and its first entry is used. If parsing gives
            // null or an empty list, the raw image string is used instead. Without an image, the
            // role's avatar is used, then its game avatar; with no role, linkUrl stays unset.
            if (!TextUtils.isEmpty(data.image)) {
                List<String> imgList = GsonUtil2.fromJsonType(data.image, new TypeToken<List<String>>() {
                });
                if (imgList == null || imgList.size() == 0) {
                    shareInfo.linkUrl = data.image;
                } else {
                    shareInfo.linkUrl = imgList.get(0);
                }
            } else if (data.roleBean != null && !TextUtils.isEmpty(data.roleBean.avatarImg)) {
                shareInfo.linkUrl = data.roleBean.avatarImg;
            } else if (data.roleBean != null) {
                shareInfo.linkUrl = data.roleBean.getGameAvatar();
            }

            // imageUrl holds the web page link, built from the stored web_host value (with a
            // default) plus the current user id and message id; uid 7 and msgId 42 end in
            // ?uid=7&msg_id=42. shareTag keeps the video for the download actions.
            shareInfo.imageUrl = KvStore.getString("web_host", "https://web.helper.example/")
                    + "xyq/webapp/xyq_trends_share/post.html?uid=" + GameRoleHelper.getCurrentTpuid() + "&msg_id=" + data.msgId;
            shareInfo.shareTag = data.video;
        }
        return shareInfo;
    }

    public final ShareDialog.ShareInfo2 buildTopicShare(String type) {
        ShareDialog.ShareInfo2 shareInfo = new ShareDialog.ShareInfo2();
        shareInfo.videoUrl = type;
        if (target != null && target instanceof TopicBean) {
            TopicBean data = (TopicBean) target;

            // Topic titles quote the topic name when there is one. The content is the detail, or
            // empty, and a fixed icon is used when the topic has none.
            if (!TextUtils.isEmpty(data.topic)) {
                shareInfo.title = "梦幻西游助手的 " + "\"" + data.topic + "\" 话题";
            } else {
                shareInfo.title = "梦幻西游助手的话题";
            }
            shareInfo.content = "";
            if (!TextUtils.isEmpty(data.detail)) {
                shareInfo.content = data.detail;
            }
            if (!TextUtils.isEmpty(data.icon)) {
                shareInfo.linkUrl = data.icon;
            } else {
                shareInfo.linkUrl = "https://cdn.helper.example/topic_icon.jpg";
            }

            String shareHost = KvStore.getString("web_host", "https://web.helper.example/");
            // The category parameter uses category, falling back to the topic name when category
            // is empty.
            String topicName = data.category;
            if (TextUtils.isEmpty(topicName)) {
                topicName = data.topic;
            }
            shareInfo.imageUrl = shareHost
                    + "xyq/webapp/xyq_trends_share/topic.html?uid=" + GameRoleHelper.getCurrentTpuid() + "&category=" + topicName;
        }
        return shareInfo;
    }

    public void sendToChat(String accid, String extension, String userRole) {
        if (target != null && target instanceof MessageBean) {
            MessageBean data = (MessageBean) target;
            String content = null;
            // Type 2 uses buildShareTag and type 0 uses buildDefaultTag. Any other type leaves
            // content null, so nothing is sent.
            if (targetType == 2) {
                content = DynamicHolderFactory.buildShareTag(data);
            } else if (targetType == 0) {
                content = DynamicHolderFactory.buildDefaultTag(data);
            }
            if (!TextUtils.isEmpty(content)) {
                // The message is marked as multimedia and carries the post itself before being
                // forwarded to accid.
                ChatMessageBean messageBody = ChatMessageBean.makeSendSingleMessage(accid, extension, userRole, content, null);
                messageBody.makeMultiMedia();
                messageBody.setDynamicData(data);
                ForwardUtils.sendSingleMessage(messageBody, accid, extension, userRole);
            }
        }

        listener.refresh();
    }

    public void onShareItemClick(ShareDialog.ShareAction data) {
        ShareDialog.ShareInfo2 shareInfo = null;
        if (targetType == 2) {
            shareInfo = buildPostShare(data.tag);
        } else if (targetType == 0) {
            shareInfo = buildPostShare(data.tag);
        } else if (targetType == 1) {
            shareInfo = buildTopicShare(data.tag);
        } else {
            shareInfo = buildPostShare(data.tag);
        }
        // CopyLink copies the web page link held in imageUrl. dy and ks download shareTag as mp4,
        // and the cast requires the context to be an Activity. Every other tag goes to
        // ShareLauncher.share.
        if ("CopyLink".equals(data.tag)) {
            ShareLauncher.copyToClipboard(context, shareInfo.imageUrl);
            Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_LONG).show();
        } else if ("dy".equals(data.tag)) {
            VideoDownloadModel.getInstance().startDownload((Activity) context, "dy", "mp4", shareInfo.shareTag);
        } else if ("ks".equals(data.tag)) {
            VideoDownloadModel.getInstance().startDownload((Activity) context, "ks", "mp4", shareInfo.shareTag);
        } else {
            ShareLauncher.share(context, shareInfo.videoUrl, shareInfo.title, shareInfo.content, shareInfo.imageUrl, shareInfo.linkUrl, false);
        }
    }
}
