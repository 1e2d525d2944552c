/*
 * Saves a bitmap to the device gallery synchronously on the caller's thread and reports the
 * outcome to the user with a toast.
 */
package jalrotro.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import app.logging.AppLog;

import app.ui.toast.CustomToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaver {
    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            // A toast duration of 0 equals Toast.LENGTH_SHORT.
            new CustomToast(context, "保存图片失败", 0).show();
            return;
        }

        try {
            // 生成图片标题
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
            String fileName = sdf.format(new Date());

            // 保存图片到相册
            String imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, "");
            if (imageUrl == null) {
                new CustomToast(context, "保存图片失败", 0).show();
                return;
            }

            // 显示保存成功的提示
            new CustomToast(context, "成功保存图片到手机", 0).show();

            // 通知媒体库更新
            if (imageUrl != null) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast carries the content URI returned by insertImage.
                mediaScanIntent.setData(Uri.parse(imageUrl));
                context.sendBroadcast(mediaScanIntent);
            }
        } catch (Exception e) {
            new CustomToast(context, "保存图片失败", 0).show();
            AppLog.logErrorWithThrowable(ImageSaver.class.getName(), "", e);
        }
    }
}
