/*
 * Shows an outgoing emoji sticker message and its context menu. The holder registers on the event
 * bus when constructed and unregisters on a HolderReleaseEvent. While registered, a
 * TouchPointEvent inside the visible emoji opens a menu at the touch point, in addition to the
 * menu attached to the widget at bind time. Both menus build the same item arrays and route the
 * chosen label text through dispatchMenuAction. Its branches delete the message, open the forward
 * screen, or post add, report and similar-sticker events. Tapping the emoji opens the sticker
 * detail page.
 */
package chat.holder;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import org.greenrobot.eventbus.Subscribe;

import app.event.EventBus;
import app.chat.adapter.BaseChatAdapter;
import app.chat.util.GameRoleHelper;
import app.event.HolderReleaseEvent;
import app.event.TouchPointEvent;
import app.logging.AppLog;
import app.popup.MenuPopup;
import app.sticker.StickerHelper2;
import app.sticker.StickerMd5Cache;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.bean.EmojiBean;
import jalrotro.module.social.chat.event.SearchAlikeEmotionEvent;
import jalrotro.module.social.chat.widget.EmojiWidget;
import jalrotro.module.social.sticker.event.AddStickerEvent;
import jalrotro.module.social.sticker.event.ReportStickerEvent;

public class RightEmojiHolder extends ChatItemHolder {
    public final EmojiWidget emojiWidget;

    public RightEmojiHolder(BaseChatAdapter adapter, View root) {
        super(adapter, root);
        emojiWidget = root.findViewById(R.id.image);
        // Registration here pairs with the HolderReleaseEvent handler. A holder that never
        // receives that event stays subscribed and keeps reacting to touch events.
        EventBus.register(this);
    }

    /**
     * Static forwarder that both menu callbacks use to reach the holder's dispatcher.
     */
    public static void handleMenuAction(RightEmojiHolder holder, String menuText, ChatMessageBean message) {
        holder.dispatchMenuAction(menuText, message);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        ChatMessageBean m = this.message;
        if (m == null) {
            return;
        }
        // 绑定表情图片
        EmojiBean emojiBean = m.emojiBean;
        if (emojiBean != null) {
            // A message without an emoji bean leaves the widget as it was, but still gets the menu
            // and the click handler.
            emojiWidget.showEmojiBean(true, emojiBean);
        }
        // Passes this.message, which the anonymous callback captures, so this menu always refers
        // to the message bound here.
        showPopupMenu(this.message);
        emojiWidget.setOnClickListener(this::openStickerDetail);
    }

    private void openStickerDetail(View v) {
        // Opens the detail route with the sender's server, role id and nickname plus the sticker
        // fpId; does nothing without an emoji bean.
        if (message.emojiBean != null) {
            ARouter.getInstance().build("/sticker/StickerDetail")
                    .withString("server", message.server)
                    .withString("roleId", message.fromRoleId)
                    .withString("name", message.nickname)
                    .withString("fpid", message.emojiBean.fpId)
                    .navigation();
        }
    }

    /**
     * Menu labels arrive as text, so each case is a literal that must match the menu arrays
     * exactly, and an unmatched label does nothing. Deletion uses the holder's current message;
     * the forward, add and report branches use the passed message and check it and its emoji bean
     * for null first.
     */
    public final void dispatchMenuAction(String method, ChatMessageBean message) {
        switch (method) {
            case "\u5220\u9664":
                adapter.deleteMessage(this.message);
                break;
            case "\u8f6c\u53d1":
                if (message != null && message.emojiBean != null) {
                    ARouter.getInstance().build("/sticker/ForwardSelect")
                            .withString("sticker_content", message.emojiBean.fpId)
                            .navigation();
                }
                break;
            case "\u6dfb\u52a0":
                if (message != null && message.emojiBean != null) {
                    EventBus.post(new AddStickerEvent(message.emojiBean.fpId));
                }
                break;
            case "\u4e3e\u62a5":
                if (message != null && message.emojiBean != null) {
                    EventBus.post(new ReportStickerEvent(message.server, message.fromRoleId,
                            message.nickname, message.emojiBean.fpId));
                }
                break;
            case "\u76f8\u4f3c\u8868\u60c5":
                if(message.emojiBean != null) {
                    EventBus.post(new SearchAlikeEmotionEvent(message.emojiBean.url));
                }
                break;
        }
    }

    public final void showPopupMenu(ChatMessageBean message) {
        new MenuPopup(context)
                .attach(emojiWidget, null, new MenuPopup.Callback() {
                    @Override
                    public List<String> getMenuItems() {
                        // The array with the add entry is offered only when StickerMd5Cache
                        // reports the sticker's fpId as unused and the current role's grade passes
                        // StickerHelper2's level check.
                        String[] menu;
                        if (message != null && message.emojiBean != null &&
                                StickerMd5Cache.isNameUnused(message.emojiBean.fpId) &&
                                StickerHelper2.isMinLevelReached(GameRoleHelper.getCurrentRole().grade)) {
                            menu = context.getResources().getStringArray(R.array.chat_menu_with_add);
                        } else {
                            menu = context.getResources().getStringArray(R.array.chat_menu);
                        }
                        return Arrays.asList(menu);
                    }

                    @Override
                    public void onItemClick(View v, int tab, int row, List<String> menu) {
                        handleMenuAction(RightEmojiHolder.this, menu.get(row), message);
                    }

                    @Override
                    public boolean canShow(View v, View anchor, int position) {
                        return true;
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HolderReleaseEvent hideEvent) {
        // Unregistering stops both event handlers for this holder.
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TouchPointEvent event) {
        // Converts the widget's on-screen visible bounds to a RectF so the float touch coordinates
        // can be tested against it.
        Rect rect = new Rect();
        emojiWidget.getGlobalVisibleRect(rect);
        RectF rectF = new RectF(rect);
        AppLog.logDebugScoped("RightEmojiGameHolder", (itemView.getParent() != null) + " : " + rectF.contains(event.x, event.y) + " : " + rectF.toString() + " : " + event.x + "-" + event.y);
        // A detached item view, which has no parent, never opens the menu even if its last bounds
        // contain the point.
        if (itemView.getParent() != null && rectF.contains(event.x, event.y)) {
            new MenuPopup(context)
                    .showAt(emojiWidget, 0, event.x, event.y, null, new MenuPopup.Callback() {
                        @Override
                        public List<String> getMenuItems() {
                            String[] menu;
                            // Here message is the holder field, read when the menu is built, not a
                            // value captured at bind time.
                            if (message != null && message.emojiBean != null &&
                                    StickerMd5Cache.isNameUnused(message.emojiBean.fpId) &&
                                    StickerHelper2.isMinLevelReached(GameRoleHelper.getCurrentRole().grade)) {
                                menu = context.getResources().getStringArray(R.array.chat_menu_with_add);
                            } else {
                                menu = context.getResources().getStringArray(R.array.chat_menu);
                            }
                            return Arrays.asList(menu);
                        }

                        @Override
                        public void onItemClick(View v, int tab, int row, List<String> menu) {
                            handleMenuAction(RightEmojiHolder.this, menu.get(row), message);
                        }

                        @Override
                        public boolean canShow(View v, View anchor, int position) {
                            return true;
                        }
                    });
        }
    }
}
