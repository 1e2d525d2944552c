/*
 * Builds directory path strings under the app's storage root, creating the forum and record
 * directories when they are requested.
 */
package app.chat.util;

import android.content.Context;

import app.util.AppState;
import app.util2.UriUtils;

import java.io.File;

public class PathUtils {

    public static String getDownloadDirFromContext(Context context) {
        // Uses the given context instead of the application object.
        return UriUtils.getStorageDir(context) + "/Download";
    }

    public static String getDownloadDir() {
        // Assumes UriUtils.getStorageDir returns a path without a trailing slash.
        return getStorageRootDir() + "/Download";
    }


    public static String getForumDir() {
        File file = new File(getStorageRootDir() + "/netease/gameservice/forum");
        if (!file.exists()) {
            // Creates any missing parent directories too; an existing directory is left as it is.
            file.mkdirs();
        }
        return getStorageRootDir() + "/netease/gameservice/forum";
    }

    public static String getRecordDir() {
        File file = new File(getStorageRootDir() + "/netease/gameservice/record");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Unlike getForumDir, this returns the File's absolute form of the path.
        return file.getAbsolutePath();
    }

    public static String getStorageRootDir() {
        return UriUtils.getStorageDir(AppState.getApplication());
    }

    public static String getUploadCacheDir(Context context) {
        // Lies inside the app's private cache directory, which Android may clear when storage runs
        // low.
        return context.getCacheDir() + "/upload";
    }

    //获得nomedia文件夹地址
    public static String getNoMediaDir() {
        // This path ends with a slash, unlike the others, and the directory is not created here.
        return PathUtils.getStorageRootDir() + "/netease/gameservice/nomedia/";
    }

}
