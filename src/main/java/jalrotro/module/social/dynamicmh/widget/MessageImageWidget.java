/*
 * Shows the image or video cover attached to a message or comment, choosing what to display from a
 * review status fetched for the image URL. setData stores the role, URLs and optional size, hides
 * the whole widget for an invalid image URL, and otherwise requests the status; updateState then
 * records displayMode and switches to showImage, showChecking or showNoGroupChat. In the checking
 * state, a viewer whose role passes GameRoleHelper.isSameRole gets the cover through checkImage
 * and loadCheckedImage, which fetch a token and load a review_content URL. Every loaded URL passes
 * through buildFopUrl for sizing, and taps reach onImageClick only after setClickListener has been
 * called.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import image.picker.view.ImageUrlUtil;
import app.chat.util.ApiRequests;
import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.rx.SchedulerTransformers;
import app.util2.ScreenUtil;
import app.util2.UrlUtils;
import social.databinding.BannerCardBinding;

import java.util.ArrayList;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.module.social.R;

public class MessageImageWidget extends RelativeLayout {
    public final BannerCardBinding binding;
    /**
     * Starts at 3 from the constructor, so onImageClick ignores taps until a status of 0 or 1
     * arrives.
     */
    public int displayMode; // 0:显示图片 2:检测中 3:未过审
    /**
     * Pixel value read from the image_corner_radius attribute; applyCornerRadius replaces 0 with
     * 5dp.
     */
    public float cornerRadius;
    /**
     * When null, buildFopUrl requests a width of 85dp instead of an exact width and height.
     */
    public ImageSize imageSize;
    public GameRoleBean roleBean;
    public String imageUrl;
    public String videoUrl;
    public boolean isVideo;

    public MessageImageWidget(Context context) {
        this(context, null);
    }

    public MessageImageWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cornerRadius = 0;
        displayMode = 3;
        // The layout is attached to this widget, and the cover gets a placeholder before any URL
        // is known.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_message_image_layout, this, true);
        binding.coverImage.setImageResource(R.drawable.default_img_660_660);
        // The status overlay stays hidden until a review status says otherwise.
        binding.container.setVisibility(View.GONE);

        // Runs after inflation because applyCornerRadius changes views held by binding.
        initAttributes(attrs, defStyleAttr);
    }

    public void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.MessageImageWidget, defStyle, 0);
        // Missing attribute gives 0, which applyCornerRadius turns into the default radius.
        cornerRadius = a.getDimensionPixelSize(R.styleable.MessageImageWidget_image_corner_radius, 0);
        a.recycle();
        applyCornerRadius();
    }

    public void setRoleData(GameRoleBean roleBean, String image, @Nullable String video) {
        setData(roleBean, image, video,null);
    }

    @SuppressLint("CheckResult")
    public void setData(GameRoleBean roleBean, String image, @Nullable String videoUrl, @Nullable ImageSize imageSize) {
        this.roleBean = roleBean;
        this.imageUrl = image;
        this.videoUrl = videoUrl;
        this.imageSize = imageSize;
        // isVideo depends only on videoUrl being valid; imageUrl still serves as the cover in both
        // cases.
        this.isVideo = UrlUtils.isValidUrl(this.videoUrl);
        if(UrlUtils.isValidUrl(imageUrl)){
            setVisibility(View.VISIBLE);
            // The status arrives asynchronously; the subscription is not kept, so a result is
            // applied only if the image URL has not changed since this request.
            ApiRequests.getReviewStatus(imageUrl)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(s -> {
                        if (TextUtils.equals(image, this.imageUrl)) {
                            updateState(s);
                        }
                    }, e -> AppLog.logErrorTrace("MessageImageWidget", e));
        } else {
            // No status request is made for an invalid image URL, so views and displayMode keep
            // their previous values.
            setVisibility(View.GONE);
        }
    }

    public void setComment(CommentBean commentBean) {
        setRoleData(commentBean.roleBean, commentBean.image, null);
    }

    /**
     * Fetches a token for url and passes the result to loadCheckedImage; failures are only logged
     * and the cover keeps its placeholder.
     */
    @SuppressLint("CheckResult")
    public final void checkImage(String url) {
        ApiRequests.requestAccountLogin(url)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(r -> loadCheckedImage(url, r), e -> AppLog.logErrorTrace("MessageImageWidget", e));
    }

    /**
     * Any code other than 0 to 3 leaves displayMode and all views untouched.
     */
    private void updateState(Integer state) {
        // 状态码 0、1：显示图片 2：检测中 3：未过审
        switch (state) {
            case 3:
                displayMode = 3;
                showNoGroupChat();
                break;
            case 2:
                displayMode = 2;
                showChecking();
                break;
            // Codes 1 and 0 are treated alike: both allow the image and enable taps through
            // displayMode 0.
            case 1:
            case 0:
                displayMode = 0;
                showImage();
                break;
            default:
                break;
        }
    }

    /**
     * Loads nothing unless the result succeeded and carries a non-empty token.
     */
    private void loadCheckedImage(String url, XiaomeiApiResult<String> r) {
        if (r.isSuccess()) {
            String token = r.item;
            if (!TextUtils.isEmpty(token)) {
                // The token is URL-encoded; for url "h/a.jpg" and token "t" this gives
                // "h/a.jpg/review_content?token=t", and buildFopUrl then appends its parameter
                // with "&" because the string contains "token".
                final String checkImgUrl = url + "/review_content?token=" + UrlUtils.encode(token);
                // The log line keeps the token out of the message.
                AppLog.logDebugScoped("MessageImageWidget", "CheckingImgTokenUrl : " + url + "/review_content");
                ImageUrlUtil.loadImage(getContext(), buildFopUrl(checkImgUrl), binding.coverImage, R.drawable.default_img_660_660);
            }
        }
    }

    /**
     * Changes the existing layout params in place, making bannerLayout fill its parent in both
     * directions.
     */
    public void setFillParent(){
        binding.bannerLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        binding.bannerLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }

    /**
     * Gives the cover image and every GradientDrawable inside the container's state-list
     * background the same corner radius.
     */
    public final void applyCornerRadius() {
        if (cornerRadius == 0) {
            cornerRadius = ScreenUtil.dpToPx(5.0F);
        }
        binding.coverImage.setCornerRadius(cornerRadius);
        StateListDrawable drawable = (StateListDrawable) binding.container.getBackground();
        if (drawable != null) {
            // Children are taken from the constant state so that both the selected and unselected
            // backgrounds (showChecking toggles selection) get the radius.
            DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) drawable.getConstantState();
            if (state != null) {
                Drawable[] mDrawablesContainerArrays = state.getChildren();
                for (Drawable d : mDrawablesContainerArrays) {
                    if (d instanceof GradientDrawable) {
                        ((GradientDrawable) d).setCornerRadius(cornerRadius);
                    }
                }
                // The modified drawable is set back on the container after its child shapes are
                // changed.
                binding.container.setBackground(drawable);
            }
        }
    }

    /**
     * Only acts in displayMode 0: a video opens the video player route with the video URL, the
     * cover and auto-play, and anything else opens the image pager with a one-item list at index
     * 0.
     */
    private void onImageClick(View view) {
        if(displayMode == 0) {
            if (isVideo) {
                ARouter.getInstance().build("/video/SimpleVideoPlay").withString("intentVideoUrl", videoUrl).withString("intentCoverUrl", imageUrl).withBoolean("intentAutoPlay", true).navigation();
            } else {
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(imageUrl);
                ARouter.getInstance().build("/image/ImagePager")
                        .withSerializable("image_urls", imageUrls)
                        .withInt("image_index", 0)
                        .navigation();
            }
        }
    }

    /**
     * With imageSize 300x200 and url "a.jpg" the result is "a.jpg?fop=imageView/3/w/300/h/200";
     * without a size only a width of 85dp in pixels is requested with mode 0. The separator is "&"
     * whenever "token" appears anywhere in the URL, otherwise "?".
     */
    public final String buildFopUrl(String url) {
        if (imageSize != null) {
            // 带上图片的宽高
            if (url.contains("token")) {
                return url + "&fop=imageView/3/w/" + imageSize.width + "/h/" + imageSize.height;
            }
            return url + "?fop=imageView/3/w/" + imageSize.width + "/h/" + imageSize.height;
        }

        if (url.contains("token")) {
            return url + "&fop=imageView/0/w/" + ScreenUtil.dpToPxCached(getContext(), 85.0F);
        }
        return url + "?fop=imageView/0/w/" + ScreenUtil.dpToPxCached(getContext(), 85.0F);
    }

    /**
     * Failed-review state: shows the unselected overlay with the video or image wording and hides
     * both the cover and the play arrow.
     */
    public final void showNoGroupChat() {
        binding.container.setVisibility(View.VISIBLE);
        binding.icon.setImageResource(R.drawable.load_no_group_chat);
        binding.container.setSelected(false);
        binding.text.setText(isVideo ?
                R.string.dynamic_message_video_check_no_text : R.string.dynamic_message_image_check_no_text);
        binding.arrowImage.setVisibility(View.GONE);
        binding.coverImage.setVisibility(View.GONE);
    }

    /**
     * Hides the overlay, shows the play arrow only for videos, and loads the sized cover URL with
     * a placeholder.
     */
    public final void showImage() {
        binding.container.setVisibility(View.GONE);
        binding.arrowImage.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        binding.coverImage.setVisibility(View.VISIBLE);
        ImageUrlUtil.loadImage(getContext(), buildFopUrl(imageUrl), binding.coverImage, R.drawable.default_img_660_660);
    }

    /**
     * Checking state: the overlay is selected and the cover shown only when roleBean passes
     * isSameRole; for that role the cover is fetched through the token flow, and for other roles
     * the cover is hidden.
     */
    public final void showChecking() {
        binding.container.setVisibility(View.VISIBLE);
        binding.icon.setImageResource(R.drawable.load_no_content);
        binding.container.setSelected(GameRoleHelper.isSameRole(roleBean));
        binding.text.setText(isVideo ?
                R.string.dynamic_message_video_checking_text : R.string.dynamic_message_image_checking_text);
        binding.arrowImage.setVisibility(View.GONE);
        if (GameRoleHelper.isSameRole(roleBean)) {
            binding.coverImage.setVisibility(View.VISIBLE);
            checkImage(imageUrl);
        } else {
            binding.coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Taps are not wired in the constructor, so this call is needed before onImageClick can run.
     */
    public void setClickListener(){
        setOnClickListener(this::onImageClick);
    }

    /**
     * Both values are inserted unchanged into the fop parameter built by buildFopUrl.
     */
    public static class ImageSize {
        public int width;
        public int height;
        public ImageSize(int w, int h){
           this.width = w;
           this.height = h;
        }
    }

}
