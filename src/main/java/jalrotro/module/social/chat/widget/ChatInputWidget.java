/*
 * Provides the chat input bar, which switches between text entry and a hold-to-record button and
 * sends trimmed text or picked stickers through one `ChatInputSendListener`. `initPanel` must run
 * once before any user interaction. It builds the `PanelSwitchHelper` that the click handlers and
 * `onPanelChanged` dereference, stores the send listener, and wires the text watcher, the emoji
 * panel callbacks and the button clicks. Panel changes update which of the three icons is selected
 * and scroll the message list to its last item, so that the newest message stays visible above the
 * panel.
 */
package jalrotro.module.social.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import app.chat.util.GameRoleHelper;
import app.sticker.StickerHelper2;
import app.util2.TextChecker;
import core.component.common.panel.PanelSwitchHelper;
import app.chat.util.TextEmojiUtil;
import app.ui.toast.ToastUtil;
import social.databinding.SearchInputBaseBinding;

import jalrotro.component.emoji.model.StickerHelper;
import jalrotro.component.emoji.view.IEmojiSelectedListener;
import jalrotro.module.social.R;

/**
 * Responsible for
 *  1. Switch between chat input mode and audio input mode.
 *  2. Text send.
 */
public class ChatInputWidget extends RelativeLayout {
    /**
     * Inflated in the constructor and attached to this layout, so every child view is reachable
     * from the moment the widget exists.
     */
    public final SearchInputBaseBinding binding;

    /**
     * Stays null until `initPanel` runs. `toggleRecordMode` and `onPanelChanged` call it without a
     * null check.
     */
    public PanelSwitchHelper panelSwitchHelper;

    /**
     * Shared by typed text and stickers from the emoji panel. It may be null, in which case
     * sending silently does nothing.
     */
    public ChatInputSendListener sendListener;

    public ChatInputWidget(@NonNull Context context) {
        this(context, null);
    }

    public ChatInputWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.chat_input_layout, this, true);
    }

    /**
     * Called by the panel helper with the id of the button whose panel opened. The emotion and
     * action button ids select their own icon, and 0 clears all three icons.
     */
    private void onPanelChanged(PullToRefreshRecyclerView mRefreshList, int panelId) {
        if (panelId == R.id.emotion_btn) {
            binding.rightIcon.setSelected(true);
            binding.clearIcon.setSelected(false);
            binding.leftIcon.setSelected(false);
        } else if (panelId == R.id.action_btn) {
            binding.leftIcon.setSelected(true);
            binding.clearIcon.setSelected(false);
            binding.rightIcon.setSelected(false);
        } else if (panelId == 0) {
            binding.rightIcon.setSelected(false);
            binding.clearIcon.setSelected(false);
            binding.leftIcon.setSelected(false);
        } else {
            if (binding.sendText.isShown()) {
                binding.clearIcon.setSelected(true);
            }
            binding.rightIcon.setSelected(false);
            binding.leftIcon.setSelected(false);
        }

        // For any id other than -1, the bar returns to text mode, which hides the record button,
        // and the helper's input state is reset.
        if (panelId != -1) {
            binding.editText.setVisibility(View.VISIBLE);
            binding.sendText.setVisibility(View.GONE);
            panelSwitchHelper.resetInputState(true);
        }

        // The list is scrolled after a 300 ms delay so that it moves only after the panel height
        // change has been laid out. The lambda reads the item count again when it runs, so items
        // added in between are included.
        RecyclerView.Adapter adapter = mRefreshList.getRefreshableView().getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            mRefreshList.postDelayed(
                    () -> mRefreshList.getRefreshableView().scrollToPosition(
                            mRefreshList.getRefreshableView().getAdapter().getItemCount() - 1),
                    300L);
        }
    }

    /**
     * Flips between the two modes. Leaving record mode shows the keyboard. Entering it first
     * closes every panel, then swaps the edit text for the record button.
     */
    private void toggleRecordMode(View view) {
        if (binding.sendText.isShown()) {
            binding.editText.setVisibility(View.VISIBLE);
            binding.sendText.setVisibility(View.GONE);
            panelSwitchHelper.showKeyboard();
        } else {
            panelSwitchHelper.hideAllPanels();
            binding.editText.setVisibility(View.GONE);
            binding.sendText.setVisibility(View.VISIBLE);
            binding.clearIcon.setSelected(true);
        }
    }

    private void onSendClick(View view) {
        sendMessage();

    }

    /**
     * Trims before checking, so input like "  hi " is sent as "hi", and whitespace-only input
     * counts as empty and shows a toast. Text that fails `TextChecker` shows a toast and stays in
     * the box. Otherwise the field is cleared even when no listener is set.
     */
    public final void sendMessage() {
        String content = binding.editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), getResources().getString(R.string.chat_send_empty_tips));
        } else {
            if (!TextChecker.checkText(content)) {
                ToastUtil.show(getContext(), getResources().getString(R.string.env_message_shield_tips_));
                return;
            }

            if (sendListener != null) sendListener.onSend(content);

            binding.editText.setText(null);
        }
    }

    /**
     * The emotion and action panels are bound to the right and left icons with a 200 ms switch
     * animation. Panel changes route to `onPanelChanged` with the given list.
     */
    public void initPanel(Activity activity,
                          View panelRoot, View panelContent,
                          EmotionWidget emotionPanel, MoreActionWidget morePanel,
                          PullToRefreshRecyclerView list, ChatInputSendListener sendListener) {
        this.sendListener = sendListener;

        // Set up panel.
        panelSwitchHelper = new PanelSwitchHelper.Builder(activity)
                .setRootView(panelRoot)
                .bindInputView(binding.editText)
                .setDuration(200)
                .bindContentView(panelContent)
                .addPanel(binding.rightIcon, emotionPanel, true)
                .addPanel(binding.leftIcon, morePanel, true)
                .setOnPanelChangedListener(panelId -> onPanelChanged(list, panelId))
                .build();

        // Once any text is present, the left (more-actions) icon is replaced by the send label.
        // Clearing the field brings the icon back.
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    binding.leftIcon.setVisibility(GONE);
                    binding.actionText.setVisibility(VISIBLE);
                } else {
                    binding.leftIcon.setVisibility(VISIBLE);
                    binding.actionText.setVisibility(GONE);
                }
            }
        });

        // Stickers bypass the text box and go straight to the listener once the level check
        // passes. Emoji are inserted into the text at the cursor.
        emotionPanel.show(new IEmojiSelectedListener() {
            @Override
            public void onStickerSelected(String pkgId, String stickerId, String content, String thumbUrl, int height) {
                // As a sticker picked in the search panel: sent only once the current role has reached the minimum level.
                if (!StickerHelper2.isMinLevelReached(GameRoleHelper.getCurrentRoleOrEmpty().grade)) {
                    ToastUtil.show(getContext(), "等级不满足30级，无法发送表情");
                    return;
                }
                if (sendListener != null) sendListener.onSend(StickerHelper.createStickerMsgContent(stickerId));
            }

            @Override
            public void onEmojiSelected(String data) {
                // The "/DEL" key is a delete command rather than an emoji, and removes the emoji
                // before the cursor.
                if ("/DEL".equals(data)) {
                    TextEmojiUtil.deleteEmotionBeforeCursor(binding.editText);
                } else {
                    TextEmojiUtil.insertEmotion(activity, data, binding.editText);
                }
            }
        });

        // The record toggle and the send label are the only clicks wired here. Both depend on
        // `panelSwitchHelper` already being built.
        binding.clearIcon.setOnClickListener(this::toggleRecordMode);
        binding.actionText.setOnClickListener(this::onSendClick);
    }

    public EditText getInputView() {
        return binding.editText;
    }

    public PanelSwitchHelper getPanelSwitchHelper() {
        return panelSwitchHelper;
    }

    public TextView getRecordButton() {
        return binding.sendText;
    }

    public interface ChatInputSendListener {
        void onSend(String content);
    }
}
