/*
 * Publishes a post described by a PostMsgConfigBean. showPostConfig first folds forwarded-message
 * text and an article into the content, then uploads images or a video through MessagePostModel if
 * there are any, and submits the post only from inside the upload callback. Submission goes to
 * either the plain or the wardrobe endpoint, and both paths report to the PostView through
 * showPostResult, with true on success or false plus a message. A successful post also pushes its
 * theme onto a recent-theme list kept in KvStore. The constructor registers the presenter with the
 * view.
 */
package app.dynamic.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.chat.util.MessageUtil;
import app.logging.AppLog;
import app.rx.SchedulerTransformers;
import app.storage.KvStore;
import app.upload.UploadCallback;
import app.util2.GsonUtil2;
import app.ui.toast.ToastUtil;
import social.contract.PostPresenter;
import social.contract.PostView;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.WardrobeBean;
import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.component.common.image.bean.Media;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.model.MessagePostModel;
import jalrotro.ui.events.ActionHandler;

import java.util.ArrayList;
import java.util.List;

public class MessagePostPresenter implements PostPresenter {
    private static final String TAG = "MessagePostPresenter";
    private final MessagePostModel model;
    private final Context context;
    private final PostView view;

    public MessagePostPresenter(Context context, PostView view) {
        this.view = view;
        this.context = context;
        this.model = new MessagePostModel(context);
        view.setPresenter(this);
    }

    @Override
    public void showPostConfig(final PostMsgConfigBean config, final MessageBean forward) {
        // Stays empty when there is no forwarded message; this value is passed unchanged to
        // whichever submit call runs.
        String forwardMsgId = "";
        if (forward != null) {
            forwardMsgId = forward.msgId;
        }
        AppLog.logDebugScoped(TAG, "finalForward_msg_id : " + forwardMsgId);
        // Wardrobe messages are forwarded without rewritten text; every other forward has its
        // content rebuilt by MessageUtil before any upload starts.
        if (forward != null && !forward.isWardrobeMessage()) {
            config.content = MessageUtil.buildForwardContent(config.content, forward);
        }
        // The article's toEvalFunc() text is appended after any forward text, so these two steps
        // must stay in this order to keep that layout.
        if (config.articleBean != null) {
            config.content += config.articleBean.toEvalFunc();
        }
        // Images take priority: when canUploadImages() is true the video field is never looked at.
        if (config.canUploadImages()) {
            // Copying into a new list means the removal below leaves config.imageData itself
            // untouched.
            final List<Media> imageData = new ArrayList<>();
            imageData.addAll(config.imageData);
            WardrobeBean wardrobeBean = config.wardrobeBean;
            // For an avatar-creating wardrobe bean the first image is dropped before upload, but
            // only when more than one exists: 3 images upload 2, and a single image is still
            // uploaded.
            if (wardrobeBean != null && wardrobeBean.createAvtMessage) {
                if (imageData.size() > 1) {
                    imageData.remove(0);
                }
            }
            // A separate final copy is needed because forwardMsgId is reassigned above and so
            // cannot be captured by the anonymous callback.
            final String finalForwardMsgId = forwardMsgId;
            model.uploadMediaList(imageData, new UploadCallback() {
                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                }

                @Override
                public void onSuccess(int cat, String data) {
                    // The upload's returned data is stored in config.images before submitting, so
                    // the submit step reads it from the bean.
                    config.images = data;
                    // Here the wardrobe endpoint is chosen only for avatar-creating wardrobe
                    // beans, while the no-media branch below uses it for any non-null
                    // wardrobeBean.
                    if (config.wardrobeBean != null && config.wardrobeBean.createAvtMessage) {
                        submitWardrobePost(config, finalForwardMsgId);
                    } else {
                        submitPost(config, finalForwardMsgId);
                    }
                    AppLog.logDebugScoped(TAG, "Success: " + data);
                }

                @Override
                public void onFailure(int cat, String message) {
                    // An upload failure ends the flow: no post is submitted and the view gets the
                    // uploader's message.
                    view.showPostResult(false, message);
                    AppLog.logDebugScoped(TAG, "fail: " + message);

                }
            });
        } else if (!TextUtils.isEmpty(config.video)) {
            final String finalForwardMsgId = forwardMsgId;
            model.prepareVideoUpload(config.video, new ActionHandler(){
                @Override
                public void onProgress(long currentBytes, long totalBytes) {

                }

                @Override
                public void handle(int category, String target, String extras) {
                    // The handler's target replaces the local video value and extras goes to
                    // addVideoCover, both before submitPost reads the bean.
                    config.video = target;
                    config.addVideoCover(extras);
                    // Video posts always use the plain endpoint, even when a wardrobeBean is set.
                    submitPost(config, finalForwardMsgId);
                }

                @Override
                public void onFailure(int cat, String message) {
                    view.showPostResult(false, message);
                    // Every failure is reported to the view; only this exact size-limit message is
                    // also shown as a toast.
                    if(!TextUtils.isEmpty(message) && message.equals("上传视频大小已超过50M")){
                        ToastUtil.show(context,message);
                    }
                }

                // The three-argument handle above carries the video result; this two-argument
                // variant is left empty.
                @Override
                public void onSuccess(int cat, String data) {
                }
            });
        } else {
            // With no media to upload, MessageUtil.copyMediaToConfig fills the config from the
            // forwarded message instead.
            if (forward != null) {
                MessageUtil.copyMediaToConfig(config, forward);
            }
            if (config.wardrobeBean != null) {
                submitWardrobePost(config, forwardMsgId);
            } else {
                submitPost(config, forwardMsgId);
            }
        }
    }

    @Override
    public void start() {

    }

    @SuppressLint("CheckResult")
    public final void submitPost(PostMsgConfigBean bean, String msgId) {
        // Results go to handleSubmitResult and any error raised by the stream goes to
        // onImagePostError.
        model.postMessage(bean, msgId)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> handleSubmitResult(bean, result), this::onImagePostError);
    }

    /**
     * Chooses the failure message in three cases: experience-status results use the server
     * message, a MessageBean item flagged isActivityParamError uses the fixed activity error
     * string, and anything else uses the server message. In both server-message cases a null or
     * empty message falls back to the generic fail string.
     */
    private void handleSubmitResult(PostMsgConfigBean bean, XiaomeiApiResult result) {
        if (result.isSuccess()) {
            saveRecentTheme(bean);
            view.showPostResult(true, null);
        } else {
            if (result.isExperienceStatus()) {
                String msg = result.message;
                if (msg == null || msg.isEmpty()) {
                    msg = context.getString(R.string.dynamic_post_fail_tip);
                }
                view.showPostResult(false, msg);
            } else {
                // The cast assumes result.item is a MessageBean whenever it is non-null.
                if (result.item != null && ((MessageBean) result.item).isActivityParamError()) {
                    String msg = context.getString(R.string.dynamic_message_post_error_tip);
                    view.showPostResult(false, msg);
                } else {
                    String msg = result.message;
                    if (msg == null || msg.isEmpty()) {
                        msg = context.getString(R.string.dynamic_post_fail_tip);
                    }
                    view.showPostResult(false, msg);
                }
            }
        }
    }

    /**
     * Stream errors always show the generic fail string; the Throwable's own text is not shown.
     */
    private void onImagePostError(Throwable e) {
        String msg = context.getString(R.string.dynamic_post_fail_tip);
        view.showPostResult(false, msg);
    }

    @SuppressLint("CheckResult")
    public final void submitWardrobePost(PostMsgConfigBean bean, String msgId) {
        // Same flow as submitPost but against the wardrobe endpoint, with its own result and error
        // handlers.
        model.postMessageWithWardrobe(bean, msgId)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> handleWardrobeResult(bean, result), this::onWardrobePostError);
    }

    /**
     * Applies exactly the same message rules as handleSubmitResult, case for case.
     */
    private void handleWardrobeResult(PostMsgConfigBean bean, XiaomeiApiResult result) {
        if (result.isSuccess()) {
            saveRecentTheme(bean);
            view.showPostResult(true, null);
        } else {
            if (result.isExperienceStatus()) {
                String msg = result.message;
                if (msg == null || msg.isEmpty()) {
                    msg = context.getString(R.string.dynamic_post_fail_tip);
                }
                view.showPostResult(false, msg);
            } else {
                if (result.item != null && ((MessageBean) result.item).isActivityParamError()) {
                    String msg = context.getString(R.string.dynamic_message_post_error_tip);
                    view.showPostResult(false, msg);
                } else {
                    String msg = result.message;
                    if (msg == null || msg.isEmpty()) {
                        msg = context.getString(R.string.dynamic_post_fail_tip);
                    }
                    view.showPostResult(false, msg);
                }
            }
        }
    }

    private void onWardrobePostError(Throwable e) {
        String msg = context.getString(R.string.dynamic_post_fail_tip);
        view.showPostResult(false, msg);
    }

    /**
     * Prepends the posted theme to the JSON list stored under posted_dynamic_theme; nothing is
     * stored when there is no bean or no theme.
     */
    public final void saveRecentTheme(PostMsgConfigBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.themeBean == null) {
            return;
        }
        String cacheRecentTheme = KvStore.getString("posted_dynamic_theme", "");
        List<ThemeBean> themeBeans;
        if (TextUtils.isEmpty(cacheRecentTheme)) {
            themeBeans = new ArrayList<>();
        } else {
            themeBeans = GsonUtil2.fromJsonArray(cacheRecentTheme, ThemeBean.class);
        }
        // Inserting at index 0 keeps the newest theme first; the same theme posted twice appears
        // twice in the stored list.
        themeBeans.add(0, bean.themeBean);
        KvStore.put("posted_dynamic_theme", GsonUtil2.toJson(themeBeans));
    }


}
