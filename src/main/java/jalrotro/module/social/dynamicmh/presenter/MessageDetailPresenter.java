/*
 * Loads the post detail in two ways. The first page asks for the post together with its comments.
 * Later pages ask for comments only. Both go through buildResult, and dispatchItems then turns the
 * rows into list items. The post write actions post MessageEvent, with the identity the caller
 * gives. The comment actions post CommentEvent, with messageView's identity, and the follow
 * actions post UserEvent. Each action creates its event before its request and fills it in the
 * callback. sendingComment is shared between sendCommentWithImage, stop and isCommentIdle. message
 * is set by the first-page load and is read by commentEvent.
 */
package jalrotro.module.social.dynamicmh.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;

import app.chat.util.GameRoleHelper;
import app.dynamic.helper.DynamicHolderFactory;
import app.event.EventBus;
import app.list.BaseListPresenter2;
import app.list.ListItem;
import app.list.view.ListPagePresenter;
import app.logging.AppLog;
import app.message.model.CommentRepository;
import app.message.model.MessageListModel;
import app.rx.SchedulerTransformers;
import social.contract.MessagePresenter;
import social.contract.MessageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.component.common.bean.dynamic.CommentOrderType;
import jalrotro.component.common.bean.dynamic.XiaoMeiItemBean;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.component.common.event.UserEvent;
import jalrotro.component.common.http.result.GameResultData;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.CommentEvent;
import jalrotro.module.social.dynamicmh.model.FollowModel;

/**
 * Presenter of the post detail page. The list holds the post (row 0), the comment order row
 * (row 1, view type 22) and the comments (view type 20). Actions on the post and its comments are
 * sent to the server and their results posted as MessageEvent, CommentEvent and UserEvent,
 * addressed by the page's identity.
 */
public class MessageDetailPresenter extends ListPagePresenter implements MessageView {

    /**
     * The post asked for is gone (the server answers 404).
     */
    public static class MessageNoFoundException extends RuntimeException {
        /**
         * onFirstPageError tells this case apart, to show the not-found tip rather than the
         * generic load error.
         */
        public MessageNoFoundException() {
            super("message not found");
        }
    }

    /**
     * Also supplies getIdentity, which addresses every CommentEvent this presenter posts.
     */
    public final MessagePresenter messageView;
    public final String msgId;
    public final CommentRepository repository = new CommentRepository();
    public final MessageListModel messageModel;
    /**
     * Also placed in the list as row 1, so the order row shows the current choice.
     */
    public CommentOrderType orderType = new CommentOrderType("推荐", true);
    /**
     * Set only when the first page loads; before that, comment events carry a null post.
     */
    public MessageBean message;
    /**
     * True from the start of sendCommentWithImage until its result or error arrives.
     */
    public boolean sendingComment;

    public MessageDetailPresenter(MessagePresenter view, BaseListPresenter2 listView, Context context, String msgId) {
        super(context, listView);
        this.messageView = view;
        this.msgId = msgId;
        this.messageModel = new MessageListModel(context);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The same call setOrderType uses to reload the comments.
        setLoading(false);
    }

    @Override
    public void stop() {
        // Makes isCommentIdle true again. A request still running is not cancelled and still posts
        // its event.
        sendingComment = false;
    }

    @Override
    public int getInitialPageNo() {
        return 1;
    }

    public CommentOrderType getOrderType() {
        return orderType;
    }

    /**
     * A new order reloads the comments from the first page.
     */
    public void setOrderType(CommentOrderType orderType) {
        this.orderType = orderType;
        setLoading(false);
    }

    public boolean isCommentIdle() {
        return !sendingComment;
    }

    private Observable<String> currentTpuid() {
        GameRoleBean role = GameRoleHelper.getGameRole();
        // Without a role the requests still go out, with an empty id.
        return role == null ? Observable.just("") : GameRoleHelper.getTpuid(role);
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean isLoadMore, int pageNo, long minId, int pageSize) {
        if (isLoadMore) {
            currentTpuid()
                    .flatMap(uid -> repository.fetchComments(msgId, uid, orderType, pageNo, pageSize))
                    .compose(SchedulerTransformers.getIoTransformer())
                    .map(result -> {
                        // A failed answer gives an empty page with no more to load, not an error.
                        GameResultData<CommentBean> data = result.isSuccess() ? result.data : null;
                        return buildResult(true, null, data, pageNo, pageSize);
                    })
                    .subscribe(new ResultConsumer(), new ErrorConsumer(true));
            return;
        }
        // The first page is loaded with the current order, together with the post.
        currentTpuid()
                .flatMap(uid -> repository.fetchMessageWithComments(msgId, uid, orderType, pageNo, pageSize))
                .compose(SchedulerTransformers.getIoTransformer())
                .map(pair -> buildResult(false, pair.first, pair.second, pageNo, pageSize))
                .subscribe(result -> {
                    // onDataLoaded goes first so the list holds the rows before the view shows the
                    // post and the empty state.
                    onDataLoaded(result);
                    messageView.loadData();
                    messageView.showMessage(message);
                    messageView.showEmpty();
                    messageView.hideLoading();
                }, this::onFirstPageError);
    }

    private DataLoadedResult buildResult(boolean more, MessageBean messageBean, GameResultData<CommentBean> data,
                                         int pageNo, int pageSize) {
        List<Object> list = new ArrayList<>();
        if (!more) {
            // Only the first page replaces the post and puts the post and order rows at positions
            // 0 and 1.
            message = messageBean;
            list.add(messageBean);
            list.add(orderType);
        }
        List<CommentBean> comments = data != null && data.list != null ? data.list : new ArrayList<>();
        list.addAll(comments);
        // For example, page 1 of size 20 with totalNum 45 gives 20 < 45, so there is more and the
        // next page is 2. Page 3 gives 60, which is not below 45, so loading ends.
        boolean hasMore = data != null && pageNo * pageSize < data.totalNum;
        return new DataLoadedResult(list, more, hasMore, pageNo + 1);
    }

    private void onFirstPageError(Throwable e) {
        AppLog.logError("MessageDetailPresenter", String.valueOf(e.getMessage()));
        // loadData runs in both cases, before the error is shown.
        messageView.loadData();
        if (e instanceof MessageNoFoundException) {
            messageView.showError(context.getString(R.string.dynamic_message_not_found_tip));
        } else {
            onLoadError(false, e);
        }
    }

    @Override
    public void dispatchItems() {
        helper.clearItems();
        for (Object item : items) {
            if (item instanceof MessageBean) {
                helper.addItem(new ListItem(DynamicHolderFactory.getItemType((MessageBean) item), item));
            } else if (item instanceof CommentOrderType) {
                helper.addItem(new ListItem(22, item));
            } else {
                // Everything that is not the post or the order row is a comment, shown with view
                // type 20.
                helper.addItem(new ListItem(20, item));
            }
        }
        if (!helper.isEmpty() && shouldLoadMore()) {
            // A footer row of type Integer.MAX_VALUE, with the item count as its data. It is added
            // only when the list has rows and more can load.
            helper.addItem(new ListItem(Integer.MAX_VALUE, items.size()));
        }
        view.reload();
    }

    private Map<String, Object> extrasOf(Class<?> type, Object value) {
        Map<String, Object> extras = new HashMap<>();
        // The key is the class's simple name, for example "MessageBean", which subscribers use to
        // pick the value out.
        extras.put(type.getSimpleName(), value);
        return extras;
    }

    /**
     * Failure text of a write: the server's own message for an experience account or code 550, a
     * fixed text when the author has blocked the caller, else the given fallback.
     */
    private String failMessage(XiaomeiApiResult result, int fallback) {
        // This check comes first, so the server's text wins even when the author has also blocked
        // the caller.
        if (result.isExperienceStatus() || result.isHook550Code()) {
            return result.message;
        }
        if (result.item instanceof XiaoMeiItemBean && ((XiaoMeiItemBean) result.item).isActionAfterBlack()) {
            return "你已被对方拉黑，无法操作";
        }
        return context.getString(fallback);
    }

    /**
     * Used by the post actions when the request itself fails, not when the server refuses.
     */
    private void postNetworkFail(MessageEvent event) {
        event.isSuccess = false;
        event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        EventBus.post(event);
    }

    @SuppressLint("CheckResult")
    public void likeMessage(boolean doLike, MessageBean msg, int identity) {
        // 17 is a like and 18 an unlike. The identity lets the subscriber tell whether the event
        // belongs to its page.
        MessageEvent event = new MessageEvent(doLike ? 17 : 18);
        event.identity = identity;
        messageModel.likeMessage(msg.msgId, doLike)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> {
                    event.isSuccess = result.isSuccess();
                    if (event.isSuccess) {
                        // On success the post goes back in the extras; on failure only the message
                        // text is set.
                        event.extras = extrasOf(MessageBean.class, msg);
                    } else {
                        event.msg = failMessage(result, doLike ? R.string.dynamic_message_like_fail_tip : R.string.dynamic_message_unlike_fail_tip);
                    }
                    EventBus.post(event);
                }, e -> postNetworkFail(event));
    }

    /**
     * Bookmarks the post, or with isCancel removes the bookmark; results are 21 and 22.
     */
    @SuppressLint("CheckResult")
    public void bookmarkMessage(MessageBean msg, boolean isCancel, int identity) {
        MessageEvent event = new MessageEvent(isCancel ? 22 : 21);
        event.identity = identity;
        // isCancel is handed to the request as it is, so a single call both adds and removes
        // bookmarks.
        repository.fetchXiaomeiFeed(msg.msgId, isCancel)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> {
                    event.isSuccess = result.isSuccess();
                    if (event.isSuccess) {
                        event.extras = extrasOf(MessageBean.class, msg);
                    } else {
                        event.msg = failMessage(result, R.string.dynamic_message_action_network_fail_tip);
                    }
                    EventBus.post(event);
                }, e -> postNetworkFail(event));
    }

    @SuppressLint("CheckResult")
    public void deleteMessage(MessageBean msg, int identity) {
        // 16 is the delete result. Its extras carry the deleted post, so pages can drop it from
        // their lists.
        MessageEvent event = new MessageEvent(16);
        event.identity = identity;
        messageModel.deleteMessage(msg.msgId)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> {
                    event.isSuccess = result.isSuccess();
                    if (event.isSuccess) {
                        event.extras = extrasOf(MessageBean.class, msg);
                    } else {
                        event.msg = failMessage(result, R.string.dynamic_message_or_comment_del_fail_tip);
                    }
                    EventBus.post(event);
                }, e -> postNetworkFail(event));
    }

    @SuppressLint("CheckResult")
    public void followUser(boolean doFollow, GameRoleBean role, int identity) {
        UserEvent event = new UserEvent(doFollow ? UserEvent.RESULT_FOLLOW : UserEvent.RESULT_UNFOLLOW);
        event.identity = identity;
        (doFollow ? messageModel.follow(role.tpuid) : FollowModel.unfollow(role.tpuid))
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> {
                    event.isSuccess = result.isSuccess();
                    if (event.isSuccess) {
                        event.extras = extrasOf(GameRoleBean.class, role);
                        // Unlike the other actions, a successful follow also carries a message for
                        // the page to show.
                        event.msg = context.getString(doFollow ? R.string.dynamic_zone_follow_success_text
                                : R.string.dynamic_zone_unfollow_success_text);
                    } else {
                        event.msg = failMessage(result, doFollow ? R.string.dynamic_zone_follow_fail_text
                                : R.string.dynamic_zone_unfollow_fail_text);
                    }
                    EventBus.post(event);
                }, e -> {
                    // The same as postNetworkFail, but written out because the event here is a
                    // UserEvent.
                    event.isSuccess = false;
                    event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
                    EventBus.post(event);
                });
    }

    private CommentEvent commentEvent(int type, CommentBean comment) {
        CommentEvent event = new CommentEvent(type);
        event.identity = messageView.getIdentity();
        Map<String, Object> extras = extrasOf(CommentBean.class, comment);
        // Adds the current post under "MessageBean" next to the comment, so the page can find
        // which post's count to change.
        extras.put(MessageBean.class.getSimpleName(), message);
        event.extras = extras;
        return event;
    }

    /**
     * The page counts a comment up on 18 and down on 17, so a like answers 18.
     */
    @SuppressLint("CheckResult")
    public void likeComment(boolean doLike, CommentBean comment) {
        CommentEvent event = commentEvent(doLike ? 18 : 17, comment);
        repository.fetchXiaomeiItemDetail(doLike, comment.commentId)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> {
                    event.isSuccess = result.isSuccess();
                    // On success the extras from commentEvent stay as they are; only a failure
                    // adds text.
                    if (!event.isSuccess) {
                        event.msg = failMessage(result, doLike ? R.string.dynamic_message_like_fail_tip : R.string.dynamic_message_unlike_fail_tip);
                    }
                    EventBus.post(event);
                }, e -> {
                    event.isSuccess = false;
                    event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
                    EventBus.post(event);
                });
    }

    @SuppressLint("CheckResult")
    public void deleteComment(CommentBean comment) {
        // 16 is the comment delete result, the same number the post delete uses, but carried in a
        // CommentEvent.
        CommentEvent event = commentEvent(16, comment);
        repository.fetchXiaomeiItem(comment.commentId)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> {
                    event.isSuccess = result.isSuccess();
                    if (!event.isSuccess) {
                        event.msg = failMessage(result, R.string.dynamic_message_or_comment_del_fail_tip);
                    }
                    EventBus.post(event);
                }, e -> {
                    event.isSuccess = false;
                    event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
                    EventBus.post(event);
                });
    }

    /**
     * Sends a comment on the post, or a reply when replyTo is set (results 19 and 20). The
     * arguments are handed on in the order of the addComment request: post, replied comment,
     * replied author, text, image.
     */
    @SuppressLint("CheckResult")
    public void sendCommentWithImage(String messageId, CommentBean replyTo, String content, String image) {
        sendingComment = true;
        String replyId = replyTo == null ? null : replyTo.commentId;
        // A reply to a comment without an author sends a null target id.
        String targetTpuid = replyTo == null || replyTo.roleBean == null ? null : replyTo.roleBean.tpuid;
        CommentEvent event = new CommentEvent(replyTo == null ? 19 : 20);
        event.identity = messageView.getIdentity();
        // A null or empty image goes as an empty string.
        repository.fetchXiaomeiComments(messageId, replyId, targetTpuid, content, TextUtils.isEmpty(image) ? "" : image)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> {
                    sendingComment = false;
                    // A success answer without the created comment still counts as a failure.
                    event.isSuccess = result.isSuccess() && result.item != null;
                    if (event.isSuccess) {
                        CommentBean comment = result.item;
                        if (comment.roleBean == null) {
                            // The server may leave out the author; the current role, or an empty
                            // one, stands in, so the row can be drawn.
                            comment.roleBean = GameRoleHelper.getCurrentRoleOrEmpty();
                        }
                        // Links the reply to the author it answers; a top-level comment gets null.
                        comment.commentedRoleBean = replyTo == null ? null : replyTo.roleBean;
                        // Builds the extras as commentEvent does, with the comment and the post,
                        // while keeping this event's type and identity.
                        event.extras = commentEvent(event.type, comment).extras;
                    } else {
                        event.msg = failMessage(result, R.string.dynamic_comment_post_fail_tip);
                    }
                    EventBus.post(event);
                }, e -> {
                    // Cleared here as well, so a failed send does not leave the input blocked.
                    sendingComment = false;
                    event.isSuccess = false;
                    event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
                    EventBus.post(event);
                });
    }
}
