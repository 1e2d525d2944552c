/*
 * Holds typed references to the views of a chat panel: the back button, the pull-to-refresh
 * message list, the input row with its emoji, mic, more and send controls, and the emotion,
 * recording, more-action, room-select and group-notice widgets. It adds no binding logic; a
 * concrete subclass maps the inflated layout and hands each view to the constructor, which stores
 * it in a final field so callers reach views directly.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import jalrotro.module.social.chat.widget.ChatGroupNoticeWidget;
import jalrotro.module.social.chat.widget.ChatInputWidget;
import jalrotro.module.social.chat.widget.ChatRecordingWidget;
import jalrotro.module.social.chat.widget.EmotionWidget;
import jalrotro.module.social.chat.widget.MoreActionWidget;
import jalrotro.module.social.chatroom.widget.ChatRoomSelectWidget;

public abstract class ChatPanelBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backButton;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final ChatInputWidget chatInput;
    @NonNull
    public final ChatRoomSelectWidget chatRoomSelect;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView emojiImage;
    @NonNull
    public final EmotionWidget emotionWidget;
    @NonNull
    public final ChatGroupNoticeWidget groupNotice;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final RelativeLayout inputRoot;
    @NonNull
    public final ImageView micImage;
    /**
     * Typed as the pull-to-refresh wrapper, not a plain RecyclerView.
     */
    @NonNull
    public final PullToRefreshRecyclerView messageList;
    @NonNull
    public final MoreActionWidget moreAction;
    @NonNull
    public final ImageView moreImage;
    @NonNull
    public final ChatRecordingWidget recordingWidget;
    @NonNull
    public final TextView sendText;
    @NonNull
    public final LinearLayout sendContainer;
    @NonNull
    public final TextView unreadText;

    /**
     * Arguments arrive in a different order from the field declarations, and several share a type:
     * four ImageViews (backButton, micImage, moreImage, emojiImage), three TextViews and two
     * LinearLayouts. A subclass that swaps two of these still compiles but wires the wrong view to
     * a field, so its argument order must follow this list exactly.
     */
    public ChatPanelBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                ImageView backButton,
                                ChatRoomSelectWidget chatRoomSelect,
                                LinearLayout bottomBar,
                                EmotionWidget emotionWidget,
                                View dividerView,
                                ChatInputWidget chatInput,
                                ImageView micImage,
                                ImageView moreImage,
                                ChatRecordingWidget recordingWidget,
                                LinearLayout sendContainer,
                                MoreActionWidget moreAction,
                                ChatGroupNoticeWidget groupNotice,
                                TextView unreadText,
                                PullToRefreshRecyclerView messageList,
                                ImageView emojiImage,
                                TextView sendText,
                                RelativeLayout inputRoot,
                                TextView hintText) {
        // The base class is set up first; localFieldCount tells ViewDataBinding how many
        // observable fields the subclass will register.
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.chatRoomSelect = chatRoomSelect;
        this.bottomBar = bottomBar;
        this.emotionWidget = emotionWidget;
        this.dividerView = dividerView;
        this.chatInput = chatInput;
        this.micImage = micImage;
        this.moreImage = moreImage;
        this.recordingWidget = recordingWidget;
        this.sendContainer = sendContainer;
        this.moreAction = moreAction;
        this.groupNotice = groupNotice;
        this.unreadText = unreadText;
        this.messageList = messageList;
        this.emojiImage = emojiImage;
        this.sendText = sendText;
        this.inputRoot = inputRoot;
        this.hintText = hintText;
    }
}
