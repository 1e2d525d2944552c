/*
 * Shows one image full screen with pinch zoom, from either a network URL or a local path. The
 * static factories store the source and a type code in the arguments, and onCreate reads them
 * back. onCreateView inflates the layout and attaches the zoom helper to its image view.
 * onActivityCreated then starts the load once a source and the binding both exist. URLs go through
 * loadImage, which builds Glide options and a custom target that shows and hides the progress
 * view; local URIs are handed to ImageLoader2. A tap on the image closes the host activity, except
 * for local still images.
 */
package app.ui.select.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.chat.util.GameRoleHelper;
import app.databinding.ProgressImageBinding;
import app.config.ApiHosts;
import image.picker.view.ImageUrlUtil;
import app.util.AppState;
import app.ui.toast.ToastUtil;
import app.widget.zoom.ZoomAttacher;

import app.avatar.AvatarParams;
import app.image.ImageLoader2;
import app.logging.AppLog;
import app.util2.DeviceUtil2;

import jalrotro.component.common.R;
import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.image.activity.ImagePagerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 单张图片详情页，支持网络图片和本地路径
 */
public class ImageDetailFragment extends Fragment {
    /**
     * Set from the "url" argument, which only newInstanceWithUrl fills. It decides which load path
     * onActivityCreated takes.
     */
    public String imageUrl;
    /**
     * Source code: 1 for a network URL, 2 for a local image path, 3 for a local video path, and 0
     * when no arguments were given.
     */
    public int imageType = 0;
    /**
     * Parsed from the "path" argument only for types 2 and 3.
     */
    public Uri imageUri;
    public ProgressImageBinding binding;
    /**
     * Created in onCreateView around the binding's image view. The load callbacks call update on
     * it after every drawable change.
     */
    public ZoomAttacher gestureHelper;

    public static ImageDetailFragment newInstanceWithUrl(String url) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", url);
        // Type 1 marks a network source, so onCreate leaves imageUri null and the URL branch loads
        // it.
        args.putInt("type", 1);
        f.setArguments(args);

        return f;
    }

    public static ImageDetailFragment newInstanceWithPath(String path, boolean isVideo) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("path", path);
        // Videos get type 3 and still images type 2. Both are loaded by URI, but only type 2 is
        // exempt from tap-to-close.
        args.putInt("type", isVideo ? 3 : 2);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so binding is already set. If both sources are present, the URL
        // branch wins.
        if (imageUrl != null && binding != null) {
            loadImage(imageUrl);
        } else if (imageUri != null && binding != null) {
            // True only when the host is an ImagePagerActivity with loadWithCache off; any other
            // host passes false.
            boolean loadOriginal = BaseLifeActivity.unwrapActivity(
                    getContext()) instanceof ImagePagerActivity &&
                    !((ImagePagerActivity) BaseLifeActivity.unwrapActivity(getContext())).loadWithCache;

            ImageLoader2.loadUri(Glide
                            .with(this),
                    imageUri, binding.image, this::onSingleTap, loadOriginal);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
        // getInt returns 0 for a missing key. A fragment with arguments but no type therefore gets
        // type 0 and has no URI to load.
        imageType = getArguments() != null ? getArguments().getInt("type") : 0;

        if (imageType == 3 || imageType == 2) {
            imageUri = Uri.parse(getArguments() != null ? getArguments().getString("path") : "");
        }

        AppLog.logDebugScoped("MhImageDetailFragment", "onCreate,mImageUrl : " + imageUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_image_detail, container,
                false);
        gestureHelper = new ZoomAttacher(binding.image);
        // A tap anywhere on the zoomable image is routed to finishOnSwipe.
        gestureHelper.setOnViewTapListener((view, x, y) -> finishOnSwipe(view, x, y));

        return binding.getRoot();
    }

    /**
     * Passed to ImageLoader2.loadUri as its callback. It only asks the zoom helper to update, the
     * same step the Glide targets in loadImage take.
     */
    private void onSingleTap() {
        gestureHelper.update();
    }

    private void finishOnSwipe(View v, float moveX, float moveY) {
        // Local still images (type 2) stay open on tap, while URL images and videos close the
        // activity.
        if (imageType == 2) {
            return;
        }
        // getActivity is null once the fragment is detached. The resulting exception is swallowed,
        // so a late tap does nothing.
        try {
            getActivity().finish();
        } catch (Exception ignored) {
        }
    }

    public void loadImage(String url) {
        // Stored so the field matches the source actually loaded when this is called directly
        // rather than from onActivityCreated.
        imageUrl = url;

        BaseRequestOptions options;
        // Inside an ImagePagerActivity with loadWithCache on, the original bytes are cached on
        // disk. Everywhere else both the disk and memory caches are skipped, so the image is
        // fetched fresh each time.
        if (BaseLifeActivity.unwrapActivity(getContext()) instanceof ImagePagerActivity &&
                ((ImagePagerActivity) BaseLifeActivity.unwrapActivity(getContext())).loadWithCache) {
            options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        } else {
            options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        }

        // Avatar render URLs on the API host get their own request: an AvatarParams transform at
        // scale 1, caching of the transformed result in memory and on disk, and auth headers.
        if (url.startsWith(ApiHosts.getBaseUrl() + "api/user/topicPost/get_avatar_png?")) {
            AvatarParams config = new AvatarParams();
            config.setScale(1f);
            config.setSizeX(480);
            config.setSizeY(384);
            options.transform(config);
            ((RequestOptions) options
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .skipMemoryCache(false);
            // Forces decoding at 480x384, matching the size given to the transform config.
            options.override(480, 384);
            // The headers travel with the request through GlideUrl. They carry the current role's
            // token and the device id.
            LazyHeaders header = new LazyHeaders.Builder()
                    .addHeader("xyqToken", GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken())
                    .addHeader("eqid", DeviceUtil2.getUdid(
                            AppState.getApplication()))
                    .build();
            com.bumptech.glide.load.model.GlideUrl glideUrl = new com.bumptech.glide.load.model.GlideUrl(url, header);

            // Loaded as a Bitmap so onResourceReady can read the pixel height directly.
            Glide.with(getContext())
                    .asBitmap()
                    .load(glideUrl)
                    .apply(options)
                    .into(new ImageViewTarget<Bitmap>(binding.image) {
                        @Override
                        public void setResource(@Nullable Bitmap resource) {
                            // The binding is read through the static getter at callback time, so
                            // whatever binding the fragment holds then is used.
                            getBinding(ImageDetailFragment.this).image
                                    .setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // The toast is shown only while the fragment is attached, since
                            // getActivity is null otherwise.
                            if (ImageDetailFragment.this.getActivity() != null) {
                                ToastUtil.show(ImageDetailFragment.this.getActivity(),
                                        ImageDetailFragment.this.getActivity()
                                                .getString(R.string.load_image_fail));
                            }
                            try {
                                // getView here is the target's ImageView, not the fragment's root.
                                // An OutOfMemoryError while setting the placeholder is caught and
                                // printed so the rest of the cleanup still runs.
                                getView().setImageResource(R.drawable.default_img_660_660);
                            } catch (OutOfMemoryError error) {
                                error.printStackTrace();
                            }
                            getBinding(ImageDetailFragment.this).progress
                                    .setVisibility(View.GONE);

                            getGestureHelper(ImageDetailFragment.this).update();
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // The progress view is shown from the start of the request until
                            // success or failure hides it.
                            getBinding(ImageDetailFragment.this).progress
                                    .setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap>
                                transition) {
                            super.onResourceReady(resource, transition);
                            getBinding(ImageDetailFragment.this).progress
                                    .setVisibility(View.GONE);
                            getGestureHelper(ImageDetailFragment.this).update();
                            // Example: if queryMaxTextureSize returned 4096, a bitmap 9000 pixels
                            // tall would exceed it and the view would switch to a software layer;
                            // a 3000-pixel one keeps the default layer.
                            int height = resource.getHeight();
                            // 判断是否超过硬件纹理最大值，超过的话禁止硬件加速
                            if (height > ImageUrlUtil.queryMaxTextureSize()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    getBinding(ImageDetailFragment.this).image
                                            .setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                }
                            }
                        }
                    });
        } else {
            // Every other URL is loaded as a Drawable with the caching options chosen above and no
            // size override.
            Glide.with(getContext())
                    .load(url)
                    .apply(options)
                    .into(new ImageViewTarget<Drawable>(binding.image) {

                        @Override
                        public void setResource(@Nullable Drawable resource) {
                            getBinding(ImageDetailFragment.this).image
                                    .setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (ImageDetailFragment.this.getActivity() != null) {
                                ToastUtil.show(ImageDetailFragment.this.getActivity(),
                                        ImageDetailFragment.this.getActivity()
                                                .getString(R.string.load_image_fail));
                            }
                            try {
                                getView().setImageResource(R.drawable.default_img_660_660);
                            } catch (OutOfMemoryError error) {
                                error.printStackTrace();
                            }
                            getBinding(ImageDetailFragment.this).progress
                                    .setVisibility(View.GONE);

                            getGestureHelper(ImageDetailFragment.this).update();
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            getBinding(ImageDetailFragment.this).progress
                                    .setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable>
                                transition) {
                            super.onResourceReady(resource, transition);
                            getBinding(ImageDetailFragment.this).progress
                                    .setVisibility(View.GONE);
                            getGestureHelper(ImageDetailFragment.this).update();
                            final int minHeight = resource.getMinimumHeight();
                            // The drawable's intrinsic height takes the place of the bitmap height
                            // in the same texture-limit check used by the avatar branch.
                            int height = resource.getIntrinsicHeight();
                            // 判断是否超过硬件纹理最大值，超过的话禁止硬件加速
                            if (height > ImageUrlUtil.queryMaxTextureSize()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    getBinding(ImageDetailFragment.this).image
                                            .setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The anonymous targets use these to read the fragment's fields.
     */
    public static ProgressImageBinding getBinding(ImageDetailFragment fragment) {
        return fragment.binding;
    }

    public static ZoomAttacher getGestureHelper(ImageDetailFragment fragment) {
        return fragment.gestureHelper;
    }
}
