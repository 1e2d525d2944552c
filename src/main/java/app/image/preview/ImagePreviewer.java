/*
 * Builds a one-element URL list and opens the "/image/ImagePager" route through ARouter with it
 * and index 0, passing the stored context to the navigation call.
 */
package app.image.preview;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

/**
 * 单张图片预览：在图片浏览页打开一张图。
 */
public class ImagePreviewer {

    public final Context context;

    public ImagePreviewer(Context context) {
        this.context = context;
    }

    public void show(String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        ARouter.getInstance().build("/image/ImagePager")
                .withStringArrayList("image_urls", urls)
                .withInt("image_index", 0)
                .navigation(context);
    }
}
