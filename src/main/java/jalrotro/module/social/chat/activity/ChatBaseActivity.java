/*
 * Holds the setup shared by all chat screens and leaves the chat-specific parts to abstract
 * methods. onCreate reads the extras ahead of the base onCreate and looks up the stored
 * conversation. It then builds the list with the subclass's adapter, wires the input panels,
 * restores the draft and lets the subclass finish its views and presenter. Typed text and stickers
 * from the emotion panel both end in sendTextMessage, and recordings end in sendVoiceMessage.
 * onPause saves a changed draft, and onDestroy leaves the event bus.
 */
package jalrotro.module.social.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.chat.adapter.BaseChatAdapter;
import app.chat.data.ChatConversationManager;
import app.chat.emotion.ChatBasePresenter;
import app.event.EventBus;
import app.event.HolderReleaseEvent;
import social.databinding.ChatPanelBaseBinding;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.RecordBean;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatConversationBean;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.bean.EmotionImageSelectBean;
import jalrotro.module.social.chat.widget.EmotionSearchWidget;
import jalrotro.module.social.chat.widget.EmotionWidget;

import java.util.List;

/**
 * Base of the chat screens (one-to-one, group, chat room, city room): sets up the message list,
 * the input row with its emotion, more-action and recording panels, the stored conversation and
 * its draft, and event delivery. A subclass reads its extras, builds its adapter and presenter and
 * sends what the user typed or recorded.
 */
public abstract class ChatBaseActivity extends BaseBindingActivity<ChatPanelBaseBinding>
        implements BaseChatAdapter.ChatItemListener, PullToRefreshBase.OnRefreshListener2<RecyclerView>,
        EmotionSearchWidget.EmotionSearchListener {

    public BaseChatAdapter messageAdapter;
    // The stored conversation this screen was opened from; null for a chat not stored yet.
    public ChatConversationBean conversation;
    // The sticker search panel, opened from the emotion panel's search button or a sticker's "find similar".
    public EmotionSearchWidget searchWidget;

    /**
     * Runs first in onCreate, ahead of super.onCreate and every view setup.
     */
    public abstract void readIntentExtras();

    public abstract void initViews();

    public abstract void initPresenter();

    /**
     * Returns the message adapter, not a presenter. onCreate calls it before initPresenter and
     * hands the result to both the list and the recording widget.
     */
    public abstract BaseChatAdapter createPresenter();

    public abstract ChatMessageBean createEmptyMessage();

    public abstract ChatBasePresenter getPresenter();

    public abstract boolean isGroupChat();

    public abstract void openChatSetting();

    public abstract void sendTextMessage(String text);

    public abstract void sendVoiceMessage(RecordBean recordBean);

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        readIntentExtras();
        super.onCreate(savedInstanceState);
        // A missing conversationId gives -1, which is looked up like any other id. A null result
        // turns off the draft and new-count handling below.
        conversation = ChatConversationManager.getInstance().findConversation(getConversationId());

        messageAdapter = createPresenter();
        RecyclerView list = binding.messageList.getRefreshableView();
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(messageAdapter);
        binding.messageList.setOnRefreshListener(this);

        binding.backButton.setOnClickListener(v -> finish());
        binding.emojiImage.setOnClickListener(v -> openChatSetting());
        // initPanel gets the root, the list and the panels it switches between, and uses
        // sendTextMessage as its send callback.
        binding.chatInput.initPanel(this, binding.getRoot(), list, binding.emotionWidget,
                binding.moreAction, binding.messageList, this::sendTextMessage);
        // The record button comes from the input row, and the adapter is passed along with it.
        binding.recordingWidget.startRecording(binding.chatInput.getRecordButton(), messageAdapter, this::sendVoiceMessage);
        searchWidget = findViewById(R.id.emotion_search_view);
        searchWidget.setEmotionSearchListener(this);
        // The draft is put back only when it is non-empty.
        if (conversation != null && !TextUtils.isEmpty(conversation.draft)) {
            binding.chatInput.getInputView().setText(conversation.draft);
        }

        initViews();
        initPresenter();
        if (conversation != null) {
            // The conversation's new-message count is cleared only after the subclass has set up
            // its views and presenter.
            ChatConversationManager.getInstance().clearNewCount(conversation);
        }
        EventBus.register(this);
    }

    /**
     * The conversation's id from the extras, -1 when the chat was not opened from a stored one.
     */
    public long getConversationId() {
        return getIntent().getLongExtra("conversationId", -1);
    }

    /**
     * What is left in the input is kept as the conversation's draft.
     */
    @Override
    public void onPause() {
        super.onPause();
        // messageAdapter is null if the screen pauses before onCreate reached createPresenter.
        // Otherwise, audio playing in the list stops.
        if (messageAdapter != null) {
            messageAdapter.stopAudio();
        }
        if (conversation != null && binding != null) {
            String draft = binding.chatInput.getInputView().getText().toString();
            // A null stored draft counts as empty, so an empty input writes nothing. For example,
            // a null draft and "" match, while a stored "hi" and a typed "hi!" differ, so "hi!" is
            // saved.
            if (!TextUtils.equals(draft, conversation.draft == null ? "" : conversation.draft)) {
                conversation.draft = draft;
                ChatConversationManager.updateDraft(conversation);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        // The search widget's bus registration also ends with the screen.
        EventBus.unregister(searchWidget);
        // Rows that listen for events let go of the bus with the screen.
        EventBus.post(new HolderReleaseEvent());
        super.onDestroy();
    }

    @Override
    public void onEmotionSent(String stickerMsgContent) {
        // A sticker's content goes through the same text send path as typed text.
        sendTextMessage(stickerMsgContent);
    }

    @Override
    public View getMaskView() {
        return findViewById(R.id.emotion_search_mask);
    }

    @Override
    public EmotionWidget getEmotionWidget() {
        return binding.emotionWidget;
    }

    /**
     * Opens the search panel over the emotion panel; opened from its search button (pending) it starts on the hot
     * stickers, from "find similar" the picture's search follows.
     */
    @Override
    public void onSearchToggled(boolean searchViewPending) {
        // Every input panel closes first, so the mask and the search panel are the only things
        // shown.
        binding.chatInput.getPanelSwitchHelper().hideAllPanels();
        getMaskView().setVisibility(View.VISIBLE);
        searchWidget.setVisibility(View.VISIBLE);
        if (searchViewPending) {
            // start() runs only in the pending case. For "find similar", the presenter is not
            // started here.
            searchWidget.presenter.start();
        }
    }

    @Override
    public void onCloseRequested() {
        getMaskView().setVisibility(View.GONE);
        searchWidget.setVisibility(View.GONE);
        // Closing stops the presenter, the counterpart of the start() made on opening.
        searchWidget.presenter.stop();
    }

    /**
     * The picture picked in the search panel (request 513) is searched for.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data may be null, for example when the picker returns nothing. Then uris stays null and
        // no search is made.
        List<String> uris = data == null ? null : data.getStringArrayListExtra("image_uri_list");
        if (requestCode == 513 && resultCode == RESULT_OK && uris != null && !uris.isEmpty()) {
            EmotionImageSelectBean bean = new EmotionImageSelectBean();
            bean.localImageUriPath = uris.get(0);
            List<String> paths = data.getStringArrayListExtra("image_path_list");
            // Only the first picked picture is used. Its path is null when the path list is
            // missing or empty, while a uri is always required.
            bean.localImagePath = paths == null || paths.isEmpty() ? null : paths.get(0);
            searchWidget.selectEmotionImage(bean);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        binding.messageList.getRefreshableView().scrollToPosition(position);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Both pull directions end the refresh at once, and nothing is loaded here.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshView.onRefreshComplete();
    }
}
