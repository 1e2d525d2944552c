/*
 * Renders a chat message that points at a dynamic post, in one of three states kept in
 * contentType: full post details, a deleted notice, or a zone message line. bind picks the state
 * from the message and fills or hides the text, image, video and image-count views. It also
 * re-registers a long-press menu that can delete the message through the adapter. Taps on the
 * content area are dispatched by onContentClick according to contentType, so that field must match
 * the latest bind. Taps on the nickname open the poster's zone.
 */
package chat.holder;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;

import app.chat.util.MessageUtil;
import app.chat.util.TextEmojiUtil;
import app.util2.GsonUtil2;
import app.chat.adapter.BaseChatAdapter;

import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.PatternBean;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.dynamicmh.activity.ZoneActivity;
import jalrotro.module.social.dynamicmh.widget.MessageImageWidget;

public class ChatDynamicMessageHolder {
    public TextView nickText;
    public TextView contentText;
    public TextView imageCountText;
    public MessageImageWidget imageWidget;
    public RelativeLayout contentArea;
    public View dynamicLayout;
    public TextView zoneText;
    public final Context context;
    // 0: dynamic detail shown, 1: dynamic deleted, 2: zone message
    public int contentType = 0;
    /**
     * Set by bind and read by the click handlers when a tap happens, so bind must run before any
     * click.
     */
    public ChatMessageBean chatMessage;
    public MessageImageWidget videoImageWidget;

    public ChatDynamicMessageHolder(View itemView, Context context) {
        this.context = context;
        initViews(itemView, context);
    }

    public final void initViews(View itemView, Context context) {
        nickText = itemView.findViewById(R.id.dynamic_nick_name);
        contentArea = itemView.findViewById(R.id.content_area);
        contentText = itemView.findViewById(R.id.dynamic_content);
        imageCountText = itemView.findViewById(R.id.image_count);
        imageWidget = itemView.findViewById(R.id.dynamic_image);
        dynamicLayout = itemView.findViewById(R.id.dynamic_layout);
        zoneText = itemView.findViewById(R.id.zone_textview);
        videoImageWidget = itemView.findViewById(R.id.dynamic_video_image);

        // Both image widgets are made non-clickable so they do not consume taps meant for
        // contentArea, whose listener handles navigation.
        imageWidget.setClickable(false);
        videoImageWidget.setClickable(false);
        contentArea.setOnClickListener(v -> onContentClick(context, v));
        nickText.setOnClickListener(v -> onNickClick(context, v));
    }

    /**
     * Builds a minimal GameRoleBean holding only tpuid, taken from the post's uid, and opens
     * ZoneActivity with intentFrom 18. It reads chatMessage.dynamicBean directly, so it relies on
     * bind having stored a message with a dynamicBean.
     */
    private void onNickClick(Context context, View v) {
        GameRoleBean gameRoleBean = new GameRoleBean();
        gameRoleBean.tpuid = chatMessage.dynamicBean.getUid();
        Intent intent = new Intent(context, ZoneActivity.class);
        intent.putExtra("intentFrom", 18);
        intent.putExtra("intentTargetBean", gameRoleBean);
        context.startActivity(intent);
    }

    /**
     * State 0 opens the detail route only when the message, its dynamicBean and a non-empty msgId
     * are all present. State 2 opens the poster's zone the same way onNickClick does. State 1, the
     * deleted notice, ignores taps.
     */
    private void onContentClick(Context context, View v) {
        if (contentType == 0) {
            if (chatMessage != null && chatMessage.dynamicBean != null && !TextUtils.isEmpty(chatMessage.dynamicBean.msgId)) {
                ARouter.getInstance()
                        .build("/social/dynamicmh/DynamicDetail")
                        .withString("intentMessageId", chatMessage.dynamicBean.msgId)
                        .withInt("intentFrom", 6)
                        .navigation();
            }
        } else if (contentType == 2) {
            if (chatMessage.dynamicBean != null) {
                GameRoleBean gameRoleBean = new GameRoleBean();
                gameRoleBean.tpuid = chatMessage.dynamicBean.getUid();
                Intent intent = new Intent(context, ZoneActivity.class);
                intent.putExtra("intentFrom", 18);
                intent.putExtra("intentTargetBean", gameRoleBean);
                context.startActivity(intent);
            }
        }
    }


    /**
     * hasDynamicDetail selects state 0. Otherwise hasDynamicMsgId selects state 1, and any other
     * message falls to state 2. For example, a message with a msgId but no detail shows the
     * deleted notice. A message with neither shows the zone text, or the same deleted notice when
     * dynamicBean is null.
     */
    public void bind(ChatMessageBean chatMessageBean, BaseChatAdapter adapter) {
        this.chatMessage = chatMessageBean;
        if (chatMessageBean.hasDynamicDetail()) {
            contentType = 0;
            dynamicLayout.setVisibility(View.VISIBLE);
            zoneText.setVisibility(View.GONE);
            // An empty nick leaves nickText as it was.
            if (!TextUtils.isEmpty(chatMessage.dynamicBean.nick)) {
                this.nickText.setText(chatMessage.dynamicBean.nick);
            }
            List<MessageBean> messageBeanList = null;
            if (!TextUtils.isEmpty(chatMessage.dynamicBean.content)) {
                Pair<String, List<MessageBean>> parsed =
                        MessageUtil.parseForwardMessages(chatMessage.dynamicBean.content);
                PatternBean patternBean = MessageUtil.findTopicBean(chatMessage.dynamicBean.content);
                String body = parsed.first;
                messageBeanList = parsed.second;
                contentText.setText("");
                contentText.setVisibility(View.VISIBLE);
                // Three-way split on the forwarded entries. None renders the raw content, several
                // build the forward chain from the body, and exactly one renders only the body. 18
                // is passed to each renderer.
                if (messageBeanList == null || messageBeanList.isEmpty()) {
                    SpannableString spannableString =
                            MessageUtil.toSpannable(context, chatMessage.dynamicBean.content, 18);
                    if (!MessageUtil.isBlank(spannableString)) {
                        TextEmojiUtil.setEmojiTextWithPattern(contentText, spannableString, patternBean);
                    }
                } else if (messageBeanList.size() > 1) {
                    SpannableString spannableString = MessageUtil.buildForwardSpannable(context,
                            body, messageBeanList, 18);
                    if (!MessageUtil.isBlank(spannableString)) {
                        TextEmojiUtil.setEmojiTextWithPattern(contentText, spannableString, patternBean);
                    }
                } else {
                    SpannableString spannableString =
                            MessageUtil.toSpannable(context, body, 18);
                    if (!MessageUtil.isBlank(spannableString)) {
                        TextEmojiUtil.setEmojiTextWithPattern(contentText, spannableString, patternBean);
                    }
                }

            } else {
                contentText.setVisibility(View.GONE);
            }

            // The image field is either a JSON list of URLs or one plain URL. A list yields its
            // first entry plus a count label, so three URLs give 共3张. When the parse yields null
            // or an empty list, the field itself is the URL and the count is made invisible while
            // keeping its space.
            if (!TextUtils.isEmpty(chatMessage.dynamicBean.image)) {
                String image;
                List<String> list = GsonUtil2.fromJsonType(chatMessage.dynamicBean.image,
                        new TypeToken<List<String>>() {
                        });
                if (list == null || list.size() == 0) {
                    image = chatMessage.dynamicBean.image;
                    imageCountText.setVisibility(View.INVISIBLE);
                } else {
                    image = list.get(0);
                    String count = "共" + list.size() + "张";
                    imageCountText.setText(count);
                    imageCountText.setVisibility(View.VISIBLE);
                }
                GameRoleBean gameRoleBean;
                // The role handed to the image widget is the post's own when nothing was
                // forwarded. Otherwise it is the roleBean of the last forwarded entry.
                if (messageBeanList == null || messageBeanList.isEmpty()) {
                    gameRoleBean = chatMessageBean.dynamicBean.getGameRoleBean();
                } else {
                    MessageBean messageBean = messageBeanList.get(messageBeanList.size() - 1);
                    gameRoleBean = messageBean.roleBean;
                }
                // A non-empty video switches to the video widget and hides the count, even when a
                // list was parsed.
                if (!TextUtils.isEmpty(chatMessage.dynamicBean.video)) {
                    videoImageWidget.setVisibility(View.VISIBLE);
                    imageWidget.setVisibility(View.GONE);
                    imageCountText.setVisibility(View.GONE);
                    videoImageWidget.setRoleData(gameRoleBean, image,
                            chatMessageBean.dynamicBean.video);
                } else {
                    imageWidget.setVisibility(View.VISIBLE);
                    videoImageWidget.setVisibility(View.GONE);
                    imageWidget.setRoleData(gameRoleBean, image, chatMessageBean.dynamicBean.video);
                }
            } else {
                // Without an image field, all three image views are hidden, even when a video is
                // set.
                imageWidget.setVisibility(View.GONE);
                imageCountText.setVisibility(View.GONE);
                videoImageWidget.setVisibility(View.GONE);
            }
        } else {
            if (chatMessageBean.hasDynamicMsgId()) {
                contentType = 1;
                dynamicLayout.setVisibility(View.GONE);
                zoneText.setVisibility(View.VISIBLE);
                zoneText.setText("该动态已被删除");
            } else {
                contentType = 2;
                dynamicLayout.setVisibility(View.GONE);
                zoneText.setVisibility(View.VISIBLE);
                if (chatMessage.dynamicBean != null) {
                    // Colours the text from index 8 to its end with color_EA413C; the part before
                    // index 8 keeps the view's default colour.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(chatMessage.dynamicBean.getMessage());
                    spannableStringBuilder.setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.color_EA413C)),
                            8, spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    zoneText.setText(spannableStringBuilder);
                } else {
                    zoneText.setText("该动态已被删除");
                }
            }

        }
        // Re-registered on every bind so the popup acts on the message currently shown, in all
        // three states.
        contentArea.setOnLongClickListener(v -> showPopupMenu(adapter, chatMessageBean, v));
    }

    /**
     * Inflates the text-message menu anchored on contentArea. Only item_delete acts, by asking the
     * adapter to delete the captured message, and every menu click is reported as handled.
     * Returning true consumes the long press, so it is not also delivered as a click.
     */
    private boolean showPopupMenu(BaseChatAdapter adapter, ChatMessageBean chatMessageBean,
                                  View v) {
        PopupMenu popupMenu = new PopupMenu(context, contentArea);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_text_message, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.item_delete) {
                adapter.deleteMessage(chatMessageBean);
            }
            return true;
        });
        popupMenu.show();
        return true;
    }
}
