/*
 * Shows the conversation list in a RecyclerView and keeps it in step with chat state. Construction
 * inflates the layout, wires the adapter's click and menu callbacks, and asks a
 * ConversationPresenter to load conversations; that presenter gets this widget as its
 * ConversationsCallback. The loaded result arrives in onConversationsLoaded, which switches
 * between the list and the load-state view. EventBus events then drive the updates: a role login
 * reloads through the presenter, and a refresh event either redraws one item or re-reads the whole
 * list from ChatConversationManager. Other events redraw every row, scroll to the first unread
 * conversation, or hand read receipts to each conversation bean.
 */
package jalrotro.module.social.chat.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.ui.dialog.DialogNormal;
import app.ui.dialog.StackUpDialog;
import app.event.EventBus;
import app.logging.AppLog;
import app.chat.adapter.ChatConversationAdapter;
import app.chat.callback.ConversationsCallback;
import app.chat.data.ChatConversationManager;
import app.module.social.chat.presenter.ConversationPresenter;
import social.databinding.ListLoadBinding2;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.event.ConversationScrollEvent;
import jalrotro.component.common.event.PushTypeChangedEvent;
import jalrotro.component.common.event.RoleLoginEvent;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.activity.ChatGroupActivity;
import jalrotro.module.social.chat.bean.ChatConversationBean;
import jalrotro.module.social.chat.event.ChatConversationRefreshEvent;
import jalrotro.module.social.chat.event.MsgReadNoticeEvent;
import jalrotro.module.social.contact.event.UserConfigFetchedEvent;

/**
 * 会话列表
 */
public class ChatConversationWidget extends LinearLayout implements ConversationsCallback {
    /**
     * Kept for building the adapter, the layout manager, the menu dialog and the group-chat
     * intents.
     */
    public final Context context;
    public ListLoadBinding2 binding;
    /**
     * The binding, adapter and presenter are all set in initView, which both constructors call.
     */
    public ChatConversationAdapter conversationAdapter;
    public ConversationPresenter presenter;

    public ChatConversationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Both constructors end here, so every widget starts in the loading state and has already
        // asked for its conversations.
        initView();
    }

    public ChatConversationWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 打开某一个会话
     *
     * @param conversation 某个会话
     */
    private void onConversationClick(View view, ChatConversationBean conversation) {
        if (conversation == null) {
            return;
        }
        // Only the five CONVERSATION_* types open a screen; any other type makes the click do
        // nothing.
        switch (conversation.type) {
            // The meaning of targetId depends on the type. It is the peer role id here, the group
            // id for group, guild and room chats, and the city code for the city room; name
            // becomes the title passed on.
            case ChatConversationBean.CONVERSATION_USER_GAME: {
                // 单聊
                ARouter.getInstance().build("/social/chat/ChatSingleGame")
                    .withString("server", conversation.peerServer)
                    .withString("roleId", conversation.targetId)
                    .withString("name", conversation.name)
                    .withLong("conversationId", conversation.id)
                    .navigation();
                break;
            }
            // Group and guild chats start ChatGroupActivity with an explicit Intent from this
            // widget's context, while the other three types go through ARouter paths.
            case ChatConversationBean.CONVERSATION_GROUP_GAME: {
                // 群组
                Intent intent = new Intent(context, ChatGroupActivity.class);
                intent.putExtra("conversationId", conversation.id);
                // Group and guild chats share this activity, and this extra, 0 here and 1 below, is
                // the only thing that tells them apart.
                intent.putExtra("type", 0);
                intent.putExtra("groupId", conversation.targetId);
                intent.putExtra("name", conversation.name);
                context.startActivity(intent);
                break;
            }
            case ChatConversationBean.CONVERSATION_GUILD_GAME: {
                // 群组
                Intent intent = new Intent(context, ChatGroupActivity.class);
                intent.putExtra("conversationId", conversation.id);
                intent.putExtra("type", 1);
                intent.putExtra("groupId", conversation.targetId);
                intent.putExtra("name", conversation.name);
                context.startActivity(intent);
                break;
            }
            case ChatConversationBean.CONVERSATION_CITY_ROOM: {
                // 同城聊天室
                ARouter.getInstance().build("/social/chatroom/CityChatRoom")
                    .withLong("conversationId", conversation.id)
                    .withString("cityCode", conversation.targetId)
                    .withString("cityName", conversation.name)
                    .navigation();
                break;
            }
            case ChatConversationBean.CONVERSATION_ROOM: {
                // 聊天室/房间
                ARouter.getInstance().build("/social/chatroom/ChatRoom")
                    .withLong("conversationId", conversation.id)
                    .withString("groupId", conversation.targetId)
                    .withString("roomName", conversation.name)
                    .navigation();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 切换会话的顶置状态
     */
    private void onToggleTopClick(ChatConversationBean conversation, View v) {
        // Sends the negation of the current isTop, so a pinned conversation becomes unpinned and
        // the reverse. showItemMenu picks its label from the same flag.
        presenter.setTop(conversation.id, !conversation.isTop);
    }

    /**
     * 删除会话
     */
    private void onDeleteConfirmed(ChatConversationBean conversation, View v) {
        // This is reached only from the confirm button of showDeleteDialog, never straight from
        // the menu.
        presenter.removeConversation(conversation);
    }

    /**
     * 显示删除确认框
     */
    private void showDeleteDialog(ChatConversationBean conversation, View v) {
        // Only the right, emphasized button is given an action, which is the deletion; the left
        // button gets just a label here.
        String message = getResources().getString(R.string.chat_remove_conversation_tips);
        String rightText = getResources().getString(R.string.chat_remove_conversation_confirm);
        String leftText = getResources().getString(R.string.cancel);
        new DialogNormal.Builder(getContext())
            .setMessage(message)
            .setLeftButton(leftText)
            .setRightButtonActionEmphasized(rightText,
                (view) -> onDeleteConfirmed(conversation, view),
                true)
            .build(true);
    }

    /**
     * 显示会话菜单
     */
    private void showItemMenu(View view, ChatConversationBean conversation) {

        // The label follows the current state. A pinned conversation offers cancel-top, and an
        // unpinned one offers top.
        int toggleTopTextRes = conversation.isTop ? R.string.chat_conversation_cancel_top
                                                  : R.string.chat_conversation_top;
        String toggleTopText = getResources().getString(toggleTopTextRes);
        String deleteText = getResources().getString(R.string.chat_conversation_delete);

        // The menu has two entries. The first toggles pinning at once; the second only opens the
        // delete confirmation.
        new StackUpDialog.Builder(context)
            .addItem(toggleTopText, (v) -> onToggleTopClick(conversation, v))
            .addItem(deleteText, (v) -> showDeleteDialog(conversation, v))
            .resetCancel()
            .buildAndShow(true);
    }

    @Override
    public void onConversationsLoaded(List<ChatConversationBean> conversationBeans) {
        // A null list and an empty list are both treated as the no-data state. In that case the
        // adapter keeps whatever items it held before, and only the RecyclerView is hidden.
        if (conversationBeans != null && conversationBeans.size() > 0) {
            conversationAdapter.setConversations(conversationBeans);
            // 1：已加载
            binding.loadMore.setState(1);
            binding.recyclerView.setVisibility(VISIBLE);
        } else {
            // 3：无数据
            binding.loadMore.setState(3);
            binding.recyclerView.setVisibility(GONE);
        }
    }

    /**
     * The binding, adapter and layout manager are set up before the presenter is created and asked
     * to load, because onConversationsLoaded writes to both the adapter and the binding.
     */
    public final void initView() {
        EventBus.register(this);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_chat_conversation, this, true);
        conversationAdapter = new ChatConversationAdapter(context);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator)binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.recyclerView.getItemAnimator().setChangeDuration(0);
        binding.recyclerView.setAdapter(conversationAdapter);
        presenter = new ConversationPresenter(this);

        // Sets the image shown for state 3, the no-data state that onConversationsLoaded sets for
        // an empty result.
        binding.loadMore.setStateImage(3, R.drawable.load_no_chat_notice);

        // 2：加载中
        binding.loadMore.setState(2);
        // The list stays hidden until onConversationsLoaded receives a non-empty result.
        binding.recyclerView.setVisibility(GONE);

        conversationAdapter.setOnItemClickListener((this::onConversationClick));
        conversationAdapter.setOnItemMenuListener(this::showItemMenu);
        // Loading starts last, after the click and menu listeners are attached to the adapter.
        presenter.loadConversations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleLoginEvent event) {
        // Reloads the whole list for the role that just logged in; the null check skips the event
        // if the presenter does not exist yet.
        if (presenter != null) {
            presenter.loadConversations();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatConversationRefreshEvent event) {
        AppLog.logDebugScoped("ChatConversationWidget", "ChatConversationRefreshEvent : " + event);
        // A null item means a full refresh. The manager's current list goes through the same path
        // as a fresh load, including the empty state, while a non-null item updates only that one
        // conversation in the adapter.
        if (event.item == null) {
            onConversationsLoaded(ChatConversationManager.getInstance().getConversations());
        } else {
            conversationAdapter.updateConversation(event.item);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushTypeChangedEvent event) {
        // Rebinds every row without reloading or changing the data.
        conversationAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserConfigFetchedEvent event) {
        // 用户配置加载完后在更新此列表
        conversationAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversationScrollEvent event) {
        AppLog.logDebugScoped("ChatConversationWidget", "ConversationScrollEvent");
        // Reads the adapter's data rather than the manager's list, so the position it finds
        // matches the rows the RecyclerView shows.
        ChatConversationAdapter adapter = conversationAdapter;
        if (adapter == null) {
            return;
        }
        List<ChatConversationBean> conversations = adapter.getData();
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        int size = conversations.size();
        int pos = -1;
        // Finds the first conversation with unread messages. For new-message counts 0, 0, 3, 1 the
        // loop stops at index 2; if no conversation has any, pos stays -1 and the list does not
        // move.
        for (int i = 0; i < size; i++) {
            if (conversations.get(i).newMsgCount > 0) {
                pos = i;
                break;
            }
        }
        AppLog.logDebugScoped("ChatConversationWidget", "ConversationScrollEvent,pos = " + pos);
        if (pos >= 0) {
            binding.recyclerView.scrollToPosition(pos);
        }
    }

    /**
     * 收到已读通知事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgReadNoticeEvent event) {
        AppLog.logDebugScoped("ChatConversationWidget", "MsgReadNoticeEvent : " + event);
        // Walks the manager's list, not the adapter's. Each bean applies the receipt to itself,
        // and this handler makes no adapter notification of its own.
        List<ChatConversationBean> conversations = ChatConversationManager.getInstance().getConversations();
        if (conversations == null) {
            return;
        }
        int size = conversations.size();
        for (int i = 0; i < size; i++) {
            ChatConversationBean chatConversationBean = conversations.get(i);
            AppLog.logDebugScoped("ChatConversationWidget", chatConversationBean.toString());
            chatConversationBean.handleMsgReadNoticeEvent(event);
        }
    }
}
