/*
 * Loads a bitmap into an ImageView through BitmapLoader, trying a list of URLs in order until one
 * succeeds. Each new loader cancels any UserImageLoader already stored in the view's tag, but does
 * not set the tag itself; UserCenterAdapter stores it. A cancelled loader starts no load, does not
 * advance to the next URL and sets no bitmap.
 */
package com.kwai.sdk.subbus.account.usercenter.view2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.cache.BitmapLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserImageLoader implements BitmapLoader.LoadCallback {
    private String url;
    private final boolean rounded;
    private final WeakReference<ImageView> imageViewRef;
    private final BitmapLoader loader;
    private List<String> urls;
    /**
     * Position in urls of the URL being loaded; only onError advances it.
     */
    private int loadIndex = 0;
    private boolean cancelled = false;

    public UserImageLoader(String url, boolean rounded, ImageView imageView, BitmapLoader loader) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.rounded = rounded;
        this.url = url;
        this.loader = loader;

        Object tag = imageView.getTag();
        if (tag != null && tag instanceof UserImageLoader) {
            ((UserImageLoader) tag).cancel();
        }
    }


    @Override
    public void onError() {
        Logger2.warn("KwaiUserImageGetter", " load bitmap fail index : " + loadIndex);
        if (urls != null && urls.size() > 0) {
            // Stops after the last URL or once cancelled: with three URLs, failures at index 0 and
            // 1 load index 1 and 2, and a failure at index 2 ends the chain. With the single-URL
            // constructor urls is null, so a failure is only logged.
            if (loadIndex == urls.size() - 1 || cancelled == true) {
                return;
            }
            loadIndex++;
            loader.load(urls.get(loadIndex), rounded, this);
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void load() {
        if (this.cancelled) {//已取消 不在load
            return;
        }
        if (urls != null && urls.size() > 0) {
            // The list is always loaded from its first URL, whatever loadIndex holds.
            loader.load(urls.get(0), rounded, this);
        } else {
            loader.load(url, rounded, this);
        }
    }

    @Override
    public void onFinish(Bitmap bitmap) {
        // A bitmap arriving after cancel is dropped, so a recycled view keeps the content of its
        // newer item.
        if (imageViewRef.get() != null && !cancelled) {
            imageViewRef.get().setImageBitmap(bitmap);
        }
    }

    public UserImageLoader(List<String> urls, boolean rounded, ImageView imageView, BitmapLoader loader) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.rounded = rounded;
        this.urls = new ArrayList<>();
        // The URLs are copied, so later changes to the caller's list do not alter the fallback
        // order.
        this.urls.addAll(urls);
        this.loader = loader;

        Object tag = imageView.getTag();
        if (tag != null && tag instanceof UserImageLoader) {
            ((UserImageLoader) tag).cancel();
        }
    }
}
