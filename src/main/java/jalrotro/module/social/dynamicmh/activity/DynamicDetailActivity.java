/*
 * Shows one feed post with its comment list and lets the user like, bookmark, follow, delete, sort
 * and reply. onCreate reads the intent extras, shows a spinning footer, wires the input bar, emoji
 * panel and list, then starts MessageDetailPresenter; this activity implements the view-side
 * callbacks (showMessage, hideLoading, showError, loadData) that it drives. Most user actions
 * travel over the event bus as MessageEvent, CommentEvent or UserEvent tagged with getIdentity.
 * The onEvent handlers turn requests carrying this screen's identity into presenter calls, and
 * apply result events to the adapter, input bar and sticky comment header. The fields replyTarget,
 * inputText and inputVisible are shared by the input listeners, the panel helper and the send
 * button.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import core.component.common.panel.PanelSwitchHelper;
import app.list.ActionHost;
import app.list.BaseListPresenter2;
import app.list.ListState;
import app.chat.util.AccountUtil;
import app.chat.util.GameRoleHelper;
import app.chat.util.TextEmojiUtil;
import app.ui.dialog.DialogNormal;
import app.ui.dialog.LongTimeLoadingDialog;
import app.util2.TextChecker;
import social.databinding.ChatDynamicBinding;
import social.dynamic.adapter.CommentListAdapter;
import social.contract.MessagePresenter;
import social.contract.MessageView;
import app.dynamic.helper.DynamicHolderFactory;
import jalrotro.ui.events.ThrottledClickListener;
import app.social.message.popup.OrderPopup;
import social.dynamic.preview.ShareDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.component.common.bean.dynamic.CommentOrderType;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.component.common.event.UserEvent;
import jalrotro.component.common.widget.CustomRecyclerView;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.emoji.view.IEmojiSelectedListener;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.CommentEvent;
import jalrotro.module.social.dynamicmh.presenter.MessageDetailPresenter;
import app.event.EventBus;
import app.ui.toast.ToastUtil;
import social.login.LoginHelper;

/**
 * Routed screen for one post's detail; it acts as the presenter's view, and setupViews must run
 * before any presenter or adapter use because it creates both.
 */
@Route(path = "/social/dynamicmh/DynamicDetail")
public class DynamicDetailActivity extends BaseBindingActivity<ChatDynamicBinding> implements MessagePresenter {


    /**
     * Id read from the intent extra intentMessageId; it is passed to the presenter and compared
     * against event messages to decide whether a result belongs to this post.
     */
    public String messageId = null;
    /**
     * Post delivered by showMessage; it stays null until then, and the bookmark result handlers
     * check for that null before touching it.
     */
    public MessageBean message;
    public CommentListAdapter adapter;
    public MessageDetailPresenter presenter;

    public OrderPopup popupWindow;
    /**
     * Built in showMessage and only shown from the more button, so the more button does nothing
     * useful before the post is loaded.
     */
    public ShareDialog commentManager;
    public String trackComment;
    /**
     * Intent extra intentFrom, left at -1 when absent.
     */
    public int from;
    /**
     * When true, the first hideLoading scrolls the list down to the comments unless the user has
     * already changed the sort order.
     */
    public boolean fromCommentAction;

    public CommentListController commentListController;
    public PanelSwitchHelper emojiPopup;
    /**
     * Mirrors the last value given to setInputVisible; updateCommentBar reads it so the
     * tap-catching frame over the sticky header is only shown while typing.
     */
    public boolean inputVisible;

    /**
     * Comment being answered; null means the next send posts a top-level comment, and closing all
     * panels or a successful send resets it to null.
     */
    public CommentBean replyTarget = null;
    /**
     * Reply target to restore in onResume; it is moved into replyTarget once and then cleared.
     */
    public CommentBean pendingReply = null;
    /**
     * Shared cap for typed text and inserted emoji, enforced both by insertEmotionLimited and by
     * the TextWatcher that trims any overflow.
     */
    public final int maxInputLength = 140;
    /**
     * Trimmed copy of the input text, refreshed after every edit; the send button reads this
     * instead of the view, and its emptiness enables or disables sending.
     */
    public String inputText = "";
    public AnimationDrawable loadingAnimation;
    /**
     * Set once the user picks a sort order, so later hideLoading calls stop jumping to the
     * comments.
     */
    public boolean orderChanged;


    /**
     * 发表评论加载弹窗
     */
    public LongTimeLoadingDialog sendDialog;

    /**
     * Thin list controller that hands the pull-to-refresh list and its load-state view to
     * BaseListPresenter2; it adds no behavior of its own.
     */
    public static class CommentListController extends BaseListPresenter2 {
        public CommentListController(PullToRefreshCustomRecyclerView refreshListView, ActionHost multiPageHost) {
            super(refreshListView, multiPageHost);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_detail_layout;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.title_bar)
                .init();
    }

    @Override
    public void setPresenter(@NonNull MessageView presenter) {
        this.presenter = (MessageDetailPresenter) presenter;
    }

    /**
     * Puts the load view into state 3 with the message text and a notice image, then asks the list
     * controller to show that state.
     */
    @Override
    public void showError(String msg) {
        binding.refreshList.getLoadView().setStateLabel(3, msg);
        binding.refreshList.getLoadView().setStateImage(3, R.drawable.load_no_zone_notice);
        commentListController.refreshPage(3);
    }

    /**
     * When a comment id was passed in the intent, scrolls so the row just above that comment is at
     * the top; a comment the adapter does not hold (index -1) leaves the list where it is.
     */
    @Override
    public void showEmpty() {
        if (!TextUtils.isEmpty(trackComment)) {
            //Light Comment
            int position = adapter.indexOfComment(trackComment);
            if (position != -1) {
                binding.refreshList.getListView().getRecyclerView().scrollToPosition(position - 1);
            }
        }

    }

    @Override
    public int getIdentity() {
        // The instance hash code serves as this screen's tag on bus events, so two detail screens
        // open at once ignore each other's requests and error toasts.
        return hashCode();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the intent must be read before setupViews, because setupViews hands
        // messageId to the presenter it creates.
        super.onCreate(savedInstanceState);
        readIntent(getIntent());
        showLoading();
        setupViews();
        // Registered last, after the presenter and adapter exist, because the onEvent handlers
        // dereference both.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from reaching views during teardown; loadData then
        // stops the footer animation and drops its reference.
        EventBus.unregister(this);
        loadData();
        super.onDestroy();
    }

    /**
     * Missing extras leave messageId and trackComment null, from at -1 and fromCommentAction
     * false.
     */
    public final void readIntent(Intent intent) {
        messageId = intent.getStringExtra("intentMessageId");
        from = intent.getIntExtra("intentFrom", -1);
        trackComment = intent.getStringExtra("intent_track_comment");
        fromCommentAction = intent.getBooleanExtra("fromCommentAction", false);
    }

    /**
     * Ends the loading state: stops the frame animation only if it is running, releases it, and
     * swaps the footer for the list container, the reverse of showLoading.
     */
    @Override
    public void loadData() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingAnimation = null;
        binding.footerLayout.setVisibility(View.GONE);
        binding.listContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the share sheet and title-bar actions for the delivered post; it can run again on a
     * reload, rebuilding the sheet each time.
     */
    @Override
    public void showMessage(MessageBean message) {
        this.message = message;
        // The current game role decides ownership: the post counts as the user's own only when
        // both roles exist and their tpuid values match, and that flag is passed to the share
        // sheet, which takes the delete callback.
        GameRoleBean currentRole = GameRoleHelper.getGameRole();
        binding.dynamicInput.bind(this);
        int itemType = DynamicHolderFactory.getItemType(this.message);
        int type;
        // Item type 51 selects share-sheet type 2 and gets no bookmark button; every other item
        // type uses type 0 and gets one.
        if (itemType == 51) {
            type = 2;
        } else {
            type = 0;
        }
        boolean isMyMessage = currentRole != null
                && this.message != null
                && this.message.roleBean != null
                && currentRole.tpuid.equals(this.message.roleBean.tpuid);
        commentManager = new ShareDialog.ShareDialogBuilder(this, type, this.message).build(
                isMyMessage,
                v -> {
                    showDeleteDialog(v);
                }
        );
        binding.titleBar.setAction(R.drawable.ic_more,
                v -> {
                    onMoreClicked(v);
                }
        );
        if (itemType != 51) {
            binding.titleBar.setAction2(R.drawable.se_message_fav, v -> toggleBookmark(message, v));
            // The bookmark icon's selected state reflects bookmarked == 1; the result handlers for
            // MessageEvent types 21 and 22 keep it in sync afterwards.
            binding.titleBar.getActionView2().setSelected(this.message.bookmarked == 1);
        }
        binding.dynamicInput.setVisibility(View.VISIBLE);
    }

    private void onMoreClicked(View view) {
        // The share sheet is told whether the header post carries a video, judged by a non-empty
        // video field on the adapter's header message.
        boolean hasVideo = !TextUtils.isEmpty(adapter.getHeaderMessage().video);
        commentManager.show(hasVideo);
    }

    /**
     * Hides the list and shows the footer with the pull-to-refresh frame animation; the drawable
     * is kept in loadingAnimation so loadData can stop it.
     */
    public void showLoading() {
        binding.listContainer.setVisibility(View.GONE);
        binding.footerLayout.setVisibility(View.VISIBLE);
        binding.noticeImage.setVisibility(View.VISIBLE);
        binding.emptyText.setVisibility(View.GONE);
        binding.noticeImage.setImageResource(com.handmark.pulltorefresh.library.R.drawable.header_refresh_anim);
        loadingAnimation = (AnimationDrawable) binding.noticeImage.getDrawable();
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    @Override
    public void hideLoading() {
        // Only a screen opened from a comment action jumps to the comments here, and only while
        // the user has not re-sorted them.
        if (fromCommentAction && !orderChanged) {
            scrollToComments();
        }
    }

    public MessageBean getMessage() {
        return message;
    }

    /**
     * Does not call the presenter directly: after a login check it posts MessageEvent type 6 when
     * already bookmarked and 5 otherwise, carrying this identity, and onEvent turns that into
     * presenter.bookmarkMessage with true or false.
     */
    private void toggleBookmark(MessageBean message, View view) {
        if (AccountUtil.checkLoginAndNavigate(true)) {
            // The current state is read from the field, while the event carries the message
            // captured when the button was set up.
            boolean front = this.message.bookmarked == 1;
            int type = front ? 6 : 5;
            MessageEvent event = new MessageEvent(type);
            event.identity = getIdentity();
            Map<String, Object> bundle = new HashMap<>();
            bundle.put(MessageBean.class.getSimpleName(), message);
            event.extras = bundle;
            EventBus.post(event);
        }
    }

    /**
     * Confirmation dialog whose emphasized right button calls deleteMessage; the result comes back
     * as MessageEvent type 16, which closes the screen on success.
     */
    private void showDeleteDialog(View view) {
        new DialogNormal.Builder(DynamicDetailActivity.this)
                .setMessage(getString(R.string.dynamic_message_delete_text))
                .setLeftButton(getString(R.string.cancel))
                .setRightButtonActionEmphasized(getString(R.string.delete), view1 -> deleteMessage(view1), true)
                .build(true);
    }

    private void deleteMessage(View view) {
        presenter.deleteMessage(message, getIdentity());
    }

    /**
     * Wires everything in a fixed order: input limits and emoji handling, panel switching, the
     * send button, the scroll and text listeners, then the controller, presenter, adapter and list
     * state, and finally presenter.start.
     */
    public final void setupViews() {
        int limit = maxInputLength;
        binding.dynamicInput.setSendViewEnable(false);
        binding.dynamicInput.getInputView().setHint(getString(R.string.dynamic_comment_post_hint));
        TextEmojiUtil.addEmojiBlockFilter(binding.dynamicInput.getInputView());
        binding.emotionWidget.show(new IEmojiSelectedListener() {
            @Override
            public void onEmojiSelected(String text) {
                // The emoji panel reports its delete key as the text /DEL, which removes the
                // emotion before the cursor; anything else is inserted subject to the 140 limit.
                if ("/DEL".equals(text)) {
                    TextEmojiUtil.deleteEmotionBeforeCursor(binding.dynamicInput.getInputView());
                } else
                    TextEmojiUtil.insertEmotionLimited(DynamicDetailActivity.this, text, binding.dynamicInput.getInputView(), limit);
            }

            @Override
            public void onStickerSelected(String category, String name, String url, String desc, int isCheck) {
            }
        });
        // Ties the emoji button and panel to the input view; panel and focus changes are routed to
        // onEmotionPanelChanged and onInputFocusChanged.
        emojiPopup = new PanelSwitchHelper.Builder(this)
                .bindContentView(binding.listContainer)
                .bindInputView(binding.dynamicInput.getInputView())
                .addPanel(binding.dynamicInput.getEmotionView(), binding.emotionWidget, true)
                .setOnPanelChangedListener(this::onEmotionPanelChanged)
                .setOnFocusChangedListener(this::onInputFocusChanged)
                .build();
        // Send runs through a fixed chain of guards: the presenter must be idle, the bind-phone
        // check must not divert the user, and the text must pass the shield check; only then is
        // the loading dialog started and the comment sent.
        binding.dynamicInput.getSendView().setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (!presenter.isCommentIdle()) {
                    return;
                }
                if (LoginHelper.checkBindPhone(DynamicDetailActivity.this, 4)) {
                    return;
                }
                if (!TextChecker.checkText(inputText)) {
                    ToastUtil.show(DynamicDetailActivity.this, getString(R.string.env_message_shield_tips_));
                    return;
                }
                // The loading dialog is created once and reused; CommentEvent 19 or 20 dismisses
                // it whatever the outcome.
                if (sendDialog == null) {
                    sendDialog = new LongTimeLoadingDialog.Builder(DynamicDetailActivity.this).setLoadingTip("").build();
                }
                sendDialog.startLoading();
                // replyTarget decides between a reply and a top-level comment; the image argument
                // is always null here.
                presenter.sendCommentWithImage(messageId, replyTarget, inputText, null);
            }
        });
        binding.refreshList.getListView().getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sticky comment header is only recalculated once the adapter holds more than
                // four items; with fewer it keeps its last state.
                if (adapter.getItemCount() > 4) {
                    updateCommentBar(recyclerView);
                }
            }
        });
        binding.dynamicInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims overflow at the caret. Example with limit 140: text grows to 143 with the
                // caret at 143, so overSize is 3, characters 140 to 143 are deleted and the caret
                // lands at 140. A paste ending at caret 50 instead deletes 47 to 50.
                Editable editable = binding.dynamicInput.getInputView().getText();
                int length = editable.length();

                if (length > limit) {
                    int selectionEnd = Selection.getSelectionEnd(s);
                    int overSize = length - limit;
                    editable.delete(selectionEnd - overSize, selectionEnd);
                    Selection.setSelection(editable, selectionEnd - overSize);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text, so an input of only spaces leaves the send button
                // disabled.
                inputText = s.toString().trim();
                binding.dynamicInput.setSendViewEnable(!TextUtils.isEmpty(inputText));
            }
        });
        // The presenter constructor hands itself back through setPresenter, so the presenter field
        // is set by the time the ListState builder and presenter.start use it.
        commentListController = new CommentListController(binding.refreshList.getListView(), binding.refreshList.getLoadView());
        // the presenter hands itself back through setPresenter
        new MessageDetailPresenter(this, commentListController, this, messageId);
        adapter = new CommentListAdapter(this, getIdentity());
        // Stable ids let the list keep rows steady while comments are added, removed or reordered.
        adapter.setHasStableIds(true);
        new ListState.ListStateBuilder(this)
                .view(presenter)
                .adapter(adapter)
                .refreshable(true)
                .loadMoreEnabled(true)
                .loadMoreMode(1)
                .build();
        binding.refreshList.getLoadView().setOnActionClickedListener(actionId -> onLoadActionClicked(actionId));
        presenter.start();
    }


    /**
     * Any action on the load view, whatever its id, just calls setLoading(false) on the presenter.
     */
    private void onLoadActionClicked(int actionId) {
        presenter.setLoading(false);
    }


    /**
     * Opening the emotion panel marks its button selected; closing every panel (NONE) also cancels
     * any pending reply, restores the default hint and drops focus, and any other panel just
     * unselects the button.
     */
    private void onEmotionPanelChanged(int panelId) {
        if (panelId == R.id.emotion_view) {
            binding.dynamicInput.getEmotionView().setSelected(true);
            emojiPopup.setPanelShowing(true);
        } else if (panelId == PanelSwitchHelper.NONE) {
            replyTarget = null;
            binding.dynamicInput.getInputView().setHint(getString(R.string.dynamic_comment_post_hint));
            binding.dynamicInput.getInputView().clearFocus();
            binding.dynamicInput.getEmotionView().setSelected(false);
        } else {
            binding.dynamicInput.getEmotionView().setSelected(false);
        }
    }

    /**
     * Focus swaps the bottom bar between the emotion bar while typing and the comment bar
     * otherwise, and shows or hides the tap-catching overlays to match.
     */
    private void onInputFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            binding.dynamicInput.showEmotionBar();
            setInputVisible(true);
        } else {
            binding.dynamicInput.showCommentBar();
            setInputVisible(false);
        }
    }

    /**
     * Tapping an overlay hides the overlays and every panel, which in turn fires
     * onEmotionPanelChanged with NONE and clears the reply target.
     */
    private void closeInput(View view) {
        setInputVisible(false);
        emojiPopup.hideAllPanels();
    }


    /**
     * While typing, the overlay and content frames catch taps to close the input; the frame over
     * the sticky header is used only when that header is visible. Hiding clears all three.
     */
    public final void setInputVisible(boolean visible) {
        inputVisible = visible;
        View.OnClickListener listener = v -> closeInput(v);
        if (visible) {
            binding.overlayFrame.setVisibility(View.VISIBLE);
            binding.overlayFrame.setOnClickListener(listener);
            binding.contentFrame.setVisibility(View.VISIBLE);
            binding.contentFrame.setOnClickListener(listener);
            if (binding.includedLayout.getRoot().getVisibility() == View.VISIBLE) {
                binding.frameContainer.setVisibility(View.VISIBLE);
                binding.frameContainer.setOnClickListener(listener);
            }
        } else {
            binding.overlayFrame.setVisibility(View.GONE);
            binding.contentFrame.setVisibility(View.GONE);
            binding.frameContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the list row sitting just below the sticky header, probing at half its width and one
     * pixel under its height. Rows at positions 0 or 1 mean the real comment header is still on
     * screen, so the sticky copy is hidden; otherwise the copy shows the current comment count and
     * sort order.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void updateCommentBar(RecyclerView recyclerView) {
        View child = recyclerView.findChildViewUnder(binding.includedLayout.getRoot().getMeasuredWidth() / 2.f,
                binding.includedLayout.getRoot().getMeasuredHeight() + 1);
        if (child != null) {
            int i = recyclerView.getChildLayoutPosition(child);
            if (i == 0 || i == 1) {
                binding.includedLayout.getRoot().setVisibility(View.INVISIBLE);
                binding.frameContainer.setVisibility(View.GONE);
            } else {
                binding.includedLayout.getRoot().setVisibility(View.VISIBLE);
                if (inputVisible) {
                    binding.frameContainer.setVisibility(View.VISIBLE);
                }
                binding.includedLayout.placeholderLeft.setVisibility(View.GONE);
                binding.includedLayout.placeholderRight.setVisibility(View.GONE);
                // The count comes from the loaded message, so this assumes showMessage has already
                // run.
                int commentNums = message.commentNum;
                CommentOrderType type = presenter.getOrderType();
                binding.includedLayout.countText.setText(String.format(getString(R.string.chat_dynamic_detail_comment_count), commentNums));
                binding.includedLayout.orderTypeText.setText(type.typeName);
                View.OnClickListener listener = v -> showCommentOrderPopup(v);
                binding.includedLayout.orderTypeText.setOnClickListener(listener);
                binding.includedLayout.orderIcon.setOnClickListener(listener);
            }
        }
    }

    /**
     * Places the sort popup under the sort label with their right edges aligned. Example: label at
     * x 600, width 80, popup width 200 gives x 480, and y is the label's bottom plus 10 pixels.
     */
    private void showCommentOrderPopup(View view) {
        PopupWindow window = getPopupWindow();
        int w = window.getContentView().getMeasuredWidth();
        int[] offset = new int[2];
        binding.includedLayout.orderTypeText.getLocationOnScreen(offset);
        window.showAtLocation(binding.includedLayout.orderTypeText, Gravity.NO_GRAVITY,
                offset[0] - w + binding.includedLayout.orderTypeText.getWidth(),
                offset[1] + binding.includedLayout.orderTypeText.getHeight() + 10
        );
    }

    /**
     * Lazily creates the sort popup once and reuses it afterwards.
     */
    public OrderPopup getPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new OrderPopup(this);
        }
        return popupWindow;
    }

    /**
     * Handles post-level events. Requests (1, 2, 5, 6) are acted on only when tagged with this
     * identity and carrying a message; result events update this screen when they concern the
     * shown post, but error toasts appear only on the screen that asked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        Map<String, Object> bundle = event.extras;
        MessageBean message = bundle != null
                ? (MessageBean) bundle.get(MessageBean.class.getSimpleName())
                : null;
        int identity = event.identity;
        switch (event.type) {
            case 21:
                if (event.isSuccess) {
                    // A bookmark result for a different post, or one arriving before the post is
                    // loaded, is ignored.
                    if (this.message == null || !this.message.msgId.equals(message.msgId)) {
                        return;
                    }
                    this.message.bookmarked = 1;
                    binding.titleBar.getActionView2().setSelected(true);
                } else {
                    if (identity == getIdentity()) {
                        ToastUtil.show(this, event.msg);
                    }
                }
                return;
            case 22:
                if (event.isSuccess) {
                    if (this.message == null || !this.message.msgId.equals(message.msgId)) {
                        return;
                    }
                    this.message.bookmarked = 0;
                    binding.titleBar.getActionView2().setSelected(false);
                } else {
                    if (identity == getIdentity()) {
                        ToastUtil.show(this, event.msg);
                    }
                }
                return;

            case 1:
                if (identity == getIdentity() && message != null) {
                    presenter.likeMessage(true, message, getIdentity());
                }
                break;
            case 2:
                if (identity == getIdentity() && message != null) {
                    presenter.likeMessage(false, message, getIdentity());
                }
                break;
            case 5:
                if (identity == getIdentity() && message != null) {
                    presenter.bookmarkMessage(message, false, getIdentity());
                }
                break;
            case 6:
                if (identity == getIdentity() && message != null) {
                    presenter.bookmarkMessage(message, true, getIdentity());
                }
                break;
            case 16:
                // A delete result only matters for this screen's own request on this post: success
                // closes the activity, failure shows the error.
                if (identity == getIdentity() && message != null && message.msgId.equals(messageId)) {
                    if (event.isSuccess) {
                        finish();
                    } else {
                        ToastUtil.show(this, event.msg);
                    }
                }
                break;
            case 17:
                // Like results from any screen update this post's like state as long as the
                // message id matches; the toast on failure is shown only to the requester.
                if (event.isSuccess) {
                    if (message != null && message.msgId.equals(messageId)) {
                        adapter.updateMessageLike(message, true);
                        binding.dynamicInput.updateLikeState(message);
                    }
                } else {
                    if (identity == getIdentity()) {
                        ToastUtil.show(this, event.msg);
                    }
                }
                break;
            case 18:
                if (event.isSuccess) {
                    if (message != null && message.msgId.equals(messageId)) {
                        adapter.updateMessageLike(message, false);
                        binding.dynamicInput.updateLikeState(message);
                    }
                } else {
                    if (identity == getIdentity()) {
                        ToastUtil.show(this, event.msg);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Handles comment events: like, delete, reply and sort requests tagged with this identity
     * become presenter calls, and results update the adapter, counts and input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentEvent event) {
        int identity = event.identity;
        Map<String, Object> bundle = event.extras;
        CommentBean commentBean = bundle != null
                ? (CommentBean) bundle.get(CommentBean.class.getSimpleName())
                : null;
        CommentOrderType orderType = bundle != null
                ? (CommentOrderType) bundle.get(CommentOrderType.class.getSimpleName())
                : null;
        switch (event.type) {
            case 1:
                if (identity == getIdentity()) {
                    if (commentBean != null) {
                        presenter.likeComment(true, commentBean);
                    }
                }
                break;
            case 2:
                if (identity == getIdentity()) {
                    if (commentBean != null) {
                        presenter.likeComment(false, commentBean);
                    }
                }
                break;
            // On success, type 17 passes false and type 18 passes true to updateCommentLike, and
            // they apply whichever screen asked.
            case 17:
                if (event.isSuccess) {
                    if (commentBean != null) {
                        adapter.updateCommentLike(false, commentBean);
                    }
                } else {
                    if (identity == getIdentity()) {
                        ToastUtil.show(this, event.msg);
                    }
                }
                break;
            case 18:
                if (event.isSuccess) {
                    if (commentBean != null) {
                        adapter.updateCommentLike(true, commentBean);
                    }
                } else {
                    if (identity == getIdentity()) {
                        ToastUtil.show(this, event.msg);
                    }
                }
                break;

            case 0:
                if (identity == getIdentity()) {
                    if (commentBean != null) {
                        presenter.deleteComment(commentBean);
                    }
                }
                break;
            case 16:
                if (identity == getIdentity()) {
                    // After a successful delete the bottom bar and sticky header both show
                    // message.commentNum, then the list scrolls back to the comments; any failure
                    // shows the event message.
                    if (event.isSuccess && commentBean != null) {
                        adapter.removeComment(commentBean);
                        binding.dynamicInput.setCommentCount(message.commentNum);
                        binding.includedLayout.countText.setText(String.format(getString(R.string.chat_dynamic_detail_comment_count), message.commentNum));
                        scrollToComments();
                    } else {
                        ToastUtil.show(this, event.msg);
                    }
                }
                break;

            case 6:
                if (identity == getIdentity()) {
                    if (commentBean != null) {
                        // A reply request must also carry an int under position in the extras; it
                        // is the row scrolled to after the keyboard is requested.
                        int position = (int) bundle.get("position");
                        replyTarget = commentBean;
                        binding.dynamicInput.getInputView().setHint(String.format(
                                getString(R.string.dynamic_comment_reply_hint),
                                replyTarget.roleBean.getRoleName()));
                        emojiPopup.showKeyboard();
                        // The scroll is posted 500 ms later on the list view; scrollListTo skips
                        // it if binding is already null.
                        binding.refreshList.postDelayed(() -> scrollListTo(position), 500);
                    }
                }
                break;
            case 19:
            case 20:
                //评论完成 监听
                if (identity == getIdentity()) {
                    // The send dialog is dismissed on both success and failure; success clears the
                    // reply target and input, closes panels, adds the comment and refreshes both
                    // comment counts.
                    if(sendDialog != null)sendDialog.dismiss();
                    if (event.isSuccess && commentBean != null) {
                        replyTarget = null;
                        binding.dynamicInput.getInputView().setText("");
                        binding.dynamicInput.getInputView().setHint(getString(R.string.dynamic_comment_post_hint));
                        emojiPopup.hideAllPanels();
                        adapter.addComment(commentBean);
                        binding.dynamicInput.setCommentCount(message.commentNum);
                        binding.includedLayout.countText.setText(String.format(getString(R.string.chat_dynamic_detail_comment_count), message.commentNum));
                        scrollToComments();
                    } else {
                        // A failure with no message still shows a toast, with an empty string.
                        ToastUtil.show(this, !TextUtils.isEmpty(event.msg) ? event.msg : "");
                    }
                }
                break;
            case 4:
                // Unlike the other cases this one is not filtered by identity: it switches any
                // open screen back to a top-level comment and opens the keyboard.
                replyTarget = null;
                binding.dynamicInput.getInputView().setHint(getString(R.string.dynamic_comment_post_hint));
                emojiPopup.showKeyboard();
                break;
            case 7:
                if (identity == getIdentity()) {
                    // A sort change stores the new order in the presenter, relabels the sticky
                    // header and marks orderChanged so hideLoading stops jumping to the comments.
                    if (orderType != null) {
                        presenter.setOrderType(orderType);
                        binding.includedLayout.orderTypeText.setText(orderType.typeName);
                        orderChanged = true;
                    }
                }
                break;
            default:
        }
    }

    /**
     * Follow requests are acted on only for this identity; follow and unfollow results update the
     * adapter whichever screen asked, but only the requester gets the follow toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent event) {
        Map<String, Object> bundle = event.extras;
        GameRoleBean role = bundle != null
                ? (GameRoleBean) bundle.get(GameRoleBean.class.getSimpleName())
                : null;
        int identity = event.identity;
        switch (event.type) {
            case UserEvent.REQUEST_FOLLOW:
                if (identity == getIdentity()) {
                    if (role != null) {
                        presenter.followUser(true, role, getIdentity());
                    }
                }
                break;
            case UserEvent.RESULT_FOLLOW:
                if (identity == getIdentity()) {
                    ToastUtil.show(this, event.msg);
                }
                if (event.isSuccess && role != null) {
                    adapter.updateFollow(true, role);
                }
                break;
            case UserEvent.RESULT_UNFOLLOW:
                if (event.isSuccess && role != null) {
                    adapter.updateFollow(false, role);
                }
                break;
        }
    }

    private void scrollListTo(int position) {
        if (binding != null) {
            binding.refreshList.getListView()
                    .getRecyclerView().getLayoutManager().scrollToPosition(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A saved reply target is applied once on resume and then cleared, so later resumes do not
        // reapply it.
        if (null != pendingReply) {
            replyTarget = pendingReply;
            pendingReply = null;
            binding.dynamicInput.getInputView().setHint(String.format(
                    getString(R.string.dynamic_comment_reply_hint),
                    replyTarget.roleBean.getRoleName()));
        }
    }

    /**
     * Brings the first comment row (position 1, just under the post header) to the top. When the
     * header is the first visible row, the list scrolls by the second visible child's top offset
     * so the comment aligns exactly; otherwise it jumps to position 1.
     */
    public void scrollToComments() {
        CustomRecyclerView recyclerView = binding.refreshList.getListView().getRecyclerView();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                recyclerView.scrollBy(0, recyclerView.getChildAt(1).getTop());
            } else {
                layoutManager.scrollToPosition(1);
            }
        }
    }
}
