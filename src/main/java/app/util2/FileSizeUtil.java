/*
 * Measures file and folder sizes, formats a size as text, deletes files and writes bitmaps as PNG
 * files into the shared Pictures folder. Null or missing files count as size 0 or as a failed
 * delete rather than throwing. saveBitmapToFile wraps saveBitmap with a name taken from the time
 * and turns IO failure into null.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;


/**
 * File sizes, deletion and saving bitmaps as PNG files under the app's storage dir.
 */
public class FileSizeUtil {

    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    /**
     * Recurses into subfolders and adds up the file lengths. A folder whose listing returns null,
     * such as an unreadable one, adds 0.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * Size of the file at path as text, e.g. "512B", "1.5K", "2.30M".
     */
    public static String getFileSizeText(String path) {
        long size = path == null ? 0 : getFileSize(new File(path));
        // Example: 1536 bytes gives 1536/1024.0 = 1.5, so "1.5K". 2411724 bytes gives about 2.30,
        // so "2.30M". Anything under 1024, including a missing file, shows as bytes.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fM", size / (1024.0 * 1024.0));
    }

    public static boolean deleteFile(File file) {
        // False when the file is absent as well as when deletion fails, so callers cannot tell
        // these two cases apart.
        return file != null && file.exists() && file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return UriUtils.getFilePath(context, uri);
    }

    /**
     * Saves as PNG in the shared Pictures dir and returns the file's path.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs is only tried when the folder is missing, and a failed creation stops here before
        // any write.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // An existing file of the same name is overwritten.
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Saves under a name made from the current time; null when writing fails.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        try {
            // The name is the current time in milliseconds plus ".png". The context argument is
            // not used.
            return new File(saveBitmap(bitmap, System.currentTimeMillis() + ".png"));
        } catch (IOException e) {
            return null;
        }
    }
}
