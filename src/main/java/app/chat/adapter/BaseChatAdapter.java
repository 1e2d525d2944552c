/*
 * Base RecyclerView adapter for a chat list. It keeps message keys in display order in messageIds
 * and maps each key to its bean in messagesById, with side tables for text and image paths under
 * the same keys. A pinned notice, when set, takes adapter position 0 and shifts every message row
 * down by one, so list indexes and adapter positions differ by that offset. Binding is left to
 * holders that implement ItemBinder. Voice playback goes through one AudioPlayer that remembers
 * the path it last started, and deletions post a ChatMessageDelEvent on EventBus.
 */
package app.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import chat.holder.ItemBinder;
import app.chat.util.AudioPlayer;
import app.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.event.ChatMessageDelEvent;

public abstract class BaseChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled through putExtra, which drops null keys or values, so a null from getExtra means the
     * key is absent.
     */
    public final HashMap<String, String> extras; //额外参数,KEY-VALUE

    public final int messageTypeText = 1;
    public final int messageTypeImage = 2;
    public final int messageTypeVoice = 3;
    public final int messageTypeVideo = 4;
    public final int messageTypeSystem = 17;
    public final int messageTypeGroupNotice = 18;
    public final int messageTypeGang = 19;
    public final int messageTypeRedPacket = 20;
    public final int messageTypeCard = 33;
    public final int messageTypeLocation = 34;
    public final int messageTypeFile = 35;
    public final int messageTypeEmoji = 36;
    public final int messageTypeStamp = 37;
    public final int messageTypeRecall = 38;
    public final int messageTypeTip = 39;

    public LayoutInflater inflater;
    public Context context;

    /**
     * Keys from computeMessageId, oldest row first; appendMessage and prependMessages never insert
     * a key twice.
     */
    public LinkedList<Integer> messageIds;
    public SparseArray<ChatMessageBean> messagesById;
    /**
     * Keyed like messageIds and filled by putMessageText; findTextPosition reads it in display
     * order.
     */
    public SparseArray<String> messageTexts; // 目前仅维护text信息
    public SparseArray<String> messageImages;
    public final HashMap<String, String> cachedImageUrls = new HashMap<>();
    public boolean copyable = true;
    // 群公告 置顶
    public ChatMessageBean pinnedMessage;

    public OnMessageClickListener itemClickListener;
    public ChatItemListener positionListener;
    public AudioPlayer audioPlayer;
    public boolean playbackEnabled = true;
    /**
     * Path passed to the last playVoice call that started playback; a second call with the same
     * path while audio plays stops it instead.
     */
    public String currentAudioPath;    // 当前正在播放的音频


    public BaseChatAdapter(Context context, ChatItemListener listener) {
        this.context = context;
        messageIds = new LinkedList<>();
        messagesById = new SparseArray<>();
        messageTexts = new SparseArray<>();
        messageImages = new SparseArray<>();
        positionListener = listener;
        inflater = LayoutInflater.from(this.context);
        audioPlayer = new AudioPlayer(this.context);
        extras = new HashMap<>();
    }

    public abstract boolean isSelectionEnabled();

    public void stopAudio() {
        if (null == audioPlayer) {
            return;
        }
        audioPlayer.stop();
    }

    public void dispatchPositionSelected(int position) {
        if (null != positionListener) {
            positionListener.onPositionSelected(position);
        }
    }

    /**
     * localId is a key from computeMessageId. For example, a key at list index 3 with a pinned
     * notice refreshes adapter position 4.
     */
    public void updateMessageStatus(int localId, int status) {
        if (null == messagesById) {
            return;
        }
        ChatMessageBean messageBean = messagesById.get(localId);
        if (null == messageBean) {
            return;
        }
        messageBean.status = status;
        int position = messageIds.indexOf(localId);
        if (pinnedMessage != null) {
            // 如果群公告已置顶 则需要重新计算位置 多一个偏移position
            notifyItemChanged(position + 1);
        } else {
            notifyItemChanged(position);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public int appendMessage(ChatMessageBean msg) {
        if (msg == null) {
            return -1;
        }

        // Runs before the message is added, so it is compared only with messages already in the
        // list.
        applyTimeVisibility(msg);
        int msgId = computeMessageId(msg);
        // A duplicate key returns -1 and leaves the list unchanged, though showTime on msg has
        // already been set.
        if (!messageIds.contains(msgId)) {
            messageIds.addLast(msgId);
            messagesById.put(msgId, msg);
            notifyDataSetChanged();
            return msgId;
        }
        return -1;
    }

    /**
     * Each message's showTime is decided from its own time and the time of the last message marked
     * visible earlier in the walk, starting from 0.
     */
    public final void markTimeVisibility(List<ChatMessageBean> msgs) {
        if (null == msgs) {
            return;
        }
        // 从数组后面开始循环
        long previousTimestamp = 0;
        // Walking from the end follows display order: prependMessages calls addFirst for msgs[0]
        // first, so for msgs [C, B, A] the rows read A, B, C and the walk visits A, B, C.
        for (int i = msgs.size() - 1; i >= 0; i--) {
            ChatMessageBean messageBean = msgs.get(i);
            messageBean.showTime = ChatMessageBean.showTime(messageBean.msgTime, previousTimestamp);
            if (messageBean.showTime) {
                previousTimestamp = messageBean.msgTime;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void prependMessages(List<ChatMessageBean> msgs) {
        if (msgs != null && msgs.size() > 0) {
            //时间显示规则
            markTimeVisibility(msgs);
            for (int i = 0; i < msgs.size(); i++) {
                int msgId = computeMessageId(msgs.get(i));
                if (!messageIds.contains(msgId)) {
                    // Keys already present are skipped, so a reloaded page does not create
                    // duplicate rows.
                    messageIds.addFirst(msgId);
                    messagesById.put(msgId, msgs.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    public void addImagePath(ChatMessageBean message, String path) {
        messageImages.put(computeMessageId(message), path);
    }

    public String getCachedImageUrl(String tag) {
        return tag == null ? null : cachedImageUrls.get(tag);
    }

    public void putCachedImageUrl(String tag, String url) {
        cachedImageUrls.put(tag, url);
    }

    /**
     * Image paths in display order and the index of the one the url was loaded from (the url may
     * carry a thumbnail suffix).
     */
    @Nullable
    public Pair<Integer, ArrayList<String>> findImage(String url) {
        if (TextUtils.isEmpty(url)) return null;
        ArrayList<String> images = new ArrayList<>();
        int position = -1;
        for (Integer messageId : messageIds) {
            String image = messageImages.get(messageId);
            if (!TextUtils.isEmpty(image)) {
                if (position == -1 && url.startsWith(image)) position = images.size();
                images.add(image);
            }
        }
        return position == -1 ? null : new Pair<>(position, images);
    }

    public void setEnabled(boolean enabled) {
        copyable = enabled;
    }

    public boolean isCopyable() {
        return copyable;
    }

    public void putMessageText(ChatMessageBean message, String text) {
        messageTexts.put(computeMessageId(message), text);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearMessages() {
        if (null != messageIds) {
            messageIds.clear();
        }
        if (null != messagesById) {
            messagesById.clear();
        }
        // 清空群公告
        pinnedMessage = null;
        notifyDataSetChanged();
    }

    public int computeMessageId(ChatMessageBean message) {
        // A message with no msgId gets a new one written into it, so later calls for the same bean
        // return the same key.
        if (TextUtils.isEmpty(message.msgId)) {
            message.msgId = String.valueOf(ChatMessageBean.obtainMessageId());
            return message.msgId.hashCode();
        } else {
            return message.msgId.hashCode();
        }
    }

    /**
     * 设置群公告置顶
     *
     * @param message 待置顶的群公告
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setPinnedMessage(ChatMessageBean message) {
        this.pinnedMessage = message;
        notifyDataSetChanged();
    }

    public void setPlaybackEnabled(boolean enabled) {
        playbackEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        // 如果不是空的 要多一条群公告用来bind群公告布局
        if (pinnedMessage == null) {
            return messageIds.size();
        }
        return messageIds.size() + 1;
    }

    /**
     * 根据position获取当前数据
     */
    public final ChatMessageBean getMessageAt(int position) {
        // Takes a list index, not an adapter position, and returns null when it is out of range.
        if (messageIds != null && messageIds.size() != 0 && (position >= 0 && position < messageIds.size())) {
            int msgId = messageIds.get(position);
            if (null == messagesById) {
                return null;
            }
            return messagesById.get(msgId);
        } else {
            return null;
        }
    }

    /**
     * Takes an adapter position; with a pinned notice, position 0 becomes index -1 and
     * LinkedList.get throws.
     */
    public int getMessageIdAt(int localPosition) {
        if (pinnedMessage == null) {
            return messageIds.get(localPosition);
        }
        return messageIds.get(localPosition - 1);
    }

    /**
     * Returns a list index, not an adapter position; -1 matches what appendMessage returns for a
     * rejected message.
     */
    public int indexOfMessageId(int localMessageId) {
        if (localMessageId == -1)
            return -1;
        for (int i = 0; i < messageIds.size(); i++) {
            if (messageIds.get(i) == localMessageId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Collects the non-empty texts in display order and returns the first one contained in
     * messageText. For texts ["hi", "hello world"] and query "hello world!", the result is (1,
     * texts).
     */
    @Nullable
    public Pair<Integer, ArrayList<String>> findTextPosition(String messageText) {
        if (messageTexts.size() <= 0 || messageIds.isEmpty() || TextUtils.isEmpty(messageText))
            return null;
        int position = -1;
        ArrayList<String> texts = new ArrayList<>();
        for (Integer messageId : messageIds) {
            String text = messageTexts.get(messageId);
            if (!TextUtils.isEmpty(text)) {
                texts.add(text);
            }
        }
        if (!texts.isEmpty()) {
            for (int i = 0; i < texts.size(); i++) {
                if (messageText.contains(texts.get(i)) || messageText.equals(texts.get(i))) {
                    position = i;
                    return new Pair<>(position, texts);
                }
            }
        }
        return null;
    }

    /**
     * Maps an adapter position to its message, giving the pinned notice at 0 and shifting the rest
     * by one.
     */
    public ChatMessageBean getMessage(int position) {
        if (pinnedMessage == null) {
            return getMessageAt(position);
        }
        if (position==0){
            return pinnedMessage;
        }
        return getMessageAt(position - 1);
    }

    public ChatMessageBean getMessageById(int localMessageId) {
        return messagesById.get(localMessageId);
    }

    public String getExtra(String key) {
        return (null != key ? extras.get(key) : null);
    }

    public boolean getPlaybackEnabled() {
        return playbackEnabled;
    }

    // 所有ViewHolder 都通过该接口统一绑定
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder the subclass creates must implement ItemBinder, or this cast throws
        // ClassCastException.
        ItemBinder binder = (ItemBinder) holder;
        binder.bind(position);
    }

    public void dispatchItemClick(View view, ChatMessageBean message, boolean confirmResend) {
        if (null != itemClickListener) {
            itemClickListener.onMessageClick(view, message, confirmResend);
        }
    }

    /**
     * Tapping the clip that is already playing stops it. Any other path first stops whatever
     * plays, then starts the new path.
     */
    public void playVoice(String path, MediaPlayer.OnPreparedListener preparedListener,
                          MediaPlayer.OnCompletionListener completionListener) {
        if (null == path || null == audioPlayer) {
            return;
        }

        if (audioPlayer.isPlaying()) {      // 判断是不是正在播放语音
            // 是正在播放的语音，执行点击停止
            if (!TextUtils.isEmpty(currentAudioPath) && currentAudioPath.equals(path)) {
                audioPlayer.stop();
                if (null != completionListener) {
                    // The listener gets a null MediaPlayer here because playback was stopped by
                    // hand, not finished by the player.
                    completionListener.onCompletion(null);
                }
                return;
            }
        }

        audioPlayer.stop();
        audioPlayer.play(path, preparedListener, completionListener);
        // Recorded after play, and not cleared when playback stops or completes.
        currentAudioPath = path;
    }

    public void putExtra(String key, String val) {
        if (key == null || val == null) {
            return;
        }
        extras.put(key, val);
    }

    public void deleteMessage(ChatMessageBean msg) {
        if (null == msg) {
            return;
        }
        // A message without msgId gets a fresh key here, so nothing matches and no event is
        // posted.
        int messageId = computeMessageId(msg);
        // Read before removal, since the index is needed for the removal notification.
        int position = indexOfMessageId(messageId);
        if (messageIds.contains(messageId)) {
            messageIds.remove((Integer) messageId);
            messagesById.remove(messageId);
            if (pinnedMessage != null) {
                notifyItemRemoved(position + 1);
            } else {
                notifyItemRemoved(position);
            }
            // The event carries msg.id, the bean's numeric id, not the list key.
            EventBus.post(new ChatMessageDelEvent(msg.id));
        }
    }

    public void removeMessageById(int messageId) {
        int position = messageIds.indexOf(messageId);
        if (position == -1) {
            return;
        }
        // Read before the map entry is removed, because the bean is gone afterwards.
        long sqlId = messagesById.get(messageId).id;
        messageIds.remove(position);
        messagesById.remove(messageId);
        if (pinnedMessage != null) {
            notifyItemRemoved(position + 1);
        } else {
            notifyItemRemoved(position);
        }
        EventBus.post(new ChatMessageDelEvent(sqlId));
    }

    public void setItemClickListener(OnMessageClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnMessageClickListener {
        void onMessageClick(View view, ChatMessageBean message, boolean confirmResend);
    }

    public interface ChatItemListener {
        void onPositionSelected(int position);
    }

    /**
     * Uses the time of the most recent message with showTime set as the reference, or 0 if none is
     * set.
     */
    public final void applyTimeVisibility(ChatMessageBean message) {
        if (null == message) {
            return;
        }
        long previousTimestamp = 0;
        if (messageIds.size() > 0) {
            for (int i = messageIds.size() - 1; i >= 0; i--) {
                // Assumes every key in messageIds has an entry in messagesById.
                ChatMessageBean messageBean = messagesById.get(messageIds.get(i));
                if (messageBean.showTime) {
                    previousTimestamp = messageBean.msgTime;
                    break;
                }
            }
        }
        message.showTime = ChatMessageBean.showTime(message.msgTime, previousTimestamp);
    }


}
