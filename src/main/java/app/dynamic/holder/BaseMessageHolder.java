/*
 * Shared base for feed row holders. The constructor derives intentFrom and actionMode from the
 * view type and builds the subclass's WidgetProvider. Each bind looks up the MessageBean at a
 * position, parses its forwarded messages, and hands the message to every widget the provider
 * returns as non-null. Like, comment, forward and more callbacks on the action widget post
 * EventBus events, route through ARouter, or start the post screen. In viewType 6 a root click
 * toggles the message's selected flag against LoginHelper's selection; in other types except 4 it
 * opens the message detail.
 */
package app.dynamic.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.util.GameRoleHelper;
import app.chat.util.MessageUtil;
import app.dynamic.helper.DynamicHolderFactory;
import social.login.LoginHelper;
import app.event.EventBus;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.ui.toast.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.event.ChatDynAvtEvent;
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
import jalrotro.module.social.dynamicmh.widget.MessageWardrobeDetailWidget;

/**
 * Subclasses supply createWidgets. The public fields hold per-bind state (message, boundPosition)
 * and per-holder settings assigned in the constructor (viewType, intentFrom, actionMode,
 * sourceId).
 */
public abstract class BaseMessageHolder<VDB extends ViewDataBinding> extends ItemViewHolder<VDB> {
    public Context rootContext;
    public MessageBean message;

    public int actionMode;
    public int intentFrom;
    public int viewType;

    /**
     * Copied as the identity of every MessageEvent this holder posts.
     */
    public int sourceId;
    /**
     * Set to the position argument on each bind, while the inherited position field is what
     * bindBean receives.
     */
    public int boundPosition;

    @NonNull
    public abstract WidgetProvider createWidgets();

    /**
     * Created once, at the end of the constructor, from createWidgets.
     */
    public WidgetProvider widgets;

    public BaseMessageHolder(ListState listState, VDB binding, int type, int identity) {
        super(listState, binding);
        this.viewType = type;
        this.rootContext = binding.getRoot().getContext();

        this.sourceId = identity;

        // viewType 4 disables the root and gives it no click listener; every other type sends root
        // clicks to onClick.
        if (viewType == 4) {
            binding.getRoot().setEnabled(false);
        } else {
            binding.getRoot().setOnClickListener(this);
        }

        // Defaults for any viewType without a case below: type 5 keeps intentFrom 5 and actionMode
        // 17. Types 3 and 4 change only intentFrom, and type 6 changes only actionMode, ending
        // with intentFrom 5 and actionMode 6.
        this.intentFrom = 5;
        this.actionMode = 17;

        switch (viewType) {
            case 1:
                this.intentFrom = 1;
                this.actionMode = 5;
                break;
            case 2:
                this.intentFrom = 2;
                this.actionMode = 6;
                break;
            case 3:
                this.intentFrom = 3;
                break;
            case 4:
                this.intentFrom = 10;
                break;
            case 6:
                this.actionMode = 6;
                break;
        }
        // Runs inside the base constructor, before any subclass constructor body; the providers
        // shown read binding only when their getters are called.
        widgets = createWidgets();
    }

    /**
     * A like toggle from the wardrobe widget posts the same event as a like from the action bar.
     */
    private void likeChanged(MessageBean messageBean, View view, boolean selected) {
        postMessageEvent(selected, messageBean);
    }

    /**
     * viewType 4 posts CommentEvent(4) instead of navigating; otherwise the detail screen opens
     * with fromCommentAction true, and an empty msgId does nothing.
     */
    private void commentClicked(MessageBean messageBean, View view, int position) {
        if (viewType == 4) {
            EventBus.post(new CommentEvent(4));
        } else if (!TextUtils.isEmpty(messageBean.msgId)) {
            ARouter.getInstance().build("/social/dynamicmh/DynamicDetail").withString("intentMessageId", messageBean.msgId).withInt("intentFrom", intentFrom).withBoolean("fromCommentAction", true).navigation();
        }
    }

    /**
     * Builds the same event as postMessageEvent, for the message captured at bind time.
     */
    private void postLikeEvent(MessageBean messageBean, View view, int position, boolean selected) {
        if (LoginHelper.needLogin(context, 2)) return;

        MessageEvent event = new MessageEvent(selected ? 1 : 2);
        Map<String, Object> map = new HashMap<>();
        map.put(MessageBean.class.getSimpleName(), messageBean);
        event.extras = map;
        event.identity = this.sourceId;
        EventBus.post(event);
    }

    /**
     * Item type 51 from DynamicHolderFactory adds intentFromType 17 to the post screen intent.
     */
    private void forwardClicked(MessageBean messageBean, View view) {
        Intent intent = new Intent(rootContext, MessagePostActivity.class);
        intent.putExtra("intentBean", messageBean);
        if (DynamicHolderFactory.getItemType(messageBean) == 51) {
            intent.putExtra("intentFromType", 17);
        }
        rootContext.startActivity(intent);
    }

    @Override
    public void onBind(int position) {
        bindMessage(position, false);
    }

    /**
     * Records the position argument but passes the holder's position field to bindBean, where it
     * becomes the checkbox tag in viewType 6.
     */
    public void bindMessage(final int position, boolean isDetail) {
        boundPosition = position;
        bindBean(message = (MessageBean) this.getItem(position).getData(), isDetail, this.position);
    }

    /**
     * Nothing is posted when the login check returns true. Type 1 means selected and 2 unselected;
     * the extras map holds the bean under its simple class name, MessageBean, and identity is this
     * holder's sourceId.
     */
    public void postMessageEvent(boolean selected, MessageBean messageBean) {
        if (LoginHelper.needLogin(context, 2)) return;
        MessageEvent event = new MessageEvent(selected ? 1 : 2);
        Map<String, Object> map = new HashMap<>();
        map.put(MessageBean.class.getSimpleName(), messageBean);
        event.extras = map;
        event.identity = this.sourceId;
        EventBus.post(event);
    }

    /**
     * Binds each non-null widget in a fixed order, then wires or hides the action widget. The
     * callbacks capture the message argument, so each bind replaces them with closures over the
     * new item.
     */
    public void bindBean(MessageBean message, boolean isDetail, final int position) {
        GameRoleBean role = GameRoleHelper.getGameRole();
        // The forwarded list, which may be null, goes to both the image list and the relay widget.
        List<MessageBean> forwards = MessageUtil.parseForwardMessages(message.content).second;
        // Here only the bottom view's margins are zeroed for viewType 4.
        if (viewType == 4) {
            ((ViewGroup.MarginLayoutParams) widgets.bottomView().getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        if (widgets.wardrobeWidget() != null) {
            widgets.wardrobeWidget().bind(message, isDetail, this.viewType, this.intentFrom, this.actionMode);
            widgets.wardrobeWidget().setLikeAction((view, selected) -> {
                likeChanged(message, view, selected);
            });
        }

        if (widgets.userInfoWidget() != null) {
            widgets.userInfoWidget().bind(message, this.viewType, this.actionMode, this.sourceId, isDetail);
        }
        if (widgets.likeWidget() != null) {
            widgets.likeWidget().bind(message, this.viewType, widgets.bottomView());
        }

        if (widgets.contentWidget() != null) {
            widgets.contentWidget().bindContent(message, isDetail, this.viewType, this.intentFrom, this.actionMode);
        }

        if (widgets.imageList() != null) {
            widgets.imageList().setmFrom(viewType);
            widgets.imageList().bindImages(message, isDetail, forwards);
        }

        if (widgets.relayWidget() != null) {
            widgets.relayWidget().bind(message, isDetail, forwards, viewType);
        }

        if (widgets.hotCommentWidget() != null) {
            widgets.hotCommentWidget().bindHotComment(message, this.viewType);
        }

        if (widgets.locationWidget() != null) {
            widgets.locationWidget().bind(message, this.viewType);
        }

        if (widgets.actionWidget() != null) {
            if (viewType != 6) {
                widgets.actionWidget().setMessageBean(message, this.viewType);
                widgets.actionWidget().setCommentAction((view, position1) -> {
                    commentClicked(message, view, position1);
                });
                widgets.actionWidget().setLikeAction((view, position1, selected) -> {
                    postLikeEvent(message, view, position1, selected);
                });
                widgets.actionWidget().setForwardAction(view -> {
                    forwardClicked(message, view);
                });
                widgets.actionWidget().setMoreAction(new MessageActionCallback(this, role, message));
            } else {
                // viewType 6 hides the action bar and shows a disabled checkbox whose state only
                // onClick changes.
                widgets.actionWidget().setVisibility(View.GONE);
                CheckBox checkBox = (CheckBox) widgets.bottomView().findViewById(R.id.check_box);
                widgets.bottomView().setTag(position);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setClickable(false);
                checkBox.setEnabled(false);
                checkBox.setChecked(message.selected);
            }
        }
    }

    /**
     * Updates boundPosition and message without touching any widget, unless action is 1, which
     * rebinds only the action and like widgets.
     */
    public void bindWithMode(final int position, int action) {
        this.boundPosition = position;
        this.message = (MessageBean) this.getItem(position).getData();
        if (action == 1) {
            refreshMessage(this.message);
        }
    }

    public final void refreshMessage(MessageBean bean) {
        // The like widget is rebound only when an action widget exists; with no action widget,
        // nothing is refreshed.
        if (widgets != null && widgets.actionWidget() != null) {
            widgets.actionWidget().setMessageBean(bean, this.viewType);
            if (widgets.likeWidget() != null) {
                widgets.likeWidget().bind(bean, this.viewType, widgets.bottomView());
            }
        }
    }

    /**
     * Only bottomView is required. Every other getter defaults to null, which bindBean and
     * refreshMessage treat as the widget being absent.
     */
    public static abstract class WidgetProvider {
        @NonNull
        public abstract View bottomView();

        public MessageImageListWidget imageList() {
            return null;
        }

        public MessageActionWidget actionWidget() {
            return null;
        }

        public MessageContentWidget contentWidget() {
            return null;
        }

        public MessageHotCommentWidget hotCommentWidget() {
            return null;
        }

        public MessageLikeWidget likeWidget() {
            return null;
        }

        public MessageLocationWidget locationWidget() {
            return null;
        }

        public MessageRelayWidget relayWidget() {
            return null;
        }

        public MessageUserInfoWidget userInfoWidget() {
            return null;
        }

        public MessageWardrobeDetailWidget wardrobeWidget() {
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        // The superclass handler runs first for every click.
        super.onClick(view);

        if (viewType == 6) {
            // multi-select mode: toggle the tapped message
            MessageBean messageBean = (MessageBean) this.getItem((Integer) view.getTag()).getData();
            CheckBox checkBox = (CheckBox) widgets.bottomView().findViewById(R.id.check_box);
            // Deselecting always succeeds. Selecting succeeds only while
            // LoginHelper.canSelectMore() is true; otherwise the state is left unchanged and a
            // limit toast is shown.
            if (messageBean.selected) {
                checkBox.setChecked(false);
                messageBean.selected = false;
                LoginHelper.removeSelected(messageBean);
            } else {
                if (LoginHelper.canSelectMore()) {
                    checkBox.setChecked(true);
                    messageBean.selected = true;
                    LoginHelper.addSelected(messageBean);
                } else {
                    ToastUtil.show(rootContext, "最多只能选择9个", Toast.LENGTH_SHORT);
                }
            }
            // Posted after every toggle attempt, including a refused one.
            EventBus.post(new ChatDynAvtEvent(1));
        } else if (viewType != 4) {
            // Types other than 4 and 6 open the detail screen without the fromCommentAction flag
            // that comment clicks set; a null message or an empty msgId does nothing.
            if (message == null ||
            TextUtils.isEmpty(message.msgId)) return;

            ARouter.getInstance().build("/social/dynamicmh/DynamicDetail").withString("intentMessageId", message.msgId).withInt("intentFrom", intentFrom).navigation();
        }
    }

}
