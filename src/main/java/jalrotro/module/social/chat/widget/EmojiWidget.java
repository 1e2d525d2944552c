/*
 * Shows one sticker image in a list cell and runs a review-status check before loading it.
 * `showEmoji` records the URL and selection, then either loads the thumbnail at once or asks the
 * server for a status. The asynchronous replies are dropped unless the URL still matches
 * `emojiUrl`. A status still under review shows a checking overlay; for the selected cell, a token
 * URL is fetched and cached on the `ImageCheckState` holder so its thumbnail can be shown.
 */
package jalrotro.module.social.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import app.logging.AppLog;
import app.rx.SchedulerTransformers;
import app.util2.ScreenUtil;
import app.util2.UrlUtils;
import app.profile.ImageCheckState;
import app.databinding.WidgetEmojiLayoutBinding;
import image.picker.view.ImageUrlUtil;
import app.chat.util.ApiRequests;

import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.EmojiBean;

public class EmojiWidget extends RelativeLayout {
    public final WidgetEmojiLayoutBinding binding;
    /**
     * Read by `showCheckingState` to decide whether the image is shown under the overlay and a
     * token URL is requested.
     */
    public boolean selectedState;
    /**
     * The URL currently bound to this cell. Async callbacks compare against it so that stale
     * responses are ignored.
     */
    public String emojiUrl;

    public EmojiWidget(Context context) {
        this(context, null);
    }

    public EmojiWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_emoji_layout, this, true);
        binding.imageView.setImageResource(R.drawable.default_img_660_660);
        binding.checkingContainer.setVisibility(GONE);
    }

    public void showEmoji(boolean selected, final String imgUrl, final ImageCheckState holder) {
        this.selectedState = selected;
        this.emojiUrl = imgUrl;
        // With an empty URL, the state is updated but nothing is loaded, so the placeholder or the
        // previous image stays.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        if (holder.isImageCheckOk()) {
            showImage(imgUrl);
        } else { // not checked yet, start check
            ApiRequests.getReviewStatus(imgUrl)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(status -> onCheckResult(imgUrl, holder, status),
                            throwable -> AppLog.logErrorTrace("EmojiWidget", throwable));
        }
    }

    private void onCheckResult(String imgUrl, ImageCheckState holder, Integer status) {
        // A recycled row may show another sticker by now; the answer is for the old one.
        if (!TextUtils.equals(imgUrl, emojiUrl)) {
            return;
        }
        // Status 0 loads the image and marks the holder as checked, so later binds skip the
        // request. Statuses 2 and 3 show the checking state. Any other value changes nothing.
        switch (status) {
            case 0:
                showImage(imgUrl);
                holder.setImageCheckOk();
                break;
            case 2:
            case 3:
                showCheckingState(imgUrl, holder);
                break;
        }
    }

    public void showEmojiBean(boolean selected, final EmojiBean bean) {
        showEmoji(selected, bean.url, bean);
    }

    /**
     * A cached token URL on the holder is reused, so the request is made only once per holder.
     */
    public final void requestImageCheck(String url, ImageCheckState holder) {
        if (TextUtils.isEmpty(holder.getImageCheckTokenUrl())) {
            ApiRequests.requestAccountLogin(url)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(result -> onTokenUrlResult(url, holder, result),
                            throwable -> AppLog.logErrorTrace("EmojiWidget", throwable));
        } else {
            ImageUrlUtil.loadImage(getContext(), buildThumbnailUrl(holder.getImageCheckTokenUrl()), binding.imageView, R.drawable.default_img_660_660);
        }
    }

    /**
     * The result is ignored on failure, when the cell has been rebound to another URL, or when the
     * token is empty.
     */
    private void onTokenUrlResult(String url, ImageCheckState holder, XiaomeiApiResult result) {
        if (result.isSuccess() && TextUtils.equals(url, emojiUrl)) {
            String tokenUrl = (String) result.item;
            if (!TextUtils.isEmpty(tokenUrl)) {
                // The token is URL-encoded and added as a query parameter, so this URL contains
                // "token" and `buildThumbnailUrl` appends its parameters with "&".
                tokenUrl = url + "/review_content?token=" + UrlUtils.encode(tokenUrl);

                AppLog.logDebugScoped("EmojiWidget", "CheckingImgTokenUrl : " + tokenUrl);
                holder.setImageCheckTokenUrl(tokenUrl);

                ImageUrlUtil.loadImage(getContext(), buildThumbnailUrl(tokenUrl), binding.imageView, R.drawable.default_img_660_660);
            }
        }
    }

    public final void showImage(final String imgUrl) {
        binding.checkingContainer.setVisibility(View.GONE);
        binding.imageView.setVisibility(View.VISIBLE);
        String urlOfThumb = buildThumbnailUrl(imgUrl);
        ImageUrlUtil.loadImage(getContext(), urlOfThumb, binding.imageView, R.drawable.default_img_660_660);
    }

    /**
     * The size is 105 dp in pixels. If that is 315, "a.png" becomes
     * "a.png?fop=imageView/2/w/315/h/315", while a URL containing "token" gets "&fop=..." instead.
     */
    public final String buildThumbnailUrl(String imgUrl) {
        int thumbnailSize = ScreenUtil.dpToPxCached(getContext(), 105.0F);
        String urlOfThumb;
        if (imgUrl.contains("token"))
            urlOfThumb = imgUrl + "&fop=imageView/2/w/" + thumbnailSize + "/h/" + thumbnailSize;
        else
            urlOfThumb = imgUrl + "?fop=imageView/2/w/" + thumbnailSize + "/h/" + thumbnailSize;
        return urlOfThumb;
    }

    /**
     * Unselected cells hide the image behind the overlay. Selected cells keep it visible and
     * request the token thumbnail.
     */
    public final void showCheckingState(final String imgUrl, ImageCheckState holder) {
        binding.checkingContainer.setVisibility(View.VISIBLE);
        binding.statusIcon.setImageResource(R.drawable.load_no_content);
        binding.checkingContainer.setSelected(selectedState);
        binding.statusText.setText(R.string.dynamic_message_image_checking_text);
        if (selectedState) {
            binding.imageView.setVisibility(View.VISIBLE);
            requestImageCheck(imgUrl, holder);
        } else {
            binding.imageView.setVisibility(View.GONE);
        }
    }
}
