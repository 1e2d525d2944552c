/*
 * Binds a feed row that shows a message together with an article card, replacing the base
 * bindMessage instead of calling bindBean. A bind parses forwarded messages from the content,
 * hands the message and the forwarded list to each widget the provider returns, and wires the
 * action callbacks. Then, unless the article belongs to a forwarded chain, it fills the title and
 * cover views from the article bean. Title and cover clicks serialize the article bean to JSON and
 * route it to the article detail screen. Like, comment and forward callbacks post events or start
 * screens using the holder's message field.
 */
package app.dynamic.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.util.GameRoleHelper;
import app.chat.util.MessageUtil;
import app.dynamic.helper.DynamicHolderFactory;
import social.login.LoginHelper;
import app.event.EventBus;
import app.image.ImageLoader2;
import app.list.ListState;
import app.util2.ScreenUtil;
import social.databinding.MessageItemBindingBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotro.component.common.bean.ArticleForwardBean;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.MessagePostActivity;
import jalrotro.module.social.dynamicmh.event.CommentEvent;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageContentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageImageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;

/**
 * The provider from createWidgets returns null for imageList and inherits null for wardrobeWidget,
 * so those two branches of bindMessage do not run for this holder.
 */
public class ArticleMessageHolder extends BaseMessageHolder<MessageItemBindingBase> {

    public ArticleMessageHolder(ListState listState, MessageItemBindingBase binding, int type, int identity) {
        super(listState, binding, type, identity);
    }

    @Override
    public void onBind(int position) {
        bindMessage(position, false);
    }

    @Override
    public void bindMessage(int position, boolean isDetail) {
        // Stored before the item lookup so boundPosition matches the row even if getItem or the cast
        // throws.
        boundPosition = position;
        message = (MessageBean) getItem(position).getData();
        // In viewType 4 the user info block gets a 16dp left margin and the bottom view loses all
        // its margins.
        if (viewType == 4) {
            ((LinearLayout.LayoutParams) binding.userInfoLayout.getLayoutParams()).leftMargin = ScreenUtil.dpToPx(16.0f);
            ((ViewGroup.MarginLayoutParams) widgets.bottomView().getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        // Reset to visible on every bind, because a previous bind of this holder may have hidden
        // it for a forwarded article.
        binding.userInfoLayout.setVisibility(View.VISIBLE);
        GameRoleBean role = GameRoleHelper.getGameRole();
        // The second element of the parsed pair is the forwarded message list; null and empty are
        // both treated as having no forwards below.
        List<MessageBean> list = MessageUtil.parseForwardMessages(message.content).second;
        // Decides whether the article title and cover are filled at the end; it is cleared only
        // when the article moves onto a forwarded message.
        boolean isShowBase = true;
        // a forwarded chain carries the article on its last message instead of this one
        if (list != null && list.size() > 0 && message.articledBean != null) {
            // Writes into the parsed list, which is the same list later handed to the relay
            // widget; with three forwarded messages the bean lands on index 2.
            list.get(list.size() - 1).articledBean = message.articledBean;
            isShowBase = false;
            binding.userInfoLayout.setVisibility(View.GONE);
        }


        if (widgets.wardrobeWidget() != null) {
            widgets.wardrobeWidget().bind(this.message, isDetail, this.viewType, this.intentFrom, this.actionMode);
            widgets.wardrobeWidget().setLikeAction((view, selected) -> {
                onLikeChanged(view, selected);
            });
        }

        if (widgets.userInfoWidget() != null) {
            widgets.userInfoWidget().bind(this.message, this.viewType, this.actionMode, this.sourceId, isDetail);
        }

        if (widgets.likeWidget() != null) {
            // The like widget also receives the bottom view, which for this holder is
            // binding.rootLayout.
            widgets.likeWidget().bind(this.message, this.viewType, widgets.bottomView());
        }


        if (widgets.contentWidget() != null) {
            widgets.contentWidget().bindContent(this.message, isDetail, this.viewType, this.intentFrom, this.actionMode);
        }

        if (widgets.imageList() != null) {
            widgets.imageList().setmFrom(viewType);
            widgets.imageList().bindImages(message, isDetail, list);
        }

        if (widgets.relayWidget() != null) {
            widgets.relayWidget().bind(this.message, isDetail, list, viewType);
        }

        if (widgets.hotCommentWidget() != null) {
            widgets.hotCommentWidget().bindHotComment(this.message, this.viewType);
        }

        if (widgets.locationWidget() != null) {
            widgets.locationWidget().bind(this.message, this.viewType);
        }

        if (widgets.actionWidget() != null) {
            // Any viewType other than 6 gets the full action bar; the callbacks are replaced on
            // every bind.
            if (viewType != 6) {
                widgets.actionWidget().setMessageBean(this.message, this.viewType);
                widgets.actionWidget().setCommentAction((view, position1) -> {
                    onCommentClick(view, position1);
                });
                widgets.actionWidget().setLikeAction((view, position1, selected) -> {
                    onActionLikeClick(view, position1, selected);
                });
                widgets.actionWidget().setForwardAction(view -> {
                    onForwardClick(view);
                });
                widgets.actionWidget().setMoreAction(new RoleActionListener(this, role));
            } else {
                widgets.actionWidget().setVisibility(View.GONE);
                CheckBox checkBox = (CheckBox) widgets.bottomView().findViewById(R.id.check_box);
                // Tags the bottom view with the holder's position field, not the position argument
                // of this method.
                widgets.bottomView().setTag(this.position);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setClickable(false);
                checkBox.setEnabled(false);
                // The checked state mirrors message.selected, which the base onClick flips.
                checkBox.setChecked(message.selected);
            }
        }

        if (isShowBase) {
            ArticleForwardBean con = message.articledBean;
            if (con != null) {
                // Old-format articles get an underlined blue title that is itself clickable, and
                // they always use the full-width cover size when an image exists.
                if (con.oldFormat) {
                    String title = con.title;
                    // Strips a leading "#B" marker and the surrounding whitespace, so "#B  Patch
                    // notes" becomes "Patch notes"; titles without the marker pass through
                    // unchanged.
                    if (con.title.startsWith("#B")) {
                        title = title.substring(2).trim();
                    }
                    binding.nameText.setTextColor(Color.BLUE);
                    // Html.fromHtml turns the u tag into underline styling for the title.
                    binding.nameText.setText(Html.fromHtml("<u>" + title + "</u>"));
                    binding.nameText.setOnClickListener(view -> onTitleClick(con, view));
                    // An empty image URL hides the whole content frame; otherwise the load
                    // callback decides the frame's visibility.
                    if (TextUtils.isEmpty(con.imageUrl)) {
                        binding.contentFrame.setVisibility(View.GONE);
                    } else {
                        // Full width at a fixed 157dp height, converted to pixels by ScreenUtil.
                        binding.avatar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        binding.avatar.getLayoutParams().height = ScreenUtil.dpToPx(157.0f);
                        // The placeholder drawable shows while loading; the frame becomes visible
                        // only on success and is hidden on failure, so a failed load leaves no
                        // empty card.
                        ImageLoader2.load(this.context, con.imageUrl, binding.avatar, R.drawable.default_img_400_220, new ImageLoader2.ImageLoadCallback() {
                            @Override
                            public void onLoadFailed() {
                                binding.contentFrame.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResourceReady() {
                                binding.contentFrame.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else {
                    // New-format titles are plain grey text. The listener is cleared and
                    // clickability removed because this view may still carry the old-format
                    // listener from an earlier bind.
                    binding.nameText.setTextColor(Color.parseColor("#333333"));
                    binding.nameText.setText(con.title);
                    binding.nameText.setOnClickListener(null);
                    binding.nameText.setClickable(false);
                    if (TextUtils.isEmpty(con.imageUrl)) {
                        binding.contentFrame.setVisibility(View.GONE);
                    } else {
                        // Switches to the 157dp full-width size for big images or for any article
                        // with a video URL.
                        if (con.isBigImage() || !TextUtils.isEmpty(con.videoUrl)) {
                            binding.avatar.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                            binding.avatar.getLayoutParams().height = ScreenUtil.dpToPx(157.0f);
                        }
                        // articleImage is visible only when a video URL is present.
                        if (!TextUtils.isEmpty(con.videoUrl)) {
                            binding.articleImage.setVisibility(View.VISIBLE);
                        } else {
                            binding.articleImage.setVisibility(View.GONE);
                        }
                        ImageLoader2.load(this.context, con.imageUrl, binding.avatar, R.drawable.default_img_400_220, new ImageLoader2.ImageLoadCallback() {

                            @Override
                            public void onLoadFailed() {
                                binding.contentFrame.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResourceReady() {
                                binding.contentFrame.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
                // The user info block opens the same article as the title; it is wired only when
                // the base article is shown and the bean is non-null.
                binding.userInfoLayout.setOnClickListener(view -> onCoverClick(con, view));
            }
        }
    }

    private void onTitleClick(final ArticleForwardBean articleForwardBean, View view) {
        // Title and cover clicks both pass the bean's JSON text, so the detail screen gets the
        // whole article bean rather than an id.
        openArticle(articleForwardBean.toJSONObject().toString());
    }

    private void onCoverClick(final ArticleForwardBean articleForwardBean, View view) {
        openArticle(articleForwardBean.toJSONObject().toString());
    }

    /**
     * Routes through ARouter to the article detail path, with the JSON string under the
     * articleInfo key.
     */
    public final void openArticle(String str) {
        ARouter.getInstance().build("/news/ArticleDetail").withString("articleInfo", str).navigation();
    }

    /**
     * Reads the holder's message field at click time, not the value from bind time; the view
     * argument is unused.
     */
    private void onLikeChanged(final View view, final boolean selected) {
        postMessageEvent(selected, message);
    }

    private void onCommentClick(final View view, final int position) {
        // viewType 4 posts a CommentEvent instead of navigating. Other types open the message
        // detail with fromCommentAction set, and do nothing when msgId is empty.
        if (viewType == 4) {
            EventBus.post(new CommentEvent(4));
        } else if (!TextUtils.isEmpty(message.msgId))
            ARouter.getInstance().build("/social/dynamicmh/DynamicDetail").withString("intentMessageId", message.msgId).withInt("intentFrom", intentFrom).withBoolean("fromCommentAction", true).navigation();
    }

    private void onActionLikeClick(View view, int position, boolean selected) {
        // Returns without posting when the login check asks for a login. Otherwise it builds the
        // same event as postMessageEvent: type 1 for selected and 2 for unselected, the message
        // under the key MessageBean, tagged with sourceId.
        if (LoginHelper.needLogin(this.context, 2))
            return;
        MessageEvent event = new MessageEvent(selected ? 1 : 2);
        Map<String, Object> map = new HashMap<>();
        map.put(MessageBean.class.getSimpleName(), message);
        event.extras = map;
        event.identity = this.sourceId;
        EventBus.post(event);
    }

    @NonNull
    @Override
    public WidgetProvider createWidgets() {
        // Each getter reads the binding only when it is called, which lets the base constructor
        // build this provider.
        return new WidgetProvider() {
            @Override
            public MessageUserInfoWidget userInfoWidget() {
                return binding.userInfoWidget;
            }

            @Override
            public MessageContentWidget contentWidget() {
                return binding.contentWidget;
            }

            @Override
            public MessageImageListWidget imageList() {
                return null;
            }

            @Override
            public MessageRelayWidget relayWidget() {
                return binding.relayWidget;
            }

            @Override
            public MessageHotCommentWidget hotCommentWidget() {
                return binding.hotCommentWidget;
            }

            @Override
            public MessageActionWidget actionWidget() {
                return binding.actionWidget;
            }

            @Override
            public MessageLikeWidget likeWidget() {
                return binding.likeWidget;
            }

            @Override
            public MessageLocationWidget locationWidget() {
                return binding.locationWidget;
            }

            @NonNull
            @Override
            public View bottomView() {
                // rootLayout is the view that gets zero margins in viewType 4, is searched for
                // check_box and tagged in viewType 6, and is passed to the like widget.
                return binding.rootLayout;
            }

        };
    }

    private void onForwardClick(View view) {
        // Starts the post screen from the root view's context, with the message as intentBean.
        Intent intent = new Intent(rootContext, MessagePostActivity.class);
        intent.putExtra("intentBean", message);
        // Item type 51 adds intentFromType 17; other item types start the screen without that
        // extra.
        if (DynamicHolderFactory.getItemType(message) == 51) {
            intent.putExtra("intentFromType", 17);
        }
        rootContext.startActivity(intent);
    }

}
