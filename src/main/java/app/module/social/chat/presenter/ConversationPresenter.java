/*
 * Connects the conversation list view to ChatConversationManager. Every call subscribes on the
 * chat scheduler and observes on the main thread, so the manager's work stays off the UI thread
 * while the view callback runs on it. setTop and removeConversation drop their results; the list
 * shown changes only through the stream that loadConversations subscribes to.
 */
package app.module.social.chat.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.chat.callback.ConversationsCallback;
import app.chat.data.ChatConversationManager;
import app.logging.AppLog;
import app.rx.RxUtils;

import jalrotro.module.social.chat.bean.ChatConversationBean;

/**
 * Conversation list: loads the stored conversations for the view. Pinning and removing go through
 * ChatConversationManager, which posts a refresh event the list reloads from.
 */
public class ConversationPresenter {
    public final ConversationsCallback callback;

    public ConversationPresenter(ConversationsCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("CheckResult")
    public void loadConversations() {
        // Every emission of the stream goes to onConversationsLoaded. Errors are only logged, and
        // the list shown stays as it is.
        ChatConversationManager.getInstance().observeConversations()
                .subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onConversationsLoaded,
                        throwable -> AppLog.logErrorTrace("ConversationPresenter", throwable));
    }

    @SuppressLint("CheckResult")
    public void setTop(long conversationId, boolean top) {
        // The result is dropped and only failures are logged; the list updates through the stream
        // from loadConversations.
        ChatConversationManager.getInstance().setTop(conversationId, top)
                .subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> { }, throwable -> AppLog.logErrorTrace("ConversationPresenter", throwable));
    }

    @SuppressLint("CheckResult")
    public void removeConversation(ChatConversationBean conversation) {
        ChatConversationManager.getInstance().deleteConversation(conversation)
                .subscribeOn(RxUtils.getChatScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> { }, throwable -> AppLog.logErrorTrace("ConversationPresenter", throwable));
    }
}
