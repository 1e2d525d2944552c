/*
 * Renders the last message of a forward chain as an embedded block inside a post. The block can
 * hold an "@role: text" line with its spans, optional images, an optional forwarded vote and an
 * optional article card. bind decides visibility and stores from, then renderRelay fills the bound
 * layout from the last list element. The stored from is read again later to pick navigation codes
 * in openRoleChat, the image list and vote modes, and whether role taps are ignored. Taps route
 * through ARouter to the role zone, the dynamic detail page or the article detail page.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.util.LinkClickMethod;
import app.chat.util.MessageUtil;
import app.chat.util.TextEmojiUtil;
import app.image.ImageLoader2;
import app.social.spans.ListenerLinkSpan;
import app.util2.ScreenUtil;
import social.databinding.DynamicPostBaseBinding;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.PatternBean;
import jalrotro.component.common.bean.VoteBean;
import jalrotro.component.common.bean.dynamic.SpanBean;
import jalrotro.module.social.R;

public class MessageRelayWidget extends RelativeLayout {
    /**
     * Inflated once in the constructor and attached to this view; every render step writes into
     * its children rather than creating views.
     */
    public final DynamicPostBaseBinding binding;
    /**
     * Context code set by bind and read later, at click time too; 4 and 6 have their own branches
     * here.
     */
    public int from;

    public MessageRelayWidget(Context context) {
        this(context, null);
    }

    public MessageRelayWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageRelayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.widget_message_relay_layout, this, true);
    }


    public void bind(MessageBean messageBean, boolean isArticle, List<MessageBean> messageBeans, int from) {
        // Articles and a null or empty chain hide the whole widget and return early, so
        // renderRelay never sees an empty list from this path.
        if (isArticle || messageBeans == null || messageBeans.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Stored before renderRelay because rendering and the click handlers it installs read this
        // field.
        this.from = from;
        if (from == 4) {
            // The cast requires the parent to be a LinearLayout whenever from is 4; any other
            // parent throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
            layoutParams.leftMargin = ScreenUtil.dpToPx(16.0F);
        }
        renderRelay(messageBeans, messageBean);
    }

    private void onRoleClick(MessageBean messageBean, View view) {
        // With from 6 the "@role" link stays drawn but a tap on it does nothing.
        if (from == 6) {
            return;
        }
        openRoleChat(messageBean);
    }

    public void openRoleChat(MessageBean messageBean) {
        // Maps the stored from to the zone page's intentFrom: 1 gives 5, 2 gives 6, 4 gives 10,
        // and any other value keeps 15.
        int from_ = 15;
        switch (MessageRelayWidget.this.from) {
            case 1:
                from_ = 5;
                break;
            case 2:
                from_ = 6;
                break;
            case 4:
                from_ = 10;
                break;
        }
        ARouter.getInstance().build("/social/dynamicmh/Zone")
                .withSerializable("intentTargetBean", messageBean.roleBean)
                .withInt("intentFrom", from_)
                .navigation();

    }

    private void onArticleClick(MessageBean messageBean, View view) {
        // Only reachable from the article card listener, which is installed only when articledBean
        // is non-null; the article travels as a JSON string extra.
        String articleInfo = messageBean.articledBean.toJSONObject().toString();
        openArticle(articleInfo);
    }

    public final void openArticle(String articleInfo) {
        ARouter.getInstance().build("/news/ArticleDetail")
                .withString("articleInfo", articleInfo)
                .navigation();
    }

    /**
     * 是否是同一张图片
     */
    public final boolean isSameImage(MessageBean messageBean, MessageBean messageBeanEntiry) {
        // Matches when the first message's image equals the second's article image, either
        // directly or after dropping two characters from each end (a 10-character string compares
        // its characters 2 to 7). A null field, or an image shorter than four characters making
        // substring throw, falls into the catch and yields false.
        try {
            return messageBean.image.equals(messageBeanEntiry.articledBean.imageUrl) || messageBean.image.substring(2, messageBean.image.length() - 2).equals(messageBeanEntiry.articledBean.imageUrl) ? true : false;
        } catch (Exception ex) {

        }
        return false;
    }

    public final void renderRelay(List<MessageBean> messageBeans, MessageBean messageBeanEntiry) {
        // Only the last element is rendered; called directly with an empty list this throws
        // IndexOutOfBoundsException.
        MessageBean relayBean = messageBeans.get(messageBeans.size() - 1);
        // Returning here skips the vote and article sections, so they keep whatever state an
        // earlier render left.
        if (relayBean == null) {
            binding.rootRelative.setVisibility(View.GONE);
            binding.imageList.setVisibility(View.GONE);
            return;
        } else {
            // render message
            if (relayBean.roleBean != null) {
                binding.rootRelative.setVisibility(View.VISIBLE);
                String role = relayBean.roleBean.getRoleName();
                String msg = relayBean.content;
                StringBuilder builder = new StringBuilder().append("@").append(role);
                // Marks the end of "@role" so only that part becomes the role link. With role
                // "Ann", clickableLength is 4, and after ": " start is 6.
                int clickableLength = builder.length();
                builder.append(": ");
                int start = builder.length();

                // parseSpans returns display text plus spans whose offsets count from that text,
                // so each offset is shifted by start below; a span at 0..3 lands at 6..9 in the
                // example above.
                Pair<String, List<SpanBean>> pair = MessageUtil.parseSpans(getContext(), msg, from);
                PatternBean patternBean = MessageUtil.findTopicBean(msg);
                SpannableString spannableString = null;
                if (!TextUtils.isEmpty(pair.first)) {
                    builder.append(pair.first);
                    spannableString = new SpannableString(builder.toString());
                    List<SpanBean> spanBeans = new ArrayList<>();
                    if (pair.second != null && !pair.second.isEmpty()) {
                        for (int i = 0; i < pair.second.size(); i++) {
                            SpanBean spanBean = pair.second.get(i);
                            // Copies each SpanBean with shifted offsets instead of editing the
                            // parsed ones; the span object itself is shared, not copied.
                            SpanBean spanBean1 = new SpanBean();
                            spanBean1.title = spanBean.title;
                            spanBean1.url = spanBean.url;
                            spanBean1.start = spanBean.start + start;
                            spanBean1.end = spanBean.end + start;
                            spanBean1.span = spanBean.span;
                            spanBeans.add(spanBean1);
                        }
                    }
                    for (int j = 0; j < spanBeans.size(); j++) {
                        // EXCLUSIVE_INCLUSIVE lets a span grow with text inserted at its end but
                        // not at its start.
                        spannableString.setSpan(
                                spanBeans.get(j).span,
                                spanBeans.get(j).start,
                                spanBeans.get(j).end,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        );
                    }
                } else {
                    builder.append("");
                    // With empty parsed text the line is just "@role: " and carries no content
                    // spans.
                    spannableString = new SpannableString(builder.toString());
                }
                ListenerLinkSpan listenerLinkSpan = new ListenerLinkSpan(getContext(), v -> onRoleClick(relayBean, v));
                // Applied after the content spans and covers "@role" only, not the ": " separator.
                spannableString.setSpan(listenerLinkSpan, 0, clickableLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // clickable

                TextEmojiUtil.setEmojiTextWithPattern(binding.contentText, spannableString, patternBean);
                binding.contentText.setMovementMethod(LinkClickMethod.getInstance());
                binding.contentText.setOnClickListener(v -> {
                    // Tapping the text opens the relayed message's detail page with intentFrom
                    // fixed at 4, whatever the stored from is.
                    ARouter.getInstance().build("/social/dynamicmh/DynamicDetail").withString("intentMessageId", relayBean.msgId)
                            .withInt("intentFrom", 4)
                            .navigation();
                });

                // render media
                if (TextUtils.isEmpty(messageBeanEntiry.image) || isSameImage(messageBeanEntiry, relayBean)) {
                    // Hidden when the outer message has no image or its image is the relay's
                    // article image, so the picture does not appear both here and in the article
                    // card.
                    binding.imageList.setVisibility(View.GONE);
                } else {
                    binding.imageList.setVisibility(View.VISIBLE);
                    // The mode is set before bindImages so the list binds with the current from.
                    binding.imageList.setmFrom(from);
                    binding.imageList.bindImages(messageBeanEntiry, false, messageBeans);
                }
            }
        }
        // render forward message
        binding.voteWidget.setVisibility(View.GONE);
        // The vote widget is hidden just above on every render, so a reused view never keeps an
        // older vote. The vote is looked up in the outer message's map by the relay's
        // forwardMsgId.
        if (!TextUtils.isEmpty(relayBean.forwardMsgId)) {
            VoteBean voteBean = messageBeanEntiry.forwardVoteBeanMap.get(relayBean.forwardMsgId);
            if (voteBean != null) {
                binding.voteWidget.setVisibility(View.VISIBLE);
                binding.voteWidget.setBackgroundColor(Color.parseColor("#F5F5F5"));
                // Vote mode is 2 inside from 4 and 1 everywhere else.
                binding.voteWidget.bindVote(voteBean, from == 4 ? 2 : 1);
            }
        }

        if (relayBean.articledBean != null) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.nameText.setTextColor(Color.parseColor("#333333"));
            binding.nameText.setText(relayBean.articledBean.title);
            if (TextUtils.isEmpty(relayBean.articledBean.imageUrl)) {
                binding.frameContainer.setVisibility(View.GONE);
            } else {
                // Big-image or video articles stretch the cover to full width and 157dp high.
                if (relayBean.articledBean.isBigImage() || !TextUtils.isEmpty(relayBean.articledBean.videoUrl)) {
                    binding.avatarImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    binding.avatarImage.getLayoutParams().height = ScreenUtil.dpToPx(157.0F);
                }
                if (!TextUtils.isEmpty(relayBean.articledBean.videoUrl)) {
                    binding.picImage.setVisibility(View.VISIBLE);
                } else {
                    binding.picImage.setVisibility(View.GONE);
                }
                // Whether frameContainer shows depends on the load result: hidden on failure,
                // shown once the image is ready.
                ImageLoader2.load(getContext(), relayBean.articledBean.imageUrl, binding.avatarImage, R.drawable.default_img_400_220, new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void onLoadFailed() {
                        binding.frameContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady() {
                        binding.frameContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
            binding.contentLayout.setOnClickListener(v -> {
                onArticleClick(relayBean, v);
            });
        } else {
            binding.contentLayout.setVisibility(View.GONE);
        }
    }

}
