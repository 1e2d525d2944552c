/*
 * Resolves content, document and file URIs to filesystem paths and picks a storage directory for
 * the app. getFilePath uses getDocumentPath on API 19 and later and getContentPath before that.
 * Query-based paths end in getDataColumn, which reads the _data column of the first row a
 * ContentResolver query returns. Every resolver returns null when the URI cannot be mapped.
 */
package app.util2;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriUtils {

    /**
     * Queries only _data. Any exception is swallowed and gives null, and the cursor is closed in
     * finally whether or not a row was read.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String colum = "_data";
        String[] projection = {colum};
        String path = null;
        try {
            cursor = context
                    .getContentResolver()
                    .query(uri, projection, selection, selectionArgs, null);
            // Only the first row is used; an empty result leaves path null.
            if (cursor != null && cursor.moveToFirst()) {
                int col = cursor.getColumnIndexOrThrow(colum);
                path = cursor.getString(col);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    public static String getFilePath(Context context, Uri uri) {
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = getDocumentPath(context, uri);
        } else {
            path = getContentPath(context, uri);
        }
        return path;
    }

    @TargetApi(19)
    public static String getDocumentPath(Context context, Uri uri) {
        String path = null;
        // Document URIs are matched by provider authority, and documents from any other provider
        // leave path null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Media document ids have the form type:id. Video and audio pick their own
                // collections, and every other type falls back to images. The _id selection fits
                // all three because they share that column name.
                String[] split = docId.split(":");
                String type = split[0];
                String id = split[1];
                Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(type)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = MediaStore.Images.Media._ID + "=?";
                path = getDataColumn(context,
                        mediaUri,
                        selection,
                        new String[]{id});
            } else if (isDownloadsDocument(uri)) {
                try {
                    // Download document ids must be numeric; a non-numeric id throws
                    // NumberFormatException and gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    path = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Non-document content URIs are queried directly, and file URIs return their path
            // without a query.
            path = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    public static String getContentPath(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Whether the uri belongs to the downloads documents provider
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Whether the uri belongs to the media documents provider
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Root dir for the app's own files (camera shots, downloads, stickers): external app storage,
     * else internal files when no external storage is mounted. No trailing slash.
     */
    public static String getStorageDir(Context context) {
        java.io.File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
