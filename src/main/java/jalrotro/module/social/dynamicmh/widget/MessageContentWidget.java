/*
 * Binds a message's text into one TextView and makes that text open the message's detail screen.
 * bindContent first sets up the click handler by type. It then splits the content into body text
 * and any forwarded messages and renders one of three forms. Several forwards give a combined
 * forward chain, exactly one gives the body alone, and none gives the raw content. An empty result
 * hides the view; otherwise emoji, topic highlighting and link handling are applied.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.util.LinkClickMethod;
import app.chat.util.MessageUtil;
import app.chat.util.TextEmojiUtil;
import app.util2.ScreenUtil;
import jalrotro.ui.events.ThrottledClickListener;

import java.util.List;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.PatternBean;
import jalrotro.module.social.R;

public class MessageContentWidget extends RelativeLayout {

    public TextView contentView;

    public MessageContentWidget(Context context) {
        this(context, null);
    }

    public MessageContentWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageContentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);

    }


    public final void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_message_content_widget, this, true);
        contentView = findViewById(R.id.content);

    }


    /**
     * message must be non-null, because its content is read after the switch. messageMaxLines
     * reaches toSpannable for body or raw text but is not passed to buildForwardSpannable.
     */
    public void bindContent(MessageBean message, boolean forwardMessageHidden, int type, int from, int messageMaxLines) {
        switch (type) {
            // Type 4 adds a 16dp left margin, which needs LinearLayout params from the parent. It
            // then falls through to attach the same click handler as type 3 and the default.
            case 4:
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                params.leftMargin = ScreenUtil.dpToPx(16.0F);
            case 3:
            default:
                contentView.setOnClickListener(new ThrottledClickListener() {

                    @Override
                    public void onThrottledClick(View v) {
                        // Navigation to the detail screen happens only for a message with a
                        // non-empty msgId, and passes from as the entry source.
                        if (message != null && !TextUtils.isEmpty(message.msgId)) {
                            ARouter.getInstance().build("/social/dynamicmh/DynamicDetail")
                                    .withString("intentMessageId", message.msgId)
                                    .withInt("intentFrom", from)
                                    .navigation();
                        }
                    }
                });
                break;
            // Type 6 attaches no new click handler, so a tap here does not open the detail screen.
            case 6:

                break;
        }


        Pair<String, List<MessageBean>> pair = MessageUtil.parseForwardMessages(message.content);
        // The topic pattern is taken from the full content and applied in every rendering branch
        // below.
        PatternBean patternBean = MessageUtil.findTopicBean(message.content);
        String content = pair.first;
        List<MessageBean> forwards = pair.second;

        // A hidden forward keeps the click handler set above but leaves the text and its
        // visibility as they were.
        if (forwardMessageHidden) {
            return;
        }

        if (forwards != null && !forwards.isEmpty()) {
            // With several forwards, the body and the chain are rendered together, styled by type.
            if (forwards.size() > 1) {
                SpannableString forwardSpannableString = MessageUtil.buildForwardSpannable(getContext(), content, forwards,
                        type);
                if (MessageUtil.isBlank(forwardSpannableString)) {
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    TextEmojiUtil.setEmojiTextWithPattern(contentView, forwardSpannableString, patternBean);
                    contentView.setMovementMethod(LinkClickMethod.getInstance());
                }
            } else {
                // With a single forward only the body text is shown; the forwarded message itself
                // is not rendered here.
                SpannableString contentSpannableString = MessageUtil.toSpannable(getContext(), content, messageMaxLines);

                if (MessageUtil.isBlank(contentSpannableString)) {
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    TextEmojiUtil.setEmojiTextWithPattern(contentView, contentSpannableString, patternBean);
                    contentView.setMovementMethod(LinkClickMethod.getInstance());
                }
            }

        } else {
            // With no forwards the raw content is rendered, limited to messageMaxLines.
            SpannableString contentSpannableString = MessageUtil.toSpannable(getContext(), message.content, messageMaxLines);

            if (MessageUtil.isBlank(contentSpannableString)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                TextEmojiUtil.setEmojiTextWithPattern(contentView, contentSpannableString, patternBean);
                contentView.setMovementMethod(LinkClickMethod.getInstance());
            }
        }

    }


}
