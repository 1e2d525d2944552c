/*
 * Single callback that delivers a loaded list of conversation beans.
 */
package app.chat.callback;

import java.util.List;

import jalrotro.module.social.chat.bean.ChatConversationBean;

public interface ConversationsCallback {

    void onConversationsLoaded(List<ChatConversationBean> list);

}
