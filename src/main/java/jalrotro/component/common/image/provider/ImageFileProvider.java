package jalrotro.component.common.image.provider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 图片文件的 content:// 地址提供者，供相机、裁剪和系统选择器读写本应用的文件
 */
public class ImageFileProvider extends FileProvider {

    public static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".image.provider", file);
    }
}
