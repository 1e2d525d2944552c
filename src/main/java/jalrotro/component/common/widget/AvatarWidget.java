/*
 * Shows a round game-role avatar with an optional check icon, styled from XML attributes when the
 * view is built. loadAvatar picks the custom avatar, or falls back to the game avatar. A custom
 * image not yet marked as checked gets a review-status request, and the answer either shows the
 * URL or goes through refreshAvatar, which may fetch a token URL for the image. A counter shared
 * by these asynchronous calls lets only the responses of the newest loadAvatar call touch the
 * view. While attached to a window, the widget listens for avatar update events and reloads when
 * its stored role matches.
 */
package jalrotro.component.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.Subscribe;

import app.config.ApiHosts;
import app.util.AppState;
import app.databinding.AvatarBaseBinding;
import image.picker.view.ImageUrlUtil;
import app.chat.util.ApiRequests;
import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.logging.AppLog;
import app.rx.SchedulerTransformers;
import app.util2.UrlUtils;

import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.R;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.AvatarUpdateEvent;
import jalrotro.component.common.http.result.XiaomeiApiResult;

public class AvatarWidget extends FrameLayout {
    public AvatarBaseBinding binding;
    /**
     * Role passed to the latest loadAvatar call. onEvent checks it with GameRoleHelper before
     * reloading.
     */
    public GameRoleBean lastBean;
    @ColorInt
    public int borderColor = Color.WHITE;
    /**
     * Incremented by each loadAvatar call. Asynchronous callbacks capture its value and act only
     * while it still matches, so responses for a replaced role are dropped.
     */
    private int avatarRequestId;

    public AvatarWidget(@NonNull Context context) {
        this(context, null);
    }

    public AvatarWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public final void init(@Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // Inflates and attaches to this frame, so avatarImage and checkIcon exist before the
        // attributes below are applied.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_avatar_layout, this, true);
        binding.avatarImage.setVisibility(View.VISIBLE);
        binding.checkIcon.setVisibility(View.GONE);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarWidget, defStyleAttr, 0);
        borderColor = attributes.getColor(R.styleable.AvatarWidget_avatar_border_color, Color.WHITE);
        int borderWidth = attributes.getDimensionPixelSize(R.styleable.AvatarWidget_avatar_border_width, 0);
        int checkIconWidth = attributes.getDimensionPixelSize(R.styleable.AvatarWidget_avatar_check_icon_width, 0);
        int checkIconHeight = attributes.getDimensionPixelSize(R.styleable.AvatarWidget_avatar_check_icon_height, 0);
        int checkIconOffsetBottom = attributes.getDimensionPixelSize(R.styleable.AvatarWidget_avatar_check_icon_offset_bottom, 0);
        int checkIconOffsetRight = attributes.getDimensionPixelSize(R.styleable.AvatarWidget_avatar_check_icon_offset_right, 0);
        int cornerRadius = attributes.getDimensionPixelSize(R.styleable.AvatarWidget_avatar_corner_radius, 0);
        Drawable drawable = attributes.getDrawable(R.styleable.AvatarWidget_avatar_background);
        attributes.recycle();

        // Zero, the default, keeps the layout's own check icon size.
        if (checkIconWidth > 0) {
            binding.checkIcon.getLayoutParams().width = checkIconWidth;
        }
        if (checkIconHeight > 0) {
            binding.checkIcon.getLayoutParams().height = checkIconHeight;
        }
        ((RelativeLayout.LayoutParams) binding.checkIcon.getLayoutParams())
                .setMargins(0, 0, checkIconOffsetRight, checkIconOffsetBottom);

        // White is the default, so the color is pushed to the image view only when XML set another
        // one. An explicit white keeps the image view's own border color.
        if (borderColor != Color.WHITE) {
            binding.avatarImage.setBorderColor(borderColor);
        }
        if (borderWidth > 0) {
            binding.avatarImage.setBorderWidth(borderWidth * 1f);
        }
        if (cornerRadius > 0) {
            binding.avatarImage.setCornerRadius(cornerRadius * 1f);
        }
        if (drawable != null) {
            binding.avatarImage.setBackground(drawable);
        }
        // Starts with the bundled default avatar until a load replaces it.
        binding.avatarImage.setImageResource(R.drawable.default_avatar);
    }

    public GameRoleBean getLastBean() {
        return lastBean;
    }

    @SuppressLint("CheckResult")
    public final void loadImage(ImageView view, String url) {
        // The default avatar shows while loading.
        BaseRequestOptions options = (RequestOptions) new RequestOptions().centerCrop();
        // The placeholder shows during the load. circleCrop is applied after centerCrop, so the
        // final image is a circle.
        options.placeholder(R.drawable.default_avatar);
        options.circleCrop();
        try {
            Glide.with(getContext()).load(url).apply(options).into(view);
        } catch (Exception e) {
            // An exception raised while starting the load is logged rather than thrown, and the
            // current image stays.
            AppLog.logException(e);
        }
    }

    @SuppressLint("CheckResult")
    public void loadAvatar(@NonNull GameRoleBean gameRole) {
        lastBean = gameRole;
        // Taking a new id invalidates any review or token callbacks still pending from earlier
        // calls.
        int requestId = ++avatarRequestId;
        String avatarUrl = gameRole.getCustomAvatar();
        // Without a custom avatar, the game avatar is used and the role is marked as checked, so
        // it is shown at once with no review request.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = gameRole.getGameAvatar();
            gameRole.setImageCheckOk();
        }
        AppLog.logDebugScoped("AvatarWidget", "loadAvatar : " + avatarUrl);
        // A role already marked as checked skips the review request.
        if (gameRole.isImageCheckOk()) {
            showAvatarUrl(avatarUrl);
        } else {
            String finalAvatarUrl = avatarUrl;
            // The callbacks capture gameRole. Results of a review request that a later loadAvatar
            // call has superseded are ignored, so they cannot change this view.
            ApiRequests.getReviewStatus(avatarUrl).compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(status -> {
                                if (requestId == avatarRequestId) {
                                    handleImageCheckResult(finalAvatarUrl, gameRole, status);
                                }
                            },
                            throwable -> {
                                if (requestId == avatarRequestId) {
                                    onCheckError(gameRole, throwable);
                                } else {
                                    // A superseded failure is only logged and does not fall back
                                    // to refreshAvatar.
                                    AppLog.logErrorTrace("AvatarWidget", throwable);
                                }
                            });
        }
    }

    private void handleImageCheckResult(String imgUrl, GameRoleBean gameRole, Integer status) {
        // Status 0 shows the image and marks the role as checked, so later loads skip the request.
        // Statuses 2 and 3 go to refreshAvatar. Any other value leaves the view unchanged.
        switch (status) {
            case 0:
                showAvatarUrl(imgUrl);
                gameRole.setImageCheckOk();
                break;
            case 2:
            case 3:
                refreshAvatar(gameRole);
                break;
        }
    }

    private void onCheckError(GameRoleBean gameRole, Throwable throwable) {
        AppLog.logErrorTrace("AvatarWidget", throwable);
        refreshAvatar(gameRole);
    }

    @SuppressLint("CheckResult")
    public final void loadWithToken(GameRoleBean gameRole, ImageView imageView, String imgUrl) {
        // A token URL cached on the role by an earlier onCheckTokenResult skips the network call.
        if (TextUtils.isEmpty(gameRole.getImageCheckTokenUrl())) {
            // Reads the counter without incrementing it. This request stays tied to the loadAvatar
            // call that led here, and a later loadAvatar call drops its result.
            int requestId = avatarRequestId;
            ApiRequests.requestAccountLogin(imgUrl).compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(result -> {
                                if (requestId == avatarRequestId) {
                                    onCheckTokenResult(imgUrl, gameRole, imageView, result);
                                }
                            },
                            e -> AppLog.logErrorTrace("AvatarWidget", e));
        } else {
            String imgTokenUrl = ImageUrlUtil.ThumbnailUrls
                    .resolveThumbnailUrl(AppState.getApplication(), gameRole.getImageCheckTokenUrl(), 120, 120);
            loadImage(imageView, imgTokenUrl);
        }
    }

    private void onCheckTokenResult(String imgUrl, GameRoleBean gameRole, ImageView imageView,
                                    XiaomeiApiResult checkTokenResult) {
        // On failure or an empty token nothing is loaded and nothing is cached, so the next
        // loadWithToken call asks again.
        if (checkTokenResult.isSuccess()) {
            String imgToken = (String) checkTokenResult.item;
            if (!TextUtils.isEmpty(imgToken)) {
                // The encoded token is appended under the image URL: base/a.png with token t
                // becomes base/a.png/review_content?token=t.
                String imgTokenUrl = imgUrl + "/review_content?token=" + UrlUtils.encode(imgToken);
                AppLog.logDebugScoped("AvatarWidget", "CheckingImgTokenUrl : " + imgTokenUrl);
                // The full URL is cached before resizing, so a later loadWithToken resolves the
                // same 120 by 120 thumbnail from it.
                gameRole.setImageCheckTokenUrl(imgTokenUrl);
                imgTokenUrl = ImageUrlUtil.ThumbnailUrls
                        .resolveThumbnailUrl(AppState.getApplication(), imgTokenUrl, 120, 120);
                loadImage(imageView, imgTokenUrl);
            }
        }
    }

    public final void refreshAvatar(GameRoleBean gameRole) {
        // When isSameRole holds, the check icon shows and the custom avatar loads through the
        // token path. Otherwise the icon is hidden and the game avatar is shown, or a bundled
        // drawable when tpuid equals ApiHosts.getElfTpuid().
        if (GameRoleHelper.isSameRole(gameRole)) {
            binding.checkIcon.setVisibility(View.VISIBLE);
            loadWithToken(gameRole, binding.avatarImage, gameRole.getCustomAvatar());
        } else {
            binding.checkIcon.setVisibility(View.GONE);
            if (ApiHosts.getElfTpuid().equals(gameRole.tpuid)) {
                binding.avatarImage.setImageResource(R.drawable.default_avatar_elf);
            } else {
                loadImage(binding.avatarImage, gameRole.getGameAvatar());
            }
        }
    }

    public final void showAvatarUrl(String imgUrl) {
        // A directly shown URL never carries the check icon.
        binding.checkIcon.setVisibility(View.GONE);
        loadImage(binding.avatarImage, imgUrl);
    }

    @Override
    public void onAttachedToWindow() {
        // Registering on attach and unregistering on detach keeps a detached widget from receiving
        // avatar events.
        EventBus.register(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarUpdateEvent event) {
        // Runs on the main thread. Reloading with the role GameRoleHelper now returns also bumps
        // avatarRequestId, which drops any pending responses.
        if (event.isSuccess && GameRoleHelper.isSameRole(lastBean)) {
            lastBean = GameRoleHelper.getGameRole();
            loadAvatar(lastBean);
        }
    }
}
