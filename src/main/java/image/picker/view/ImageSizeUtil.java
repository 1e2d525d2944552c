/*
 * Three static Bitmap helpers: reading a file's size from its bounds only, scaling to cover a size
 * and cropping the center, and drawing a view into a new bitmap.
 */
package image.picker.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Pair;
import android.view.View;

/**
 * 图片尺寸相关：读取图片文件的宽高、把图片缩放裁剪到指定大小、把控件画成图片
 */
public class ImageSizeUtil {

    /**
     * 只读文件头，不解码像素；读不出时宽高为 0
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves -1 in outWidth and outHeight when the file cannot be read; the
        // clamp turns that into 0.
        return new Pair<>(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * 等比缩放到刚好盖住 width x height，再从中间裁出这个大小
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            // Bad input returns the same bitmap object, unscaled.
            return bitmap;
        }
        // The larger ratio makes both sides cover the target: 200x100 into 100x100 gives ratios
        // 0.5 and 1.0, so 1.0 is used.
        float ratio = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // Centers the overflow: in that example x shifts by (100 - 200) / 2 = -50, cutting 50 px
        // off each side.
        matrix.postTranslate((width - bitmap.getWidth() * ratio) / 2f, (height - bitmap.getHeight() * ratio) / 2f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, matrix, null);
        return result;
    }

    /**
     * 控件当前显示的内容画成图片
     */
    public static Bitmap captureView(View view) {
        // The view must be laid out first, because a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
