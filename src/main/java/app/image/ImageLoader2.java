/*
 * Wraps Glide requests for views and bitmaps. The overloads taking a path, a Uri or a
 * RequestManager all go through into, which adds the placeholder, the cache bypass and the done
 * callback, in that order, before starting the load. The listener-based loads return false from
 * Glide's callbacks, so Glide still sets the image or error drawable itself.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide loads used across the app: into an ImageView (with a placeholder, a done callback or an
 * outcome callback) or as a Bitmap. With noCache the image is read anew at full size, bypassing
 * Glide's caches.
 */
public class ImageLoader2 {

    public interface ImageCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Gets the bitmap, or null when the load failed.
     */
    public interface ImageListener {
        void onComplete(Bitmap bitmap);
    }

    public interface ImageLoadCallback {
        void onLoadFailed();

        void onResourceReady();
    }

    public static void load(String url, ImageView target) {
        // Glide.with on the view's context ties the request to that screen's lifecycle.
        Glide.with(target.getContext()).load(url).into(target);
    }

    public static void load(Context context, String url, ImageView target, ImageLoadCallback callback) {
        load(context, url, target, 0, callback);
    }

    public static void load(Context context, String url, ImageView target, int placeholder, ImageLoadCallback callback) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (placeholder != 0) {
            // The placeholder is also the error image, so a failed load keeps showing it.
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> t, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onResourceReady();
                }
                return false;
            }
        }).into(target);
    }

    public static void load(RequestManager manager, String path, ImageView target, Runnable onLoaded, boolean noCache) {
        loadLocalImage(manager, path, target, onLoaded, noCache, 0);
    }

    public static void loadLocalImage(RequestManager manager, String path, ImageView target, Runnable onLoaded, boolean noCache, int placeholder) {
        into(manager.load(path), target, onLoaded, noCache, placeholder);
    }

    public static void loadUri(RequestManager manager, Uri uri, ImageView target, Runnable onLoaded, boolean noCache) {
        into(manager.load(uri), target, onLoaded, noCache, 0);
    }

    public static void into(RequestBuilder<Drawable> request, ImageView target, Runnable onLoaded, boolean noCache, int placeholder) {
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (noCache) {
            // Skips both caches and decodes at the image's own pixel size instead of the view's
            // size, so a file rewritten at the same path shows its new content.
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(Target.SIZE_ORIGINAL);
        }
        if (onLoaded != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> t, boolean isFirstResource) {
                    // On failure, onLoaded is never called.
                    return false;
                }

                // onLoaded runs on the main thread through the view's message queue, once per
                // successful load.
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                    // after the view shows the drawable
                    target.post(onLoaded);
                    return false;
                }
            });
        }
        // With no placeholder, cache bypass or callback requested, this is a plain load into the
        // view.
        request.into(target);
    }

    public static void loadBitmap(Context context, String url, ImageListener listener) {
        // A CustomTarget built without a size requests the image at its original size.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onComplete(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onComplete(null);
            }

            // Does nothing, so the listener is not told when the request is cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
