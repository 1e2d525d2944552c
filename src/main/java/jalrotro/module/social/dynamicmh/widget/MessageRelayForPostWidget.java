/*
 * Compact preview of a message: "@" plus the author's role name, the formatted text content, a
 * cover thumbnail, and a tap that opens the message detail screen. bind does nothing when the bean
 * or its role is null. The content is split by MessageUtil.parseForwardMessages into text and
 * forwarded messages: more than one forwarded message uses buildForwardSpannable, while one
 * forwarded message or none uses toSpannable, each with the limit 5. The cover prefers the video
 * field, then the first entry of a JSON list in image, then the raw image string, and falls back
 * to the role's avatar.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import image.picker.view.ImageUrlUtil;
import app.image.AvatarLoader;
import app.chat.util.MessageUtil;
import app.chat.util.TextEmojiUtil;
import app.util2.GsonUtil2;
import social.databinding.PhotoNickContentBinding;

import java.util.List;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.PatternBean;
import jalrotro.module.social.R;

public class MessageRelayForPostWidget extends androidx.constraintlayout.widget.ConstraintLayout {
    public PhotoNickContentBinding binding;
    public MessageRelayForPostWidget(Context context) {
        this(context, null);
    }

    public MessageRelayForPostWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageRelayForPostWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_message_relay_for_post_layout, this, true);
    }

    public void bind(MessageBean bean) {
        // A null bean or role leaves the views with whatever an earlier bind put there.
        if (bean != null && bean.roleBean != null) {
            final String content = "@" + bean.roleBean.getRoleName();
            binding.nick.setText(content);

            // Cleared first so text from an earlier bind does not remain when the new content is
            // empty or its spannable turns out blank.
            binding.gifContent.setText("");
            if (!TextUtils.isEmpty(bean.content)) {
                Pair<String, List<MessageBean>> message = MessageUtil.parseForwardMessages(bean.content);
                String text = message.first;
                List<MessageBean> messageBeanList = message.second;
                // The topic pattern comes from the parsed text, and all three branches apply it,
                // including plain messages that are rendered from bean.content.
                PatternBean ptnBean = MessageUtil.findTopicBean(text);

                if (messageBeanList != null && !messageBeanList.isEmpty()) {
                    // 是转发或合并转发
                    if (messageBeanList.size() > 1) {
                        // 合并转发
                        SpannableString spannable = MessageUtil.buildForwardSpannable(getContext(), text, messageBeanList, 5);
                        if (!MessageUtil.isBlank(spannable)) {
                            TextEmojiUtil.setEmojiTextWithPattern(binding.gifContent, spannable, ptnBean);
                        }
                    } else {
                        // 单条转发
                        SpannableString spannable = MessageUtil.toSpannable(getContext(), text, 5);
                        if (!MessageUtil.isBlank(spannable)) {
                            TextEmojiUtil.setEmojiTextWithPattern(binding.gifContent, spannable, ptnBean);
                        }
                    }
                } else {
                    // 普通消息
                    SpannableString spannable = MessageUtil.toSpannable(getContext(), bean.content, 5);
                    if (!MessageUtil.isBlank(spannable)) {
                        TextEmojiUtil.setEmojiTextWithPattern(binding.gifContent, spannable, ptnBean);
                    }
                }
            }
            String coverImage = null;
            // The video field is used directly as the cover URL.
            if (!TextUtils.isEmpty(bean.video)) {
                coverImage = bean.video;
            } else if (!TextUtils.isEmpty(bean.image)) {
                // image can hold a JSON list: "[\"a.jpg\",\"b.jpg\"]" gives "a.jpg". When parsing
                // yields no list or an empty one, the raw string is used as the URL.
                List<String> images = GsonUtil2.fromJsonType(bean.image, new TypeToken<List<String>>() {});
                if (images != null && images.size() > 0) {
                    coverImage = images.get(0);
                } else {
                    coverImage = bean.image;
                }
            }
            // 封面
            if (!TextUtils.isEmpty(coverImage)) {
                ImageUrlUtil.loadImage(getContext(), coverImage, binding.photo, R.drawable.default_img_120_120);
            } else {
                // With no video or image, the author's avatar fills the thumbnail.
                AvatarLoader.loadAvatar(Glide.with(getContext()), binding.photo, bean.roleBean);
            }
            // Replaces any earlier listener on each bind; taps do nothing when msgId is empty,
            // otherwise they open the detail route with intentFrom 7.
            binding.getRoot().setOnClickListener((View v) -> {
                if (!TextUtils.isEmpty(bean.msgId)) {
                    ARouter.getInstance().build("/social/dynamicmh/DynamicDetail")
                            .withString("intentMessageId", bean.msgId)
                            .withInt("intentFrom", 7)
                            .navigation();
                }
            });
        }
    }
}
