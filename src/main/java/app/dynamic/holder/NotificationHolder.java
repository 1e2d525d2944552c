/*
 * Renders one unread dynamic notification and opens the matching screen when the row is tapped.
 * onBind stores the row's NotificationBean in a field and switches on its verb code. Codes 21, 14,
 * 12, 15 and 13 each set their own tip and choose which of the title, content text, media preview
 * and avatar icon are visible. onPostClick reads the same stored bean, so it depends on onBind
 * having run for this row, and routes by the same codes. hasMedia decides between the media
 * preview and a text preview.
 */
package app.dynamic.holder;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.image.AvatarLoader;
import app.chat.util.MessageUtil;
import app.chat.util.TextEmojiUtil;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.util2.DateUtils2;
import app.util2.UrlUtils;
import social.databinding.UnreadMessageBindingBase;

import java.util.List;

import jalrotro.component.common.bean.PatternBean;
import jalrotro.component.common.bean.dynamic.NotificationBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.ZoneFollowAndFanActivity;
import jalrotro.module.social.dynamicmh.activity.ZoneNoteDetailActivity;
import com.bumptech.glide.Glide;

/**
 * 动态 通知 消息
 *
 */
public class NotificationHolder extends ItemViewHolder<UnreadMessageBindingBase> {

    /**
     * Replaced on every bind and read by onPostClick; null until the first bind.
     */
    public NotificationBean notificationBean;

    public NotificationHolder(ListState listState, UnreadMessageBindingBase binding) {
        super(listState, binding);
        // Makes a tap anywhere on the row reach onPostClick.
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        ListItem item = adapter.getItems().get(position);
        // The cast throws ClassCastException if a row holding another data type is bound to this
        // holder.
        notificationBean = (NotificationBean) item.getData();
        // Starts empty, so an unknown verb writes an empty tip and clears any tip left by a
        // recycled row.
        String tip = "";
        AvatarLoader.loadAvatar(Glide.with(context), binding.avatar, notificationBean.roleBean);
        switch (notificationBean.verb) {
            // For verb 21 the message's own content is shown as the title, after it is parsed for
            // forwarded messages and a topic pattern.
            case 21:
                tip = context.getString(R.string.dynamic_unread_at_tip);
                binding.avatarIcon.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.VISIBLE);
                //普通文字内容解析
                if (!TextUtils.isEmpty(notificationBean.messageBean.content)) {
                    // The pair holds the text left after parsing and the list of forwarded
                    // messages; both are cast from the raw Pair without checks.
                    Pair pair = MessageUtil.parseForwardMessages(notificationBean.messageBean.content);
                    PatternBean topicBean = MessageUtil.findTopicBean(notificationBean.messageBean.content);
                    String content = (String) pair.first;
                    List forwardMessages = (List) pair.second;
                    // Cleared first, so a blank parse result leaves an empty title instead of text
                    // from a recycled row.
                    binding.titleText.setText("");
                    if (forwardMessages != null && !forwardMessages.isEmpty()) {
                        //有转发消息
                        //单条和多条
                        if (forwardMessages.size() > 1) {
                            SpannableString content1 = MessageUtil.buildForwardSpannable(context, content, forwardMessages, 19);
                            if (!MessageUtil.isBlank(content1)) {
                                TextEmojiUtil.setEmojiTextWithPattern(binding.titleText, content1, topicBean);
                            }
                        } else {
                            SpannableString content1 = MessageUtil.toSpannable(context, content, 19);
                            if (!MessageUtil.isBlank(content1)) {
                                TextEmojiUtil.setEmojiTextWithPattern(binding.titleText, content1, topicBean);
                            }
                        }
                    } else {
                        // With no forwarded messages, the full unparsed content is converted.
                        SpannableString content1 = MessageUtil.toSpannable(context, notificationBean.messageBean.content, 19);
                        if (!MessageUtil.isBlank(content1)) {
                            TextEmojiUtil. setEmojiTextWithPattern(binding.titleText, content1, topicBean);
                        }
                    }
                }
                // A valid image or video URL shows the media preview; otherwise both the preview
                // and the content text are hidden, because this verb already shows the text in the
                // title.
                if (hasMedia(notificationBean)) {
                    binding.unreadImage.setVisibility(View.VISIBLE);
                    binding.contentText.setVisibility(View.GONE);
                    binding.unreadImage.showMessage(notificationBean.messageBean);
                } else {
                    binding.unreadImage.setVisibility(View.GONE);
                    binding.contentText.setVisibility(View.GONE);
                }
                break;
            // For verb 14 the notification's own content is the title, and the message is
            // previewed below it either as media or as text.
            case 14:
                tip = context.getString(R.string.dynamic_unread_comment_tip);
                binding.avatarIcon.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.VISIBLE);
                TextEmojiUtil. setEmojiText(binding.titleText, notificationBean.content);
                if (hasMedia(notificationBean)) {
                    binding.unreadImage.setVisibility(View.VISIBLE);
                    binding.contentText.setVisibility(View.GONE);
                    binding.unreadImage.showMessage(notificationBean.messageBean);

                } else {
                    // The topic pattern is found so that it can be styled when the message content
                    // is shown as text.
                    PatternBean topicBean = MessageUtil.findTopicBean(notificationBean.messageBean.content);
                    binding.unreadImage.setVisibility(View.GONE);
                    binding.contentText.setVisibility(View.VISIBLE);
                    TextEmojiUtil.setEmojiTextWithPattern(binding. contentText, notificationBean.messageBean.content,topicBean);
                }
                break;
            // For verb 12 the avatar icon replaces the title; the message preview follows the same
            // media-or-text choice as verb 14.
            case 12:
                tip = context.getString(R.string.dynamic_unread_like_tip);
                binding.avatarIcon.setVisibility(View.VISIBLE);
                binding.titleText.setVisibility(View.GONE);
                if (hasMedia(notificationBean)) {
                    binding.unreadImage.setVisibility(View.VISIBLE);
                    binding.contentText.setVisibility(View.GONE);
                    binding.unreadImage.showMessage(notificationBean.messageBean);
                } else {
                    PatternBean topicBean = MessageUtil.findTopicBean(notificationBean.messageBean.content);
                    binding.unreadImage.setVisibility(View.GONE);
                    binding.contentText.setVisibility(View.VISIBLE);
                    TextEmojiUtil.setEmojiTextWithPattern(binding. contentText, notificationBean.messageBean.content,topicBean);
                }
                break;
            // For verb 15 the preview widget is always shown through showContent, whatever the
            // media, and the content text is hidden.
            case 15:
                tip = context.getString(R.string.dynamic_unread_note_tip);
                binding.avatarIcon.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.VISIBLE);
                TextEmojiUtil.setEmojiText(binding.titleText, notificationBean.content);

                binding.unreadImage.setVisibility(View.VISIBLE);
                binding.unreadImage.showContent();
                binding.contentText.setVisibility(View.GONE);
                break;
            // For verb 13 only the name, tip and time are shown; the title is INVISIBLE rather
            // than GONE, so it still takes its space in the layout.
            case 13:
                tip = context.getString(R.string.dynamic_unread_follow_tip);
                binding.avatarIcon.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.INVISIBLE);
                binding.unreadImage.setVisibility(View.GONE);
                binding.contentText.setVisibility(View.GONE);
                break;
            // An unknown verb changes no visibility, so the views keep the state left by the row
            // that last used this holder.
            default:
                break;
        }

        // These lines run for every verb, so roleBean is dereferenced on every bind and must be
        // non-null.
        binding.nameText.setText(notificationBean.roleBean.getRoleName());
        // The tip goes into timeText, and the relative time of createTime goes into countText.
        binding.timeText.setText(tip);
        binding.countText.setText(DateUtils2.formatTimeAgo(notificationBean.createTime));
    }

    @Override
    public void onPostClick(View view, int position) {
        // Base click handling runs first; verbs not listed below do nothing more.
        super.onPostClick(view, position);
        switch (notificationBean.verb) {
            // Verb 21 falls through to 12, so both open the dynamic detail route by message id
            // with intentFrom 4.
            case 21:
            // 点赞通知同样打开动态详情
            case 12: {
                // When there is no message or its id is empty, navigation is skipped and the tap
                // does nothing beyond the base handling.
                if (notificationBean.messageBean != null && !TextUtils.isEmpty(notificationBean.messageBean.msgId)) {
                    ARouter.getInstance().build("/social/dynamicmh/DynamicDetail")
                            .withString("intentMessageId", notificationBean.messageBean.msgId)
                            .withInt("intentFrom", 4)
                            .navigation();
                }
                break;
            }
            // Verb 14 opens the same detail route and also passes the comment id under the
            // track-comment key.
            case 14: {
                if (notificationBean.messageBean != null && !TextUtils.isEmpty(notificationBean.messageBean.msgId)) {
                    ARouter.getInstance().build("/social/dynamicmh/DynamicDetail")
                            .withString("intentMessageId", notificationBean.messageBean.msgId)
                            .withString("intent_track_comment", notificationBean.commentId)
                            .withInt("intentFrom", 4)
                            .navigation();
                }
                break;
            }
            // Verb 15 opens the note detail screen by note id through a plain Intent instead of a
            // route.
            case 15: {
                Intent intent = new Intent(context, ZoneNoteDetailActivity.class);
                intent.putExtra("intentNoteId", notificationBean.noteId);
                context.startActivity(intent);
                break;
            }
            // Verb 13 opens the follow and fan screen with the notifier's role bean.
            case 13: {
                Intent intent = new Intent(context, ZoneFollowAndFanActivity.class);
                intent.putExtra("intentBean", notificationBean.roleBean);
                context.startActivity(intent);
                break;
            }
        }
    }


    /**
     * True only when the bean and its message are non-null and either the image or the video is a
     * valid URL according to UrlUtils.
     */
    public final boolean hasMedia(NotificationBean bean) {
        return bean != null && bean.messageBean != null &&
                (UrlUtils.isValidUrl(bean.messageBean.image) || UrlUtils.isValidUrl(bean.messageBean.video));
    }
}
