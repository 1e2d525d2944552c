/*
 * Provides file and bitmap helpers for sharing images. They copy a file over channels, make sure
 * an image path lies inside the app's external files directory by copying into it when needed,
 * shrink a bitmap to a 48×48 thumbnail, recycle bitmaps and write a bitmap out as JPEG. Files
 * created here are named with the current time in milliseconds plus ".jpg".
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;

import app.logging.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ShareImageUtil {
    public static boolean copyFile(File source, File dest) {
        if (source == null || dest == null) return false;
        // An existing destination is deleted so the copy replaces it; if createNewFile then fails,
        // the error is only logged and the copy is still attempted.
        if (dest.exists()) {
            dest.delete();
        }
        try {
            dest.createNewFile();
        } catch (Exception e) {
            AppLog.logErrorTrace("ShareImageUtil", e);
        }
        FileChannel in = null, out = null;
        try {
            in = new FileInputStream(source).getChannel();
            out = new FileOutputStream(dest).getChannel();
            // The whole source, from offset 0 for in.size() bytes, is passed in one transferTo
            // call, and true is returned once both channels close.
            in.transferTo(0, in.size(), out);
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            AppLog.logErrorTrace("ShareImageUtil", e);
            try {
                // The channels are closed here on the failure path too. If the first open fails, in is
                // null here and the close throws, which the inner catch logs.
                in.close();
                out.close();
            } catch (Exception e2) {
                AppLog.logErrorTrace("ShareImageUtil", e2);
            }
        }
        return false;
    }

    public static String ensureExternalPath(Context context, File f) {
        File ext = context.getExternalFilesDir("");
        // This is a plain string prefix test on absolute paths. A file already under the external
        // files dir is returned as is; any other file is copied in under a new timestamp name.
        if (!f.getAbsolutePath().startsWith(ext.getAbsolutePath())) {
            // not in the external files dir, make a copy
            File dest = new File(ext, System.currentTimeMillis() + ".jpg");
            if (copyFile(f, dest)) {
                return dest.getAbsolutePath();
            }
            // if copy fails, fall back to the original path
            return f.getAbsolutePath();
        }
        return f.getAbsolutePath();
    }

    public static Bitmap scaleThumbnail(Bitmap bitmap) {
        if (bitmap == null) return null;
        int x = 48;
        int y = 48;
        // The aspect ratio is not kept, so a 100×50 bitmap also becomes 48×48; true turns on
        // filtering while scaling.
        return Bitmap.createScaledBitmap(bitmap, x, y, true);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        try {
            // Already-recycled bitmaps are skipped, and any exception from recycling is swallowed.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception ignore) {
        }
    }

    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            File file = new File(context.getExternalFilesDir(""),
                    System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. On any exception null is returned in place
            // of a path, and the finally block closes the stream on both paths.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            AppLog.logErrorTrace("ShareImageUtil", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
