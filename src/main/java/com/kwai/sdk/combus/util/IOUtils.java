/*
 * Stream and file helpers. They close resources without throwing, look up a MIME type from a path,
 * resolve a file or content Uri to a disk path, and copy a video into the public Movies folder and
 * register it with the media scanner. Every failure is turned into a fallback value or false
 * instead of an exception.
 */
package com.kwai.sdk.combus.util;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件与流的常用操作
 */
public class IOUtils {
    public static final Charset US_ASCII = Charset.forName("US-ASCII");

    /**
     * Any exception thrown by close() is swallowed, so it is safe to call from finally blocks. A
     * null argument is skipped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 按扩展名取MIME类型，未知时为 application/octet-stream
     */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // Lowercased because MimeTypeMap keys are lowercase, so "clip.MP4" still resolves. A path
        // with no extension gives "", which finds no type and falls back to octet-stream.
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * content:// 或 file:// 地址对应的本地文件路径
     */
    public static String parseFilePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        // If no provider answers, if no row is found, or if the DATA column is null, the result
        // falls back to the Uri's own path.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            if (cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } finally {
            cursor.close();
        }
        return uri.getPath();
    }

    /**
     * 把视频复制到相册（Movies）并登记到媒体库
     */
    public static boolean saveVideoToAlbum(Context context, File videoFile) {
        if (videoFile == null || !videoFile.exists()) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Fails if the Movies folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // Keeps the source file name, so an existing file with that name in Movies is overwritten.
        File target = new File(dir, videoFile.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(videoFile);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // Copies 8 KB at a time until read returns -1 at end of stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // Runs only after both streams are closed, so the scanner sees the complete file. The scan
        // runs asynchronously and true is returned without waiting for it.
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()},
                new String[]{getMimeType(target.getAbsolutePath())}, null);
        return true;
    }
}
