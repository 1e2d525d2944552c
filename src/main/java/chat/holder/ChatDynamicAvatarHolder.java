/*
 * Renders a chat message that shares a dynamic post as a card with the author's avatar and name,
 * the post text, a hero image or wardrobe images, and a like count. bind stores the message and
 * then takes one of two paths. If the message has a dynamicBean, it fills the card through
 * setImage, setRoleInfo, setContentText and setLikeState. If not, it hides the card and shows a
 * deleted notice. The fill methods read the stored message and expect its dynamicBean to be
 * present, so they are meant to run only from bind's non-null branch. A tap on the whole item
 * opens the post's detail page, and a tap on the avatar or name opens the author's zone.
 */
package chat.holder;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.gson.reflect.TypeToken;

import app.chat.util.LinkClickMethod;
import app.chat.util.MessageUtil;
import app.chat.util.TextEmojiUtil;
import app.util2.NumberUtil;
import app.util2.GsonUtil2;
import app.logging.AppLog;
import jalrotro.ui.events.ThrottledClickListener;

import java.util.List;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.PatternBean;
import jalrotro.component.common.widget.AvatarWidget;
import jalrotro.component.common.widget.span.GifSpanTextView;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.dynamicmh.activity.ZoneActivity;
import jalrotro.module.social.wardrobe.widget.WardrobeImagesWidget;

public class ChatDynamicAvatarHolder {
    public final Context context;
    public AvatarWidget avatarWidget;
    public TextView nickName;
    public GifSpanTextView titleText;
    public WardrobeImagesWidget wardrobeImages;
    public TextView likeCount;
    public ImageView likeImage;
    /**
     * The message last passed to bind. The click handlers read it when a tap happens, so bind must
     * run before the item can be tapped.
     */
    public ChatMessageBean message;
    public TextView deleteText;
    public View dynamicLayout;

    public ChatDynamicAvatarHolder(View itemView, Context context) {
        this.context = context;
        initViews(itemView);
    }

    /**
     * Looks up each child view from the item layout and attaches the item-level click once.
     * Per-message data is applied later by bind.
     */
    public final void initViews(View itemView) {
        wardrobeImages = itemView.findViewById(R.id.image);
        avatarWidget = itemView.findViewById(R.id.avatar_widget);
        nickName = itemView.findViewById(R.id.nick_name);
        titleText = itemView.findViewById(R.id.title_avt);
        likeCount = itemView.findViewById(R.id.like_count);
        likeImage = itemView.findViewById(R.id.like_img);
        deleteText = itemView.findViewById(R.id.delete_textview);
        dynamicLayout = itemView.findViewById(R.id.dynamic_layout);
        itemView.setOnClickListener(v -> openDynamicDetail(v));
    }

    private void openDynamicDetail(View view) {
        // A deleted dynamic has no detail page, so taps on its card are ignored.
        if (message.dynamicBean == null) {
            return;
        }
        // Routes to the detail screen through ARouter, keyed by the post's msgId and with
        // intentFrom 6.
        ARouter.getInstance()
                .build("/social/dynamicmh/DynamicDetail")
                .withString("intentMessageId", message.dynamicBean.msgId)
                .withInt("intentFrom", 6)
                .navigation();
    }

    /**
     * Both branches set the visibility of deleteText and dynamicLayout, so a recycled view never
     * shows the card and the deleted notice together.
     */
    public void bind(ChatMessageBean message) {
        this.message = message;
        if (message.dynamicBean != null) {
            deleteText.setVisibility(View.GONE);
            dynamicLayout.setVisibility(View.VISIBLE);
            setImage();

            setRoleInfo();
            setContentText();

            setLikeState();
        } else {
            deleteText.setVisibility(View.VISIBLE);
            deleteText.setText("该动态已被删除");
            dynamicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks how to render the post text from what parseForwardMessages returns. With no forwarded
     * entries it renders the full raw content. With more than one it builds a forward chain from
     * the body and the list. With exactly one it renders only the body. For example, a pair whose
     * second holds one MessageBean takes the last branch and shows parsed.first alone. The topic
     * pattern is always looked up in the full raw content, and 20 is passed unchanged to each
     * renderer.
     */
    public final void setContentText() {
        if (!TextUtils.isEmpty(message.dynamicBean.content)) {
            Pair<String, List<MessageBean>> parsed =
                    MessageUtil.parseForwardMessages(message.dynamicBean.content);
            PatternBean patternBean = MessageUtil.findTopicBean(message.dynamicBean.content);
            String body = parsed.first;
            List<MessageBean> list = parsed.second;
            // The text is cleared first, so a blank rendering leaves the view visible but empty
            // instead of showing the previous message's text.
            titleText.setText("");
            titleText.setVisibility(View.VISIBLE);

            if (list == null || list.isEmpty()) {
                SpannableString spannableString;
                spannableString = MessageUtil.toSpannable(context,
                        message.dynamicBean.content, 20);
                if (!MessageUtil.isBlank(spannableString)) {
                    TextEmojiUtil.setEmojiTextWithPattern(titleText, spannableString, patternBean);
                    titleText.setMovementMethod(LinkClickMethod.getInstance());
                }
            } else if (list.size() > 1) {
                SpannableString spannableString;
                spannableString = MessageUtil.buildForwardSpannable(context, body, list, 20);
                if (!MessageUtil.isBlank(spannableString)) {
                    TextEmojiUtil.setEmojiTextWithPattern(titleText, spannableString, patternBean);
                    titleText.setMovementMethod(LinkClickMethod.getInstance());
                }
            } else {
                SpannableString spannableString = MessageUtil.toSpannable(context, body, 20);
                if (!MessageUtil.isBlank(spannableString)) {
                    TextEmojiUtil.setEmojiTextWithPattern(titleText, spannableString, patternBean);
                    titleText.setMovementMethod(LinkClickMethod.getInstance());
                }
            }
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * A wardrobeBean takes priority and is handed to the wardrobe widget whole. Otherwise the
     * image field is read as a JSON list of URLs and its first entry is used. If that parse yields
     * null or an empty list, the field itself is used as a single URL. For example, an image of
     * ["a.jpg","b.jpg"] shows a.jpg. An empty result passes null to showHeroImage. Any exception
     * on this path is logged under a fixed tag and swallowed, so binding continues with the other
     * fill methods.
     */
    public final void setImage() {
        try {
            if (message.dynamicBean.wardrobeBean != null) {
                wardrobeImages.bindWardrobe(message.dynamicBean.wardrobeBean);
            } else {
                String heroImage = "";
                if (!TextUtils.isEmpty(message.dynamicBean.image)) {
                    List<String> imageList = GsonUtil2.fromJsonType(message.dynamicBean.image,
                            new TypeToken<List<String>>() {
                            });
                    if (imageList == null || imageList.size() == 0) {
                        heroImage = message.dynamicBean.image;
                    } else {
                        heroImage = imageList.get(0);
                    }
                }

                GlideUrl img = null;
                if (!TextUtils.isEmpty(heroImage)) {
                    img = new GlideUrl(heroImage);
                }
                wardrobeImages.showHeroImage(img);
            }
        } catch (Exception e) {
            AppLog.logErrorTrace("ChatDynamicAvtHolderHelper", e);
        }
    }

    /**
     * Unlike the other fill methods, this one guards against a null dynamicBean itself. A
     * non-negative likeNum is shown through NumberUtil.formatCount, and a negative value shows a
     * fixed label instead. The ic_zan_s drawable is used only when liked equals 1; every other
     * value uses ic_zan.
     */
    public final void setLikeState() {
        if (message.dynamicBean == null) {
            return;
        }
        if (message.dynamicBean.likeNum >= 0) {
            String likeNum = NumberUtil.formatCount(message.dynamicBean.likeNum);
            likeCount.setText(likeNum);
        } else {
            likeCount.setText("点赞");
        }
        if (message.dynamicBean.liked == 1) {
            likeImage.setImageResource(R.drawable.ic_zan_s);
        } else {
            likeImage.setImageResource(R.drawable.ic_zan);
        }
    }

    /**
     * With a roleBean, this loads the avatar and name and builds one throttled listener shared by
     * both views. The listener opens ZoneActivity with intentFrom 20 and the role bean as the
     * target extra. It reads the role bean from the stored message when the tap happens, not when
     * the listener is built. Without a roleBean, nothing here changes.
     */
    public final void setRoleInfo() {
        if (message.dynamicBean.roleBean != null) {
            avatarWidget.loadAvatar(message.dynamicBean.roleBean);
            nickName.setText(message.dynamicBean.roleBean.getRoleName());
            ThrottledClickListener listener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    Intent intent = new Intent(context, ZoneActivity.class);
                    intent.putExtra("intentFrom", 20);
                    intent.putExtra("intentTargetBean", message.dynamicBean.roleBean);
                    context.startActivity(intent);
                }
            };
            nickName.setOnClickListener(listener);
            avatarWidget.setOnClickListener(listener);
        }
    }
}
