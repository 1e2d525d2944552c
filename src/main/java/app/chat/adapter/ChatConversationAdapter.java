package app.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.chat.data.ChatConversationManager;
import app.chat.data.ChatGroupRepository;
import app.chat.data.SingleChatModel;
import chat.holder.ChatListViewHolder;
import app.image.AvatarLoader;
import app.chat.util.GameRoleHelper;
import app.chat.util.MessageUtil;
import app.chat.util.TextEmojiUtil;
import app.chat.util2.ConversationComparator;
import app.chat.util2.TextEscaper;
import app.chatroom.repo.ChatRoomRepository;
import app.chatroom.repo.CityChatRoomRepository;
import app.logging.AppLog;
import app.social.contact.UserConfigRepository;
import app.util2.DateUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.http.result.ItemResult;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatConversationBean;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chatroom.bean.ChatRoom;
import jalrotro.module.social.chatroom.bean.CityChatNotice;
import jalrotro.module.social.chatroom.bean.CityChatRoom;
import jalrotro.module.social.contact.bean.GangResultItem;
import jalrotro.module.social.contact.bean.GroupResultItem;

/**
 * Conversation list with a single view type. setConversations keeps the rows sorted by
 * ConversationComparator.
 */
public class ChatConversationAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final List<ChatConversationBean> conversations;
    public OnConversationClickListener clickListener;
    public OnConversationLongClickListener longClickListener;

    public interface OnConversationClickListener {
        void onItemClick(View view, ChatConversationBean conversation);
    }

    public interface OnConversationLongClickListener {
        void onItemLongClick(View view, ChatConversationBean conversation);
    }

    public ChatConversationAdapter(Context context) {
        this.context = context;
        conversations = new ArrayList<>();
    }

    public void setOnItemClickListener(OnConversationClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemMenuListener(OnConversationLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Copies into the adapter's own list before sorting, so the caller's list keeps its order.
     * addAll throws on a null list.
     */
    public void setConversations(List<ChatConversationBean> conversations) {
        this.conversations.clear();
        this.conversations.addAll(conversations);
        Collections.sort(this.conversations, ConversationComparator.getInstance());
        notifyDataSetChanged();
    }

    /**
     * Matches by identity (==), so only the exact instance held in the list is refreshed. An equal
     * copy changes nothing.
     */
    public void updateConversation(ChatConversationBean conversation) {
        for (int i = 0, n = conversations.size(); i < n; i++) {
            if (conversation == conversations.get(i)) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void loadMissingInfo(ChatConversationBean conversation, int position) {
        switch (conversation.type) {
            case ChatConversationBean.CONVERSATION_USER_GAME: {
                if (!TextUtils.isEmpty(conversation.name) && !TextUtils.isEmpty(conversation.avatar)) {
                    return;
                }

                // 如果本地会话中 Name avatar 拉去结果未空 需要调用接口重新GET一次

                // 如果是系统消息 则不拉取
                if ("-10001".equals(conversation.targetId) ||
                        "-10000".equals(conversation.targetId) ||
                        "-1001".equals(conversation.targetId) ||
                        GameRoleBean.isNPC(conversation.targetId)) {

                    return;
                }

                SingleChatModel.fetchGameRole(conversation.peerServer, conversation.targetId) // RxJava2
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(role -> updateRoleName(conversation, position, role),
                                error -> AppLog.logErrorTrace("ChatConversationAdapter", error));

                break;
            }
            case ChatConversationBean.CONVERSATION_GROUP_GAME: {
                if (!TextUtils.isEmpty(conversation.name)) {
                    return;
                }

                ChatGroupRepository.getGroupInfo(conversation.targetId)  // RxJava2
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(groupResultItem -> updateGroupInfo(conversation, position, groupResultItem),
                                error -> AppLog.logErrorTrace("ChatConversationAdapter", error));
                break;
            }

            case ChatConversationBean.CONVERSATION_GUILD_GAME: {
                if (!TextUtils.isEmpty(conversation.name)) {
                    return;
                }

                ChatGroupRepository.getGangInfo(conversation.targetId)  // RxJava2
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(groupResultItem -> updateGangInfo(conversation, position, groupResultItem),
                                error -> AppLog.logErrorTrace("ChatConversationAdapter", error));
                break;
            }

            case ChatConversationBean.CONVERSATION_ROOM:
                if (!TextUtils.isEmpty(conversation.name) && !TextUtils.isEmpty(conversation.avatar)) {
                    return;
                }

                ChatRoomRepository.getRoom(conversation.targetId)  // RxJava2
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(chatRoom -> updateChatRoomInfo(conversation, position, chatRoom),
                                error -> AppLog.logErrorTrace("ChatConversationAdapter", error));
                break;

            case ChatConversationBean.CONVERSATION_CITY_ROOM:
                if (!TextUtils.isEmpty(conversation.name)) {
                    return;
                }
                // Takes two steps: the room first, then its notice. updateCityNotice stores the
                // city name and the default avatar as a string.
                CityChatRoomRepository.getCityChatRoom(conversation.targetId)  // RxJava2
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cityChatRoom -> loadCityRoomNotice(conversation, position, cityChatRoom),
                                error -> AppLog.logErrorTrace("ChatConversationAdapter", error));
                break;

            default:
                break;
        }
    }

    private void loadCityRoomNotice(ChatConversationBean conversation, int position, CityChatRoom cityChatRoom) {
        CityChatRoomRepository.getCityChatNotice(cityChatRoom)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notice -> updateCityNotice(conversation, cityChatRoom, position, notice),
                        error -> AppLog.logErrorTrace("ChatConversationAdapter", error));
    }

    private void updateCityNotice(ChatConversationBean conversation, CityChatRoom cityChatRoom, int position, CityChatNotice notice) {
        ChatConversationManager.getInstance().updateConversation(conversation, cityChatRoom.cityName, String.valueOf(cityChatRoom.getDefaultAvatar()), notice.notify);
        notifyItemChanged(position);
    }

    private void updateRoleName(ChatConversationBean conversation, int position, GameRoleBean roleBean) {
        ChatConversationManager.getInstance().updateConversation(conversation, roleBean.getRoleName(), roleBean.avatar, null);
        notifyItemChanged(position);
    }

    private void updateGroupInfo(ChatConversationBean conversation, int position, ItemResult<GroupResultItem> groupResultItem) {
        ChatConversationManager.getInstance().updateConversation(conversation, groupResultItem.item.name, groupResultItem.item.avatar, null);
        notifyItemChanged(position);
    }

    private void updateGangInfo(ChatConversationBean conversation, int position, ItemResult<GangResultItem> groupResultItem) {
        ChatConversationManager.getInstance().updateConversation(conversation, groupResultItem.item.name, groupResultItem.item.avatar, null);
        notifyItemChanged(position);
    }


    private void updateChatRoomInfo(ChatConversationBean conversation, int position, ChatRoom chatRoom) {
        ChatConversationManager.getInstance().updateConversation(conversation, chatRoom.name, chatRoom.avatar, chatRoom.notice);
        notifyItemChanged(position);
    }

    public List<ChatConversationBean> getData() {
        return conversations;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_chat_conversation, parent, false);
        return new ChatListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ChatListViewHolder) {
            // Guards against positions outside the current list.
            if (position < 0 || position >= conversations.size()) {
                return;
            }

            ChatListViewHolder holder = (ChatListViewHolder) viewHolder;
            ChatConversationBean conversation = conversations.get(position);
            AppLog.logDebugScoped("ChatConversationAdapter", conversation.toString());
            loadMissingInfo(conversation, position);

            if (conversation.isTop) {
                holder.itemView.setBackgroundColor(Color.parseColor("#F7F9FB"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            //TIME
            if (conversation.latestMsgTime == 0) {
                holder.timeText.setVisibility(View.INVISIBLE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(DateUtils2.formatRelativeTimeString(String.valueOf(conversation.latestMsgTime)));
            }

            //CONTENT
            String contentTips = ChatConversationBean.getContentTips(conversation);
            if (TextUtils.isEmpty(contentTips)) {
                holder.messageText.setText(null);
            } else {
                // The TextView serves as a buffer: the placeholder-converted text is written into
                // it, read back, then replaced with the rich text.
                TextEmojiUtil.replaceEmojiWithPlaceholder(holder.messageText, contentTips);
                String text = holder.messageText.getText().toString();
                if (conversation.type == ChatConversationBean.CONVERSATION_USER_GAME) {
                    if (GameRoleBean.ifSystem(conversation.targetId)) {
                        text = TextEscaper.removeTagsI(text);
                    }
                }
                SpannableString richText = TextEscaper.buildRichText(context, text, conversation.isChannel(),
                        false);
                TextEmojiUtil.setEmojiText(holder.messageText, richText);

            }

            //STATUS
            switch (conversation.latestMsgStatus) {
                case 3:
                    holder.messageStatusImage.setVisibility(View.VISIBLE);
                    holder.messageStatusImage.setImageResource(R.drawable.icon_send_message_doing);
                    break;
                case 2:
                    holder.messageStatusImage.setVisibility(View.VISIBLE);
                    holder.messageStatusImage.setImageResource(R.drawable.icon_send_message_failure);
                    break;
                default:
                    holder.messageStatusImage.setVisibility(View.GONE);
                    break;
            }
            // A draft overrides the content set above and hides the status icon.
            if (!TextUtils.isEmpty(conversation.draft)) { // 草稿
                holder.messageStatusImage.setVisibility(View.GONE);
                TextEmojiUtil.replaceEmojiWithPlaceholder(holder.messageText, conversation.draft);
                String text = holder.messageText.getText().toString();
                String draftText = context.getResources().getString(R.string.chat_draft) + text;
                SpannableString spannable = new SpannableString(draftText);
                // Colors characters 0 to 3 of draftText, the start of the chat_draft prefix.
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.night_text_selected_ea413c)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.messageText.setText(spannable);
            }

            //未读消息
            if (conversation.newMsgCount > 0) {
                holder.noticeText.setVisibility(View.VISIBLE);
                holder.noticeText.setText(ChatMessageBean.convertNewCountTips(conversation.newMsgCount));
            } else {
                holder.noticeText.setVisibility(View.GONE);
            }

            //AVATAR
            switch (conversation.type) {
                case ChatConversationBean.CONVERSATION_USER_GAME:
                    if (GameRoleBean.ifSystem(conversation.targetId)) {
                        conversation.avatar = null;
                        conversation.avatarId = R.drawable.icon_system_message;
                        conversation.name = "系统消息";
                    } else if (GameRoleBean.ifGM(conversation.targetId)) {
                        conversation.avatar = null;
                        conversation.avatarId = R.drawable.icon_gm_message;
                        conversation.name = "GM";
                    }
                    break;
                case ChatConversationBean.CONVERSATION_GROUP_GAME:{
                    conversation.avatar = null;
                    conversation.avatarId = R.drawable.icon_group_notice;
                    break;
                }
                case ChatConversationBean.CONVERSATION_GUILD_GAME:{
                    conversation.avatar = null;
                    conversation.avatarId = R.drawable.icon_gang;
                    break;
                }
                case ChatConversationBean.CONVERSATION_CITY_ROOM:{
                    conversation.avatar = null;
                    int avatarId = CityChatRoom.getAvatarId(conversation.name);
                    // A non-positive id from getAvatarId falls back to the default city room
                    // drawable.
                    if (avatarId > 0) {
                        conversation.avatarId = avatarId;
                    }else{
                        conversation.avatarId = R.drawable.default_avatar_city_chat_room_3;
                    }
                    break;
                }
                default:
                    break;
            }

            AvatarLoader.loadAvatar(context, holder.avatarImage, conversation);

            //NICKNAME
            holder.nickText.setText(MessageUtil.stripLeadingBreaks(conversation.name));
            if (conversation.type == ChatConversationBean.CONVERSATION_USER_GAME && GameRoleBean.ifGM(conversation.targetId)) {
                holder.nickText.setTextColor(context.getResources().getColor(R.color.chat_gm_nickname_title_AA394F));
            }

            // 群聊设置消息免打扰后需要做特殊处理
            if (conversation.type == ChatConversationBean.CONVERSATION_GROUP_GAME && UserConfigRepository.getInstance().getGroupPushType(GameRoleHelper.getCurrentRoleOrEmpty().server, conversation.targetId) == 1) {
                // 显示免打扰图标
                holder.noDisturbImage.setVisibility(View.VISIBLE);
                // 隐藏未读消息
                holder.noticeText.setVisibility(View.GONE);
            } else if (conversation.type == ChatConversationBean.CONVERSATION_GUILD_GAME && UserConfigRepository.getInstance().getGuildPushType(GameRoleHelper.getCurrentRoleOrEmpty().server, conversation.targetId) == 1) {
                // 显示免打扰图标
                holder.noDisturbImage.setVisibility(View.VISIBLE);
                // 隐藏未读消息
                holder.noticeText.setVisibility(View.GONE);
            } else {
                holder.noDisturbImage.setVisibility(View.GONE);
            }


            // ITEM CLICK
            holder.itemView.setOnClickListener(v -> onItemClicked(conversation, v));

            //ITEM LONG CLICK
            holder.itemView.setOnLongClickListener(v -> onItemLongClicked(conversation, v));

            // The last row has no divider, and a single row is always the last.
            if (getItemCount() == 1) {
                holder.divider.setVisibility(View.GONE);
            } else if (getItemCount() > 1) {
                if (position == getItemCount() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void onItemClicked(ChatConversationBean conversation, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, conversation);
        }
    }

    private boolean onItemLongClicked(ChatConversationBean conversation, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, conversation);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }
}
