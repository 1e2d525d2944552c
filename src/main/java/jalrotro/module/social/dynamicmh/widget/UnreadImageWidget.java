/*
 * Shows a thumbnail for the image attached to a message, or an overlay instead of it. showMessage
 * first resets the cell to a placeholder. It then either loads the image at once, when its review
 * has already passed, or requests the review status off the main thread. A rejected result adds a
 * label. An under-review result fetches a token, builds a review URL, stores it on the message and
 * loads that URL. currentMessage is the state these steps share: each async callback compares its
 * message with it, so a result for a previously bound message is dropped.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import image.picker.view.ImageUrlUtil;
import app.profile.ImageCheckState;
import app.chat.util.ApiRequests;
import app.logging.AppLog;
import app.rx.SchedulerTransformers;
import app.util2.ScreenUtil;
import app.util2.UrlUtils;
import social.databinding.MediaCellBinding;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.module.social.R;

public class UnreadImageWidget extends RelativeLayout {
    public final MediaCellBinding binding;
    /**
     * Message most recently passed to showMessage; async callbacks compare against it by
     * reference, so a reused widget ignores answers that belong to an older message.
     */
    private MessageBean currentMessage;

    public UnreadImageWidget(Context context) {
        this(context, null);
    }

    public UnreadImageWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnreadImageWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_unread_image_layout, this, true);
        binding.thumbnail.setImageResource(R.drawable.default_img_120_120);
    }

    /**
     * Switches to the overlay state; the image state comes back only with the next showMessage
     * call.
     */
    public void showContent() {
        binding.imageLayout.setVisibility(View.GONE);
        binding.overlayLayout.setVisibility(View.VISIBLE);
    }

    public void showMessage(MessageBean messageBean) {
        binding.imageLayout.setVisibility(View.VISIBLE);
        binding.overlayLayout.setVisibility(View.GONE);
        currentMessage = messageBean;
        // Resets the divider, the label and the thumbnail before any async load starts, so a
        // reused widget never shows the previous message's label or image while waiting.
        binding.divider.setSelected(false);
        binding.label.setVisibility(GONE);
        binding.thumbnail.setImageResource(R.drawable.default_img_120_120);
        if (messageBean.isImageCheckOk()) {
            showPlainImage(messageBean.image);
        } else {
            ApiRequests
                    .getReviewStatus(messageBean.image)
                    .compose(SchedulerTransformers.<Integer>getIoTransformer())
                    .subscribe(checkResult -> {
                                // If showMessage was called with another message in the meantime,
                                // this result is stale and is discarded.
                                if (messageBean == currentMessage) {
                                    onCheckResult(messageBean, checkResult);
                                }
                            },
                            e -> AppLog.logErrorTrace("UnreadImageWidget", e));
        }
    }

    // 0: review passed, 2: still under review, 3: review rejected
    private void onCheckResult(MessageBean messageBean, Integer checkResult) {
        // Only codes 0, 2 and 3 change the view; any other code leaves the placeholder in place.
        // Code 0 also records the pass on the message, so the next showMessage for it skips the
        // status request.
        switch (checkResult) {
            case 3:
                showCheckedImage(messageBean.image);
                break;
            case 2:
                showChecking(messageBean.image, messageBean);
                break;
            default:
                break;

            case 0:
                showPlainImage(messageBean.image);
                messageBean.setImageCheckOk();
        }
    }

    public final void showCheckedImage(String image) {
        binding.divider.setSelected(true);
        binding.label.setVisibility(VISIBLE);
        binding.label.setText(getContext().getString(R.string.dynamic_message_unread_check_no_text));
        ImageUrlUtil.loadImage(getContext(), buildThumbUrl(image), binding.thumbnail, R.drawable.default_img_120_120);
    }

    public final void showPlainImage(String image) {
        binding.divider.setSelected(false);
        binding.label.setVisibility(GONE);
        ImageUrlUtil.loadImage(getContext(), buildThumbUrl(image), binding.thumbnail, R.drawable.default_img_120_120);
    }

    public final void showChecking(String image, ImageCheckState target) {
        binding.divider.setSelected(true);
        binding.label.setVisibility(VISIBLE);
        binding.label.setText(getContext().getString(R.string.dynamic_message_unread_checking_text));
        requestCheckToken(image, target);
    }

    public final void requestCheckToken(final String image, final ImageCheckState target) {
        // An empty cached URL means no token has been fetched for this target yet. Once
        // onCheckTokenResult stores one, later calls load it directly without another request.
        if (TextUtils.isEmpty(target.getImageCheckTokenUrl())) {
            // Captured now so the callback can tell whether the widget was rebound while the
            // request was in flight.
            final MessageBean boundMessage = currentMessage;
            ApiRequests.requestAccountLogin(image)
                    .compose(SchedulerTransformers.<XiaomeiApiResult>getIoTransformer())
                    .subscribe(loginResult -> {
                                if (boundMessage == currentMessage) {
                                    onCheckTokenResult(image, target, loginResult);
                                }
                            },
                            e -> AppLog.logErrorTrace("UnreadImageWidget", e));
        } else {
            ImageUrlUtil.loadImage(getContext(), buildThumbUrl(target.getImageCheckTokenUrl()), binding.thumbnail, R.drawable.default_img_120_120);
        }
    }

    private void onCheckTokenResult(String image, ImageCheckState target, XiaomeiApiResult loginResult) {
        // A failed result or an empty token leaves the checking label over the placeholder image.
        if (loginResult.isSuccess()) {
            final String token = (String) loginResult.item;
            if (!TextUtils.isEmpty(token)) {
                // For image "img" and token "abc" this gives "img/review_content?token=abc"; the
                // token is URL-encoded so its characters cannot break the query string.
                String checkingImgTokenUrl = image + "/review_content" + "?token=" + UrlUtils.encode(token);
                AppLog.logDebugScoped("UnreadImageWidget", "CheckingImgTokenUrl : " + checkingImgTokenUrl);
                target.setImageCheckTokenUrl(checkingImgTokenUrl);
                ImageUrlUtil.loadImage(getContext(), buildThumbUrl(checkingImgTokenUrl), binding.thumbnail, R.drawable.default_img_120_120);
            }
        }
    }

    public final String buildThumbUrl(String image) {
        // URLs built by onCheckTokenResult already carry a query string, so the size parameter is
        // joined with & instead of ?. Any URL that merely contains the text "token" takes the same
        // branch.
        if (image.contains("token")) {
            // The requested width is 85 dp converted to pixels for the current screen.
            image += "&fop=imageView/0/w/" + ScreenUtil.dpToPxCached(getContext(), 85f);
        } else {
            image += "?fop=imageView/0/w/" + ScreenUtil.dpToPxCached(getContext(), 85f);
        }
        return image;
    }
}
