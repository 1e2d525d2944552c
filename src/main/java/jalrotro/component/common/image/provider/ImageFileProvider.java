/*
 * Hands out content URIs for the app's image files through FileProvider. It also answers a _data
 * query with a plain file path for code that reads that column; every other query goes to
 * FileProvider unchanged.
 */
package jalrotro.component.common.image.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;

/**
 * 图片文件的 content:// 地址提供者，供相机、裁剪和系统选择器读写本应用的文件
 */
public class ImageFileProvider extends FileProvider {

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the one this provider is declared with, or FileProvider rejects
        // the call.
        return getUriForFile(context, context.getPackageName() + ".image.provider", file);
    }

    /**
     * 上传前按 _data 列读取文件路径（UriUtils.getDataColumn）：唯一的 root 路径把 root/x 对应到 /x
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection != null && Arrays.asList(projection).contains("_data")) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"}, 1);
            // Drops the first five characters, "/root", so the path /root/sdcard/a.jpg gives
            // /sdcard/a.jpg.
            cursor.addRow(new Object[]{uri.getPath().substring("/root".length())});
            return cursor;
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
