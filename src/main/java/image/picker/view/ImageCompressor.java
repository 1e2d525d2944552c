/*
 * Shrinks an image file into a JPEG in the upload cache directory and reports the written size and
 * path in a PicInfo. compress first reads only the bounds, picks an integer downsampling factor
 * from the longer side against max, decodes at that factor, then writes a file named after the
 * current time in milliseconds. Errors, out-of-memory included, are printed, and the partly filled
 * PicInfo is still returned.
 */
package image.picker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.chat.util.PathUtils;
import app.media.model.PicInfo;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCompressor {

    /**
     * Uses a longest-side target of 1024 pixels and a JPEG quality of 75.
     */
    public static PicInfo compress(Context context, String file) {
        return compress(context, file, 1024, 75);
    }

    public static PicInfo compress(Context context, String file, int max, int quality) {
        PicInfo picInfo = new PicInfo();

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, opts);
            int originWidth = opts.outWidth;
            int originHeight = opts.outHeight;

            // Example: a 3000x2000 file with max 1024 gives (int)(3000 / 1024.0) = 2, so the
            // bitmap is decoded at about 1500x1000; a file already within max keeps ratio 1.
            int ratio = 1;
            if (originWidth >= originHeight && originWidth > max) {
                ratio = (int) (originWidth / (float) max);
            } else if (originWidth < originHeight && originHeight > max) {
                ratio = (int) (originHeight / (float) max);
            }
            // Keeps the factor at least 1 before it is handed to the decoder.
            if (ratio <= 0) {
                ratio = 1;
            }
            opts.inSampleSize = ratio;
            // 解析文件得到Bitmap数据装入内存中
            opts.inJustDecodeBounds = false;
            Bitmap origin = BitmapFactory.decodeFile(file, opts);

            String fileName = String.valueOf(System.currentTimeMillis());
            File dir = new File(PathUtils.getUploadCacheDir(context));
            File fileDst = new File(dir + "/" + fileName + ".jpg");
            // A missing directory is created; otherwise a leftover file with the same name is
            // removed before writing.
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                if (fileDst.exists()) {
                    fileDst.delete();
                }
            }

            try {
                // These are the dimensions of the downsampled bitmap, not of the source file.
                picInfo.width = origin.getWidth();
                picInfo.height = origin.getHeight();

                FileOutputStream fos = new FileOutputStream(fileDst);
                boolean written = origin.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
                fos.close();
                // The path is set only once the file is written, so a failed decode or write
                // returns none.
                if (written) {
                    picInfo.path = fileDst.getAbsolutePath();
                }

                // The bitmap is released only on the success path; an exception above skips this
                // call.
                origin.recycle();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return picInfo;
    }

}
