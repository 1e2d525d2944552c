/*
 * Chooses a view type for each chat message and creates the matching view holder for it.
 * getItemViewType decides whether a message is the user's own by comparing its sender role id with
 * the role captured when the adapter was built. It then sorts the message by contentType and, for
 * TEXT, by what the content looks like. onCreateViewHolder turns each type number into a holder
 * with a left or right layout. The two switches share the type numbers, so a number added to one
 * but not the other falls to the default left text holder.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.GameRoleHelper;
import app.media.model.PicInfo;
import chat.holder.ChatMessageViewHolder;
import chat.holder.DividingLineHolder;
import app.chat.holder.ImageMessageHolder;
import app.chat.holder.LeftDynamicAvtHolder;
import app.chat.holder.LeftDynamicHolder;
import app.chat.holder.LeftEmojiHolder;
import chat.holder.LeftImageHolder;
import app.chat.holder.LeftTextHolder;
import app.chat.holder.LeftVoiceHolder;
import app.chat.holder.RightDynamicAvtHolder;
import chat.holder.RightEmojiHolder;
import chat.holder.TextMessageHolder;
import chat.holder.TimeTextHolder;
import chat.holder.TimeTipHolder;
import chat.holder.VoiceMessageHolder;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.RecordBean;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.bean.DynamicBean;
import jalrotro.module.social.chat.bean.EmojiBean;

public class ChatMessageAdapter extends BaseChatAdapter {

    /**
     * Captured once in the constructor and final, so a later role switch doesn't change which
     * messages count as own until a new adapter is built.
     */
    public final GameRoleBean currentRole;

    public ChatMessageAdapter(Context context, ChatItemListener chatListener) {
        super(context, chatListener);

        currentRole = GameRoleHelper.getCurrentRoleOrEmpty();
    }

    /**
     * Returns false when the position has no message or the message's fromRoleId is null;
     * otherwise it is true only when fromRoleId equals the current role's roleId.
     */
    public boolean isSelfMessage(int position) {
        ChatMessageBean chatMessageBean = getMessage(position);
        if (chatMessageBean == null) {
            return false;
        }

        boolean self;
        if (chatMessageBean.fromRoleId != null && chatMessageBean.fromRoleId.equals(currentRole.roleId)) {
            self = true;
        } else {
            self = false;
        }
        return self;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageBean chatMessageBean = getMessage(position);
        // A missing message gets type 0, which no case in onCreateViewHolder names, so the default
        // left text holder draws it.
        if (chatMessageBean == null) {
            return 0;
        }

        boolean self = isSelfMessage(position);

        // 默认为文字消息：自己 17，对方 1
        int type;
        if (self)
            type = 17;
        else
            type = 1;
        // Own types are the other side's plus 16 for text, voice, image and emoji (1→17, 2→18,
        // 3→19, 4→20), while the two dynamic kinds pair as 36/37 and 38/39. Tip types 33 to 35
        // ignore the sender, and a contentType matching no case keeps the text default.
        switch (chatMessageBean.contentType) {
            case "TEXT":
                // TEXT content is tested in a fixed order and the first match wins: image, game
                // voice, emoji, dynamic, then avatar dynamic. For example, an own message whose
                // content passes PicInfo.isPic becomes 19 even if a later test would also match.
                if (PicInfo.isPic(chatMessageBean.content)) {
                    //图片
                    if (self) {
                        type = 19;
                    } else {
                        type = 3;
                    }
                } else if (RecordBean.ifGameVoice(chatMessageBean.content)) {
                    // Besides choosing 18 or 2, this branch rewrites the message's contentType to
                    // VOICE, so later calls for the same message go straight to the VOICE case.
                    if (self) {
                        type = 18;
                    } else {
                        type = 2;
                    }

                    // 文字内容为语音，标记为语音类型
                    chatMessageBean.contentType = "VOICE";

                } else if (EmojiBean.ifEmoji(chatMessageBean.content)) {
                    if (self) {
                        type = 20;
                    } else {
                        type = 4;
                    }
                } else if (DynamicBean.ifDynamic(chatMessageBean.content)) {
                    if (self) {
                        type = 37;
                    } else {
                        type = 36;
                    }
                } else if (DynamicBean.ifAvtDynamic(chatMessageBean.content)) {
                    if (self) {
                        type = 39;
                    } else {
                        type = 38;
                    }
                }
                break;
            case "VOICE":
                if (self) {
                    type = 18;
                } else {
                    type = 2;
                }
                break;
            case "unread_tips":
                type = 34;
                break;
            case "EVENT":
                type = 33;
                break;
            case "join_group":
                type = 35;
                break;
        }

        return type;
    }

    public String resolveText(String text, String deleteId) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Own-message types inflate chat_item_right_* layouts and the other side's inflate
        // chat_item_left_*; types 33 and 35 share chat_item_tips but get different holders.
        switch (viewType) {
            // 提示类
            case 34:
                // Only the unread-tips row is inflated through DataBindingUtil, and its holder
                // gets the binding without the adapter; every other holder gets the adapter plus a
                // plainly inflated view.
                viewHolder = new DividingLineHolder(DataBindingUtil.inflate(inflater, R.layout.chat_item_unread_tips, parent, false));
                break;
            case 33:
                viewHolder = new TimeTipHolder(this, inflater.inflate(R.layout.chat_item_tips, parent, false));
                break;
            case 35:
                viewHolder = new TimeTextHolder(this, inflater.inflate(R.layout.chat_item_tips, parent, false));
                break;

            // 自己发送的消息
            case 17:
                // Inflating with parent but attachToRoot false gives the view its layout params
                // while leaving attaching to RecyclerView.
                viewHolder = new TextMessageHolder(this, inflater.inflate(R.layout.chat_item_right_text, parent, false));
                break;
            case 19:
                viewHolder = new LeftImageHolder(this, inflater.inflate(R.layout.chat_item_right_image, parent, false));
                break;
            case 18:
                viewHolder = new VoiceMessageHolder(this, inflater.inflate(R.layout.chat_item_right_voice, parent, false));
                break;
            case 20:
                viewHolder = new RightEmojiHolder(this, inflater.inflate(R.layout.chat_item_right_emoji, parent, false));
                break;
            case 37:
                viewHolder = new ChatMessageViewHolder(this, inflater.inflate(R.layout.chat_item_right_dynamic, parent, false));
                break;
            case 39:
                viewHolder = new RightDynamicAvtHolder(this, inflater.inflate(R.layout.chat_item_right_dynamic_avt, parent, false));
                break;

            // 对方发送的消息
            case 1:
                viewHolder = new LeftTextHolder(this, inflater.inflate(R.layout.chat_item_left_text, parent, false));
                break;
            case 3:
                viewHolder = new ImageMessageHolder(this, inflater.inflate(R.layout.chat_item_left_image, parent, false));
                break;
            case 2:
                viewHolder = new LeftVoiceHolder(this, inflater.inflate(R.layout.chat_item_left_voice, parent, false));
                break;
            case 4:
                viewHolder = new LeftEmojiHolder(this, inflater.inflate(R.layout.chat_item_left_emoji, parent, false));
                break;
            case 36:
                viewHolder = new LeftDynamicHolder(this, inflater.inflate(R.layout.chat_item_left_dynamic, parent, false));
                break;
            case 38:
                viewHolder = new LeftDynamicAvtHolder(this, inflater.inflate(R.layout.chat_item_left_dynamic_avt, parent, false));
                break;
            // Covers type 0 and any unlisted number, drawing the row as incoming text.
            default:
                viewHolder = new LeftTextHolder(this, inflater.inflate(R.layout.chat_item_left_text, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public boolean isSelectionEnabled() {
        return true;
    }
}
