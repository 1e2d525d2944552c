/*
 * Shows a wardrobe post as a text description, a banner of wardrobe details and images, and a buy
 * button hidden for the viewer's own role. bind stores the message, renders the text through
 * showDescription and rebuilds the banner through loadBanners. onClick later reads the stored
 * message to open the purchase page. setLikeAction reaches the adapter that loadBanners creates,
 * so it only takes effect after a bind.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import com.google.gson.reflect.TypeToken;

import app.chat.util.GameRoleHelper;
import app.chat.util.LinkClickMethod;
import app.chat.util.MessageUtil;
import app.chat.util.TextEmojiUtil;
import social.databinding.BannerHeaderBinding;
import app.storage.KvStore;
import app.util2.GsonUtil2;
import social.dynamic.adapter.WardrobeBannerAdapter;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.PatternBean;
import jalrotro.component.common.bean.WardrobeDetail;
import jalrotro.component.common.bean.dynamic.SpanBean;
import jalrotro.component.common.bean.dynamic.WardrobeBannerEntity;
import jalrotro.module.social.R;

public class MessageWardrobeDetailWidget extends ConstraintLayout implements View.OnClickListener {
    /**
     * Inflated in initView and attached to this layout.
     */
    public BannerHeaderBinding binding;
    /**
     * Null until the first loadBanners; each call replaces it with a new adapter.
     */
    public WardrobeBannerAdapter banner;
    public MessageWardrobeDetailWidget(@NonNull Context context) {
        this(context, null);
    }

    public MessageWardrobeDetailWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageWardrobeDetailWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()),
                R.layout.widget_wardrobe_detail,
                this,
                true
        );
        // The widget is its own click listener; onClick filters by view id.
        binding.buyButton.setOnClickListener(this);
    }

    public final void loadBanners(MessageBean messageBean) {
        if (messageBean == null) {
            return;
        }
        List<WardrobeBannerEntity> entityList = new ArrayList<>();
        // Detail entries are added before image entries, so the banner shows wardrobe details
        // first.
        if (messageBean.wardrobeBean != null && messageBean.wardrobeBean.detail != null
        ) {
            for (WardrobeDetail detail : messageBean.wardrobeBean.detail) {
                WardrobeBannerEntity entity = new WardrobeBannerEntity();
                entity.detail = detail;
                entity.messageBean = messageBean;
                entityList.add(entity);
            }
        }
        if (!TextUtils.isEmpty(messageBean.image)) {
            // image is read as a JSON list of URLs; if that yields null or an empty list, the raw
            // string becomes one banner entry. A two-URL list gives two entries, one per URL.
            List<String>  images = GsonUtil2.fromJsonType(
                    messageBean.image,
                    new TypeToken<List<String>>() {}
            );
            if (images == null || images.size() == 0) {
                WardrobeBannerEntity entity = new WardrobeBannerEntity();
                entity.imageUrl = messageBean.image;
                entity.messageBean = messageBean;
                entityList.add(entity);
            } else {
                for (String url : images) {
                    WardrobeBannerEntity entity = new WardrobeBannerEntity();
                    entity.imageUrl =url;
                    entity.messageBean = messageBean;
                    entityList.add(entity);
                }
            }
        }
        // A new auto-scrolling adapter is built on every call, which drops any like listener set
        // on the previous one.
        banner = new WardrobeBannerAdapter.Builder(
                getContext(),
                binding.imagesBanner
        ).setAutoScroll(true)
                .build();
        binding.imagesBanner.setItems(entityList);
    }


    public final void showDescription(MessageBean message, boolean isArticle, int from, int msgType) {
        // Splits the content into the message's own text and its forward chain; the topic pattern
        // is taken from the full content.
        Pair<String, List<MessageBean>> p = MessageUtil.parseForwardMessages(message.content);
        PatternBean patternBean = MessageUtil.findTopicBean(message.content);
        //转发
        String msg = p.first;
        List<MessageBean> spanBeanList = p.second;

        // For articles the text view is left untouched, keeping any earlier state.
        if (!isArticle) {
            // No chain means the whole original content is converted, not the split text.
            if (spanBeanList == null || spanBeanList.isEmpty()) {
                SpannableString spannableString = MessageUtil.toSpannable(
                        getContext(), message.content, msgType
                );
                // Blank text hides the view rather than showing an empty line.
                if (MessageUtil.isBlank(spannableString)) {
                    binding.contentText.setVisibility(GONE);
                } else {
                    binding.contentText.setVisibility(VISIBLE);
                    TextEmojiUtil.setEmojiTextWithPattern(binding.contentText, spannableString, patternBean);
                    binding.contentText.setMovementMethod(LinkClickMethod.getInstance());
                }
            } else if (spanBeanList.size() > 1) {
                // Chains of two or more build a forward spannable that includes the chain; a chain
                // of exactly one falls to the last branch and shows only the split text.
                SpannableString spannableString = MessageUtil.buildForwardSpannable(getContext(), msg, spanBeanList, from );
                if (MessageUtil.isBlank(spannableString)) {
                    binding.contentText.setVisibility(GONE);
                } else {
                    binding.contentText.setVisibility(VISIBLE);
                    TextEmojiUtil.setEmojiTextWithPattern(binding.contentText, spannableString, patternBean);
                    binding.contentText.setMovementMethod(LinkClickMethod.getInstance());
                }
            } else {
                SpannableString spannableString = MessageUtil.toSpannable(
                        getContext(), msg, msgType
                );
                if (MessageUtil.isBlank(spannableString)) {
                    binding.contentText.setVisibility(GONE);
                } else {
                    binding.contentText.setVisibility(VISIBLE);
                    TextEmojiUtil.setEmojiTextWithPattern(binding.contentText, spannableString, patternBean);
                    binding.contentText.setMovementMethod(LinkClickMethod.getInstance());
                }
            }
        }
    }

    public void bind(MessageBean messageBean, boolean isArticle, int from, int screenWidth, int msgType) {
        // Stored first because onClick reads it later to decide whether to open the purchase page.
        this.messageBean = messageBean;
        showDescription(messageBean, isArticle, from, msgType);
        loadBanners(messageBean);
        // The buy button hides when GameRoleHelper.isSameRole reports the post's role as the
        // viewer's own.
        if (GameRoleHelper.isSameRole(messageBean.roleBean)) {
            binding.buyButton.setVisibility(GONE);
        } else {
            binding.buyButton.setVisibility(VISIBLE);
        }
    }

    public MessageBean messageBean;

    @Override
    public void onClick(View v) {
        // Only a view with id buy triggers navigation, and only after a bind that supplied a
        // wardrobe.
        if (v.getId() == R.id.buy) {
            if (messageBean != null && messageBean.wardrobeBean != null) {
                String url =  KvStore.getString("", "");
                // The current time in milliseconds is appended as a time query parameter, so each
                // open builds a different URL.
                url += "?time=" + System.currentTimeMillis();
                ARouter.getInstance()
                        .build("/common/WebViewBridge")
                        .withString("title", "")
                        .withString("url", url)
                        .withSerializable("", messageBean.wardrobeBean)
                        .navigation();
            }
        }
    }

    public void setLikeAction(OnLikeListener listener) {
        // Does nothing before loadBanners; because each bind builds a new adapter, the listener
        // must be set again after every bind.
        if (banner != null) {
            banner.setListener(listener);
        }
    }

    /**
     * Receives the tapped view and the like state from the banner adapter.
     */
    public interface OnLikeListener {
        void onLike(View view, boolean isLike);
    }
}
