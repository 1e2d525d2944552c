/*
 * Shows a message's recommended comment as one line of styled text and hides itself when there is
 * none. The text is a prefix, then the author's nickname, then the comment. An icon is drawn over
 * the prefix. The nickname opens the author's zone page, and the rest of the text and the widget
 * itself open the message detail for that comment. When from is 6 the span taps return early and
 * no widget click listener is set; when from is 4 the widget is hidden.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;

import app.social.spans.CenteredImageSpan;
import app.chat.util.LinkClickMethod;
import app.chat.util.TextEmojiUtil;
import app.social.spans.ListenerLinkSpan;
import app.util2.ScreenUtil;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.module.social.R;

public class MessageHotCommentWidget extends RelativeLayout {
    public TextView hotInfoView;

    public MessageHotCommentWidget(Context context) {
        this(context, null);
    }

    public MessageHotCommentWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageHotCommentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_message_hot_comment_widget, this, true);
        hotInfoView = rootView.findViewById(R.id.hot_info);
    }


    public void bindHotComment(MessageBean bean, int from) {
        // Hidden for from 4, or when the comment, the message id or the comment id is missing,
        // because navigation needs both ids.
        if (from == 4 || bean.recommendComment == null || TextUtils.isEmpty(bean.msgId) || TextUtils.isEmpty(bean.recommendComment.commentId)) {
            setVisibility(GONE);
        } else {
            // Shared by the widget click and the comment-text span. It passes the comment id under
            // intent_track_comment along with the message id and the source.
            OnClickListener clickListener = v -> {
                ARouter.getInstance().build("/social/dynamicmh/DynamicDetail")
                        .withString("intentMessageId", bean.msgId)
                        .withString("intent_track_comment", bean.recommendComment.commentId)
                        .withInt("intentFrom", from)
                        .navigation();
            };
            setVisibility(VISIBLE);
            CommentBean commentBean = bean.recommendComment;
            String nickName = commentBean.roleBean.roleName;
            // The string's layout fixes the span offsets: a two-character prefix and a space at
            // 0..3, the nickname at 3..3+n, then the colon and the content. For example, nickname
            // Ann with content hi gives 9 characters: icon 0-2, name 3-6, ":hi" 6-9.
            String hotCommentString = "热评 " + nickName + ":" + commentBean.content;
            SpannableString hotCommentSpannable = new SpannableString(hotCommentString);
            Drawable icDrawable = ContextCompat.getDrawable(getContext(), R.drawable.dynamic_message_hot_comment_icon);
            // The icon is sized 28x14dp and replaces the two prefix characters, leaving the space
            // as a gap before the name.
            icDrawable.setBounds(0, 0, ScreenUtil.dpToPx(28.0F), ScreenUtil.dpToPx(14.0F));
            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(icDrawable);
            hotCommentSpannable.setSpan(centeredImageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The nickname span opens the comment author's zone page, with the comment's role bean
            // as target.
            hotCommentSpannable.setSpan(new ListenerLinkSpan(getContext(), v -> {
                if (from == 6) {
                    return;
                }
                ARouter.getInstance().build("/social/dynamicmh/Zone")
                        .withSerializable("intentTargetBean", bean.recommendComment.roleBean)
                        .withInt("intentFrom", from)
                        .navigation();
            }), 3, nickName.length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            hotCommentSpannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (from == 6) {
                        return;
                    }
                    clickListener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The comment part keeps the primary text color with no underline instead of
                    // the default link styling.
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.basic_primary_text_color));
                    ds.setUnderlineText(false);
                }
            }, nickName.length() + 3, hotCommentString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            TextEmojiUtil.setEmojiText(hotInfoView, hotCommentSpannable);
            // A movement method must be set on the TextView, or its ClickableSpan taps are never
            // dispatched.
            hotInfoView.setMovementMethod(LinkClickMethod.getInstance());
            if (from != 6) {
                setOnClickListener(clickListener);
            }
        }
    }
}
