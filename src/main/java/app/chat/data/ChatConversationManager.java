package app.chat.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.chat.data.local.ChatMessageRepository;
import app.chat.data.local.ConversationRepository;
import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.logging.AppLog;
import app.rx.RxUtils;
import app.social.contact.UserConfigRepository;

import java.util.ArrayList;
import java.util.List;

import jalrotro.module.social.chat.bean.ChatConversationBean;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.event.ChatConversationNewCountEvent;
import jalrotro.module.social.chat.event.ChatConversationRefreshEvent;

/**
 * Process-wide cache of conversations and their summed unread count; every change to the list
 * should be followed by updateNewMessageCount so listeners see the new total.
 */
public class ChatConversationManager {
    /**
     * Volatile so the double-checked lazy init in getInstance publishes a fully built instance.
     */
    public static volatile ChatConversationManager instance;
    public List<ChatConversationBean> conversations;
    public int newMessageCount;

    public static ChatConversationManager getInstance() {
        if (instance == null) {
            synchronized (ChatConversationManager.class) {
                if (instance == null) {
                    instance = new ChatConversationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the repository only while the cache is null; afterwards the cached list is returned as
     * is. A null query result becomes an empty list, so later code can rely on a non-null list.
     */
    private List loadConversations() {
        List<ChatConversationBean> list = this.conversations;
        if (list != null) {
            return list;
        }
        this.conversations = ConversationRepository.queryAllConversations();
        if (this.conversations == null) {
            this.conversations = new ArrayList();
        }
        updateNewMessageCount();
        return this.conversations;
    }

    /**
     * Drops the conversation from the cache only when the stored delete reported success.
     */
    private void removeLocalConversation(ChatConversationBean chatConversationBean, Boolean bool) {
        if (bool.booleanValue()) {
            this.conversations.remove(chatConversationBean);
            updateNewMessageCount();
            EventBus.post(new ChatConversationRefreshEvent(null));
        }
    }

    private void removeConversationLocally(ChatConversationBean chatConversationBean, Boolean bool) {
        if (bool.booleanValue()) {
            this.conversations.remove(chatConversationBean);
            updateNewMessageCount();
            EventBus.post(new ChatConversationRefreshEvent(null));
        }
    }

    public Observable<List<ChatConversationBean>> observeConversations() {
        return RxUtils.fromCallable(() -> loadConversations());
    }

    public Observable<Boolean> deleteConversation(ChatConversationBean chatConversationBean) {
        List<ChatConversationBean> list = this.conversations;
        if (list != null && list.contains(chatConversationBean)) {
            // Types 2 and 22 are deleted straight away; other types first delete their stored
            // messages through checkConversationAvailable. That returns null for types other than
            // 17, 18 and 21, so concatMap would fail for them.
            return (chatConversationBean.type == ChatConversationBean.CONVERSATION_ROOM || chatConversationBean.type == ChatConversationBean.CONVERSATION_CITY_ROOM) ? ConversationRepository.deleteConversation(chatConversationBean.id).doOnNext(bool -> removeLocalConversation(chatConversationBean, bool)) : checkConversationAvailable(chatConversationBean).concatMap(bool2 -> confirmRemoveConversation(chatConversationBean, bool2));
        }
        return Observable.just(false);
    }

    public Observable<Boolean> setTop(long conversationId, boolean top) {
        ChatConversationBean conversation = findConversation(conversationId);
        if (conversation == null) {
            return Observable.just(false);
        }
        // The flag is stored as "1" or "0"; the cached bean changes only after the stored update
        // succeeds.
        return ConversationRepository.updateFieldById(conversationId, "top", String.valueOf(top ? 1 : 0)).doOnNext(bool -> {
            if (bool.booleanValue()) {
                conversation.isTop = top;
                EventBus.post(new ChatConversationRefreshEvent(null));
            }
        });
    }

    /**
     * Does nothing when the id is not in the cache.
     */
    public void updateConversationById(long conversationId, String title, String avatar, String content) {
        ChatConversationBean findConversation = findConversation(conversationId);
        if (findConversation == null) {
            return;
        }
        updateConversation(findConversation, title, avatar, content);
    }

    /**
     * Empty or unchanged values are skipped. When at least one field changed, the cached bean is
     * updated at once and the stored row later. A failed write is only logged and leaves the
     * cached bean changed.
     */
    @SuppressLint({"CheckResult"})
    public void updateConversation(ChatConversationBean chatConversationBean, String title, String avatar, String content) {
        ContentValues contentValues = new ContentValues();
        boolean changed = false;
        if (!TextUtils.isEmpty(title) && !title.equals(chatConversationBean.name)) {
            contentValues.put("title", title);
            chatConversationBean.name = title;
            changed = true;
        }
        if (!TextUtils.isEmpty(avatar) && !avatar.equals(chatConversationBean.avatar)) {
            contentValues.put("avatar", avatar);
            chatConversationBean.avatar = avatar;
            changed = true;
        }
        if (!TextUtils.isEmpty(content) && !content.equals(chatConversationBean.latestMsgContent)) {
            contentValues.put("content", content);
            chatConversationBean.latestMsgContent = content;
            changed = true;
        }
        if (changed) {
            ConversationRepository.updateById(chatConversationBean.id, contentValues).observeOn(AndroidSchedulers.mainThread()).subscribe(bool -> {
                AppLog.logDebugScoped("ChatConversationModel", "updateConversation ,res = " + bool);
                if (bool) {
                    EventBus.post(new ChatConversationRefreshEvent(chatConversationBean));
                }
            }, e -> AppLog.logErrorScoped("ChatConversationModel", e));
        }
    }

    /**
     * Deletes the conversation's messages, then empties its stored content. The cached bean loses
     * its content and unread count only after both steps succeed.
     */
    public Observable<Boolean> markConversationRead(long conversationId) {
        ChatConversationBean findConversation = findConversation(conversationId);
        if (findConversation == null) {
            AppLog.logDebugScoped("ChatConversationModel", "no  conversationBean: " + conversationId);
            return Observable.just(false);
        }
        return checkConversationAvailable(findConversation).concatMap(bool -> clearConversationUnread(conversationId, findConversation, bool));
    }

    /**
     * Recomputes the unread total and posts an event only when it differs. For example, a single
     * chat with 3 unread plus a muted group with 5 gives 3.
     */
    public void updateNewMessageCount() {
        int i = 0;
        if (this.conversations != null && this.conversations.size() > 0) {
            for (ChatConversationBean chatConversationBean : this.conversations) {
                // Only single, group and guild chats count; groups and guilds with push type 1 are skipped
                switch (chatConversationBean.type) {
                    case ChatConversationBean.CONVERSATION_USER_GAME:
                        break;
                    case ChatConversationBean.CONVERSATION_GROUP_GAME:
                        if (UserConfigRepository.getInstance().getGroupPushType(GameRoleHelper.getCurrentRoleOrEmpty().server, chatConversationBean.targetId) == 1) {
                            continue;
                        }
                        break;
                    case ChatConversationBean.CONVERSATION_GUILD_GAME:
                        if (UserConfigRepository.getInstance().getGuildPushType(GameRoleHelper.getCurrentRoleOrEmpty().server, chatConversationBean.targetId) == 1) {
                            continue;
                        }
                        break;
                    default:
                        continue;
                }
                i += chatConversationBean.newMsgCount;
            }
        }
        // Equal totals post nothing, so repeated calls do not flood listeners.
        if (i != this.newMessageCount) {
            this.newMessageCount = i;
            EventBus.post(new ChatConversationNewCountEvent(this.newMessageCount));
        }
    }

    /**
     * New conversations go to the head of the list.
     */
    public void addConversation(ChatConversationBean chatConversationBean) {
        if (this.conversations == null) {
            this.conversations = new ArrayList();
        }
        this.conversations.add(0, chatConversationBean);
        updateNewMessageCount();
    }

    /**
     * Sets the cache to null so the next observeConversations reloads from the repository.
     */
    public void clearConversations() {
        AppLog.logDebugScoped("ChatConversationModel", "clear == ");
        if (this.conversations != null) {
            this.conversations.clear();
            this.conversations = null;
        }
        // Posts only when the count was positive, so clearing an already empty state is silent.
        if (this.newMessageCount > 0) {
            this.newMessageCount = 0;
            EventBus.post(new ChatConversationNewCountEvent(this.newMessageCount));
        }
    }

    // Deletes the stored messages of the conversation; null for other conversation types
    public final Observable<Boolean> checkConversationAvailable(ChatConversationBean chatConversationBean) {
        switch (chatConversationBean.type) {
            case ChatConversationBean.CONVERSATION_USER_GAME:
                return ChatMessageRepository.deleteSingleMessages(chatConversationBean.peerServer, chatConversationBean.targetId);
            case ChatConversationBean.CONVERSATION_GROUP_GAME:
                return ChatMessageRepository.deleteGroupMessages(chatConversationBean.targetId, "GAME_GROUP_CHAT");
            case ChatConversationBean.CONVERSATION_GUILD_GAME:
                return ChatMessageRepository.deleteGroupMessages(chatConversationBean.targetId, "GAME_GUILD_CHAT");
            default:
                return null;
        }
    }

    /**
     * Null is ignored. The cached count resets only after the stored "new" field is written as 0.
     */
    @SuppressLint({"CheckResult"})
    public void clearNewCount(ChatConversationBean chatConversationBean) {
        if (chatConversationBean == null) {
            return;
        }
        ConversationRepository.updateFieldById(chatConversationBean.id, "new", String.valueOf(0)).observeOn(AndroidSchedulers.mainThread()).subscribe(bool -> onNewMessageCountCleared(chatConversationBean, bool), e -> AppLog.logErrorScoped("ChatConversationModel", e));
    }

    private void onNewMessageCountCleared(ChatConversationBean chatConversationBean, Boolean bool) {
        AppLog.logDebugScoped("ChatConversationModel", "clearNewMessageCount ,res = " + bool);
        if (bool.booleanValue()) {
            chatConversationBean.newMsgCount = 0;
            updateNewMessageCount();
            EventBus.post(new ChatConversationRefreshEvent(chatConversationBean));
        }
    }

    /**
     * The message delete must succeed before the content is cleared; otherwise the result is
     * false.
     */
    private Observable<Boolean> clearConversationUnread(long conversationId, ChatConversationBean chatConversationBean, Boolean bool) {
        if (bool.booleanValue()) {
            return ConversationRepository.updateFieldById(conversationId, "content", "").doOnNext(bool2 -> clearConversationContent(chatConversationBean, bool2));
        }
        return Observable.just(false);
    }

    public List<ChatConversationBean> getConversations() {
        return this.conversations;
    }

    public int getNewMessageCount() {
        return this.newMessageCount;
    }

    private void clearConversationContent(ChatConversationBean chatConversationBean, Boolean bool) {
        if (bool.booleanValue()) {
            chatConversationBean.latestMsgContent = "";
            chatConversationBean.newMsgCount = 0;
            updateNewMessageCount();
            EventBus.post(new ChatConversationRefreshEvent(chatConversationBean));
        }
    }

    /**
     * Returns the cached match. On a miss it creates a stored conversation on the chat scheduler
     * when create is true, else completes with nothing.
     */
    public Observable<ChatConversationBean> getConversationForMessage(ChatMessageBean chatMessageBean, boolean create) {
        ChatConversationBean findConversationByMessage = findConversationByMessage(chatMessageBean);
        // The created conversation is not added to the cache here.
        return findConversationByMessage != null ? Observable.just(findConversationByMessage) : create ? RxUtils.fromCallable(() -> ConversationRepository.insertAndUpdateConversation(chatMessageBean)).subscribeOn(RxUtils.getChatScheduler()) : Observable.empty();
    }

    private Observable<Boolean> confirmRemoveConversation(ChatConversationBean chatConversationBean, Boolean bool) {
        if (bool.booleanValue()) {
            return ConversationRepository.deleteConversation(chatConversationBean.id).doOnNext(bool2 -> removeConversationLocally(chatConversationBean, bool2));
        }
        return Observable.just(false);
    }

    public ChatConversationBean findConversation(long conversationId) {
        if (this.conversations == null) {
            return null;
        }
        for (ChatConversationBean chatConversationBean : this.conversations) {
            if (conversationId == chatConversationBean.id) {
                return chatConversationBean;
            }
        }
        return null;
    }

    /**
     * Matching needs the type, target id, owner role and server to agree. Single chats use the
     * bean's own sender and receiver checks, and unknown message types give null.
     */
    public final ChatConversationBean findConversationByMessage(ChatMessageBean chatMessageBean) {
        if (this.conversations == null || this.conversations.isEmpty()) {
            return null;
        }
        switch (chatMessageBean.msgType) {
            case "GAME_GROUP_CHAT":
                for (ChatConversationBean chatConversationBean : this.conversations) {
                    if (chatConversationBean.type == ChatConversationBean.CONVERSATION_GROUP_GAME && chatMessageBean.groupId.equals(chatConversationBean.targetId) && chatMessageBean.fromRoleId.equals(chatConversationBean.ownerRoleId) && chatMessageBean.server.equals(chatConversationBean.server)) {
                        return chatConversationBean;
                    }
                }
                return null;
            case "GAME_GUILD_CHAT":
                for (ChatConversationBean chatConversationBean : this.conversations) {
                    if (chatConversationBean.type == ChatConversationBean.CONVERSATION_GUILD_GAME && chatMessageBean.groupId.equals(chatConversationBean.targetId) && chatMessageBean.fromRoleId.equals(chatConversationBean.ownerRoleId) && chatMessageBean.server.equals(chatConversationBean.server)) {
                        return chatConversationBean;
                    }
                }
                return null;
            case "GAME_CHAT":
                for (ChatConversationBean chatConversationBean : this.conversations) {
                    if (chatConversationBean.type == ChatConversationBean.CONVERSATION_USER_GAME && (chatConversationBean.isSenderMessage(chatMessageBean) || chatConversationBean.isReceiverMessage(chatMessageBean))) {
                        return chatConversationBean;
                    }
                }
                return null;
            case "ROOM_CHAT":
                for (ChatConversationBean chatConversationBean : this.conversations) {
                    if (chatConversationBean.type == ChatConversationBean.CONVERSATION_ROOM && chatMessageBean.chatGroupId.equals(chatConversationBean.targetId) && chatMessageBean.fromRoleId.equals(chatConversationBean.ownerRoleId) && chatMessageBean.server.equals(chatConversationBean.server)) {
                        return chatConversationBean;
                    }
                }
                return null;
            case "CITY_ROOM_CHAT":
                for (ChatConversationBean chatConversationBean : this.conversations) {
                    if (chatConversationBean.type == ChatConversationBean.CONVERSATION_CITY_ROOM && chatMessageBean.chatGroupId.equals(chatConversationBean.targetId) && chatMessageBean.fromRoleId.equals(chatConversationBean.ownerRoleId) && chatMessageBean.server.equals(chatConversationBean.server)) {
                        return chatConversationBean;
                    }
                }
                return null;
            default:
                return null;
        }
    }

    public boolean isTop(long conversationId) {
        // -1 is treated as no conversation.
        if (conversationId == -1) {
            return false;
        }
        ChatConversationBean findConversation = findConversation(conversationId);
        if (findConversation == null) {
            return false;
        }
        return findConversation.isTop;
    }

    /**
     * The draft is written without changing the cache; the result is only logged.
     */
    @SuppressLint({"CheckResult"})
    public static void updateDraft(ChatConversationBean chatConversationBean) {
        ConversationRepository.updateFieldById(chatConversationBean.id, "draft", chatConversationBean.draft).observeOn(AndroidSchedulers.mainThread()).subscribe(bool -> AppLog.logDebugScoped("ChatConversationModel", "updateDraft ,res = " + bool), e -> AppLog.logErrorScoped("ChatConversationModel", e));
    }
}
