/*
 * Turns an image URL into a thumbnail URL through ImageUrlUtil, passing 720 and 5000. A null
 * context, or a null or empty URL, returns the input unchanged.
 */
package app.web.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import image.picker.view.ImageUrlUtil;

public class ImageResolver {


    public static String resolveImageUrl(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return url;
        }
        return ImageUrlUtil.ThumbnailUrls.resolveThumbnailUrl(context, url, 720, 5000);
    }


}
