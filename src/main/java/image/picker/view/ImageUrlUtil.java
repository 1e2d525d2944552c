/*
 * Gathers helpers for loading images with Glide and for building image and thumbnail URLs. The
 * image host is read once from KvStore and kept in a static field, which the thumbnail helpers in
 * ThumbnailUrls read to strip or add host prefixes and the "_WxHx0.jpg" size suffix. Other helpers
 * clear or measure Glide's disk cache, build android.resource URIs, split comma-separated image
 * lists and query the GPU's texture limit through an offscreen EGL context. The loaders pick a
 * Glide RequestManager from the given context and apply centre-crop with an optional placeholder.
 */
package image.picker.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.util.AppState;
import app.util2.FileSizeUtil;
import app.rx.RxUtils;
import app.storage.KvStore;
import app.util2.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * 图片URL构建工具
 */
public class ImageUrlUtil {
    /**
     * Cached image host, filled lazily by loadThirdPartyImageHost; while it is empty, every read
     * goes back to KvStore.
     */
    public static String thirdPartyImageHost;

    public static String getThirdPartyImageHost() {
        return loadThirdPartyImageHost();
    }

    /**
     * Clears Glide's disk cache on an io thread; the cache must be cleared off the main thread.
     * Errors are replaced through RxUtils.errorReturnTrue instead of reaching the subscriber, and
     * the result is delivered on the main thread.
     */
    public static Observable<Boolean> prefetchImageHost(Context context) {
        return RxUtils.createObservable(() -> {
                    Glide.get(context).clearDiskCache();
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .onErrorReturn(RxUtils.errorReturnTrue(ImageUrlUtil.class))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取图片磁盘缓存大小
     */

    public static long getDiskCacheSize(Context context) {
        // Sums the size of Glide's photo cache directory.
        return FileSizeUtil.getDirSize(Glide.getPhotoCacheDir(context));
    }

    public static String getDrawableUrl(int resId) {
        // Builds a resource URI against the running application's package so Glide can load a
        // drawable by id.
        return buildResourceUri(AppState.getApplication().getPackageName(), resId);
    }

    /**
     * Returns null for null or empty input, otherwise a mutable list of the comma-separated
     * entries after the "ImageList=" marker, with one fixed leading entry removed. Example: "x
     * ImageList=a.jpg,b.jpg," gives [a.jpg, b.jpg], because String.split drops trailing empty
     * strings.
     */
    public static ArrayList<String> parseImageList(String imageList) {
        if (imageList == null || imageList.isEmpty()) {
            return null;
        }
        ArrayList<String> images;
        // If the marker is absent, the whole string is taken as the URL list.
        int index = imageList.indexOf("ImageList=");
        String imageUrls = index == -1 ? imageList : imageList.substring(index + "ImageList=".length());
        imageUrls = imageUrls.replace("https://img-bucket.cdn.example/1425432190472_tufbbe.jpg,", "");
        String[] array = imageUrls.split(",");
        images = new ArrayList<>(Arrays.asList(array));
        return images;

    }


    /**
     * Builds the android.resource URI from the package name and the numeric resource id.
     */
    public static String buildResourceUri(String packageName, int resId) {
        return "android.resource://" + packageName + "/" + resId;
    }

    /**
     * 获取缩略图缩放比例
     */
    public static int getThumbnailScale(Context context) {
        // Always returns 1, whatever the context.
        return 1;
    }

    /**
     * 查询 GPU 最大纹理尺寸（EGL 离屏上下文，无需 View/Surface）
     */
    public static int queryMaxTextureSize() {
        // Creates an offscreen 64x64 pbuffer surface with an OpenGL ES 2 context and makes it
        // current on the calling thread, because glGetIntegerv needs a current context to answer.
        // The value returned depends on the device's GPU.
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);

        int[] configAttrs = {
                EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                EGL14.EGL_LEVEL, 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(display, configAttrs, 0, configs, 0, 1, numConfigs, 0);

        int[] surfAttrs = {
                EGL14.EGL_WIDTH, 64,
                EGL14.EGL_HEIGHT, 64,
                EGL14.EGL_NONE
        };
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfAttrs, 0);

        int[] ctxAttrs = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        EGLContext ctx = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, ctxAttrs, 0);
        EGL14.eglMakeCurrent(display, surface, surface, ctx);

        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    public static String loadThirdPartyImageHost() {
        // Fills the static cache only when it is null or empty, so a stored empty value makes each
        // call read KvStore again.
        if (TextUtils.isEmpty(thirdPartyImageHost)) {
            thirdPartyImageHost = KvStore.getString("third_party_image_url", "");
            return thirdPartyImageHost;
        }
        return thirdPartyImageHost;
    }

    public static void loadDrawable(Context context, int resId, ImageView target, int placeHolderResId) {
        loadImage(context, getDrawableUrl(resId), target, placeHolderResId);
    }

    /**
     * A null context loads nothing. An Activity gets a request tied to its lifecycle; any other
     * context uses the application context, so the request is not tied to a short-lived component.
     */
    public static void loadImage(Context context, String url, ImageView target, int placeHolderResId) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            loadImageForActivity((Activity) context, url, target, placeHolderResId);
        } else {
            com.bumptech.glide.RequestManager requestManager = Glide.with(context.getApplicationContext());
            loadImageWith(requestManager, url, target, placeHolderResId);
        }
    }

    @SuppressLint("CheckResult")
    public static void loadImageWith(com.bumptech.glide.RequestManager requestManager, String url, ImageView target, int placeHolderResId) {
        // Returns silently without a manager or target; a placeholder id of 0 or less means no
        // placeholder, since 0 is not a valid resource id.
        if (requestManager == null || target == null) {
            return;
        }

        com.bumptech.glide.request.BaseRequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop();
        if (placeHolderResId > 0) {
            options.placeholder(placeHolderResId);
        }
        requestManager.load(url).apply(options).into(target);
    }

    @SuppressLint("CheckResult")
    public static void loadImageWithListener(com.bumptech.glide.RequestManager requestManager, String url, ImageView target, int placeHolderResId, com.bumptech.glide.request.target.SimpleTarget listener) {
        // The ImageView is only null-checked here; the loaded image goes to the listener target,
        // not to the view.
        if (requestManager == null || target == null) {
            return;
        }

        com.bumptech.glide.request.BaseRequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop();
        if (placeHolderResId > 0) {
            options.placeholder(placeHolderResId);
        }
        requestManager.load(url).apply(options).into(listener);
    }

    public static void loadImageForActivity(Activity activity, String url, ImageView target, int placeHolderResId) {
        if (activity == null) {
            return;
        }
        com.bumptech.glide.RequestManager requestManager = Glide.with(activity);
        loadImageWith(requestManager, url, target, placeHolderResId);
    }

    @SuppressLint("CheckResult")
    public static void loadImageWithTransform(Context context, com.bumptech.glide.load.model.GlideUrl model, ImageView imageView, int placeholderResId, com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (context == null) {
            return;
        }

        com.bumptech.glide.request.BaseRequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop();
        // With a transformation, the disk cache keeps the transformed result so later loads skip
        // re-transforming.
        if (transformation != null) {
            options.transform(transformation);
            options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        }
        if (placeholderResId > 0) {
            options.placeholder(placeholderResId);
        }
        Glide.with(context)
                .asBitmap()
                .load(model)
                .apply(options)
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Converts between full image URLs and thumbnail forms: host-based URLs carry a "_WxHx0.jpg"
     * suffix, while CDN URLs carry imageView query parameters.
     */
    public static class ThumbnailUrls {
        public static String stripHostAndSize(String urlOrMetadata) {
            // Null or empty input is returned as is; without a configured host, nothing is
            // stripped.
            if (urlOrMetadata == null || urlOrMetadata.isEmpty()) {
                return urlOrMetadata;
            }

            String result = urlOrMetadata;
            String prefix = ImageUrlUtil.getThirdPartyImageHost();
            if ((prefix != null) && (!prefix.isEmpty())) {
                // Example: with host "H/", "H/abc_200x300x0.jpg" becomes "abc"; in the pattern "."
                // matches any character.
                result = result.replace(prefix, "");
                result = result.replaceAll("_\\d*?x\\d*?x0.jpg", "");
            }
            return result;
        }

        /**
         * Drops everything from the first "?" on; null and query-less URLs come back unchanged.
         */
        public static String stripQuery(String url) {
            if (url != null) {
                int index = url.indexOf("?");
                if (index != -1) {
                    url = url.substring(0, index);
                }
            }
            return url;
        }

        /**
         * Strips any host and size suffix from metadata, then re-adds the host and a new size
         * suffix. Example: host "H/", metadata "H/abc_100x100x0.jpg", sizes 200 and 300 give
         * "H/abc_200x300x0.jpg". With no host configured, the metadata is returned unchanged.
         */
        public static String buildThumbnailUrl(Context context, String metadata, int parameterSize, int scaledSize) {
            if ((metadata == null) || (metadata.isEmpty())) {
                return metadata;
            }

            String host = ImageUrlUtil.getThirdPartyImageHost();
            if ((host == null) || (host.isEmpty())) {
                return metadata;
            }

            String host1 = ThumbnailUrls.stripHostAndSize(metadata);
            int size = parameterSize;
            int sS = scaledSize;
            if ((context != null) && (ImageUrlUtil.getThumbnailScale(context) == 2)) {
                size = (int) ((double) parameterSize / 2.0);
                sS = (int) ((double) scaledSize / 2.0);
            }
            return host + host1 + "_" + String.valueOf(size) + "x" + String.valueOf(sS) + "x0.jpg";
        }

        public static String buildDefaultThumbnailUrl(Context context, String mediaUrl, int width, int height) {
            // Uses quality 75, the scale check and the webp type flag.
            return ImageUrlUtil.ThumbnailUrls.buildQiniuThumbnailUrl(context, mediaUrl, width, height, 75, true, true);
        }

        /**
         * Replaces any query on mediaUrl with thumbnail parameters. Example: "u/a.jpg?x=1", width
         * 200, height 100, coverSize 75 and isHeicImage true give
         * "u/a.jpg?imageView&thumbnail=200x100&quality=75&type=webp".
         */
        public static String buildQiniuThumbnailUrl(Context context, String mediaUrl, int width, int height, int coverSize, boolean flag, boolean isHeicImage) {
            if (mediaUrl == null) {
                return null;
            }

            int targetWidth = width;
            int targetHeight = height;
            // 缩放比例为 2 时缩小尺寸
            if (context != null && flag) {
                int scale = ImageUrlUtil.getThumbnailScale(context);
                if (scale == 2) {
                    targetWidth = (int) ((double) width / (double) scale);
                    targetHeight = (int) ((double) height / (double) scale);
                }
            }

            StringBuilder sb = new StringBuilder();
            int index = mediaUrl.indexOf("?");
            if (index != -1) {
                mediaUrl = mediaUrl.substring(0, index);
            }

            sb.append(mediaUrl);
            sb.append("?imageView&thumbnail=");
            sb.append(targetWidth).append("x").append(targetHeight);
            sb.append("&quality=").append(coverSize);
            if (isHeicImage) {
                sb.append("&type=webp");
            }

            return sb.toString();
        }

        public static boolean isCdnUrl(String url) {
            // Decides by substring match anywhere in the URL, not only by host.
            return (url != null) && (!url.isEmpty()) && ((url.contains("img-bucket")) || (url.contains("cdn.example")));
        }

        public static String resolveThumbnailUrl(Context context, String originalUrl, int width, int height) {
            // Strings that UrlUtils does not accept as URLs pass through unchanged.
            if (!UrlUtils.isValidUrl(originalUrl)) {
                return originalUrl;
            }

            // CDN URLs get query parameters; all others get the host and size-suffix form.
            if (ImageUrlUtil.ThumbnailUrls.isCdnUrl(originalUrl)) {
                return ImageUrlUtil.ThumbnailUrls.buildDefaultThumbnailUrl(context, originalUrl, width, height);
            } else {
                return ImageUrlUtil.ThumbnailUrls.buildThumbnailUrl(context, originalUrl, width, height);
            }
        }

        /**
         * Null or empty URLs never need a thumbnail. A CDN URL needs one unless it already has
         * "?imageView", and any other URL needs one unless it already contains a size suffix.
         */
        public static boolean needsThumbnail(String url) {
            if (url == null) {
                return false;
            }
            if (url.isEmpty()) {
                return false;
            } else {
                if (ImageUrlUtil.ThumbnailUrls.isCdnUrl(url)) {
                    return !url.contains("?imageView");
                } else {
                    // 检查普通服务器是否需要缩略图（不含 _NxMx0.jpg）
                    Pattern pattern = Pattern.compile("_\\d*?x\\d*?x0.jpg");
                    return !pattern.matcher(url).find();
                }
            }
        }
    }

}
