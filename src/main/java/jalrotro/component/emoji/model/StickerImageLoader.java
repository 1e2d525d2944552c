/*
 * Produces small sticker thumbnails and caches them under a key built from the category, the
 * picture and the size. loadThumbnail checks BmpExternalCache first; on a miss,
 * getStickerThumbnail finds the category through StickerManager. It then decodes from assets for
 * built-in names or from sticker storage otherwise, and resize shrinks the bitmap by a factor of
 * 1, 2 or 4. Animated categories prefer a PNG from a thumbnail subfolder.
 */
package jalrotro.component.emoji.model;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import app.logging.AppLog;
import app.gif.GifDecoder;

import java.io.IOException;
import java.io.InputStream;

import jalrotro.component.emoji.util.BmpExternalCache;
import jalrotro.component.emoji.util.DependentUtils;

/**
 * 贴纸加载类
 */
public class StickerImageLoader {

    /**
     * The target maximum width passed to resize, also appended to the cache key.
     */
    private static final int thumbSize = 100;

    /**
     * 获取缩略图
     */
    private Bitmap getStickerThumbnail(Context context, String categoryName, String pic) {
        StickerCategory sticker = StickerManager.getInstance().getCategory(categoryName);
        if (sticker == null) {
            return null;
        }

        // For animated categories a non-PNG name such as "smile.gif" is rebuilt from its
        // no-extension form plus ".png" to match the thumbnail files.
        String newFileName = pic;
        if (sticker.thumbnail() && !pic.endsWith(".png")) {
            String fileNameNotEx = DependentUtils.getFileNameNoEx(pic);
            newFileName = fileNameNotEx + ".png";
        }

        Bitmap bmp = null;
        // The asset branch is chosen by StickerHelper.isSystem on the category name, not by the
        // category's own system flag.
        if (StickerHelper.isSystem(categoryName)) {
            StringBuilder sbPath = new StringBuilder("sticker/");
            sbPath.append(sticker.getName()).append("/");
            if (sticker.thumbnail()) {
                sbPath.append("thumbnail/");
            }
            sbPath.append(newFileName);
            bmp = loadAsAsset(context, sbPath.toString());
        } else {
            String localPath = null;
            if (sticker.thumbnail()) {
                localPath = DependentUtils.getReadPath(sticker.getName() + "/thumbnail/" + newFileName, DependentUtils.StorageType.Sticker);
            }

            // Falls back to the original picture under the category folder when the category is
            // not animated or no thumbnail path was resolved.
            if (TextUtils.isEmpty(localPath)) {
                localPath = DependentUtils.getReadPath(sticker.getName() + "/" + pic, DependentUtils.StorageType.Sticker);
            }

            bmp = loadAsLocal(localPath);
        }

        return resize(bmp, thumbSize);
    }

    /**
     * 加载asset path
     */
    private Bitmap loadAsAsset(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        try {
            Bitmap bmp = null;
            // GIF assets are opened through a file descriptor for GifDecoder, and other assets are
            // decoded by BitmapFactory from a stream.
            if (path.endsWith(".gif")) {
                AssetFileDescriptor afd = assetManager.openFd(path);
                GifDecoder decoder = new GifDecoder(afd);
                bmp = decoder.decodeBitmap();
                decoder.release();
            } else {
                InputStream input = assetManager.open(path);
                bmp = BitmapFactory.decodeStream(input);
            }

            return bmp;
        } catch (IOException e) {
            AppLog.logError("StickerImageLoader", e.toString());
        }

        return null;
    }

    /**
     * 加载文件路径
     */
    private Bitmap loadAsLocal(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // GifDecoder is tried first. If it throws IOException, BitmapFactory decodes the file
        // instead, and that is the path a non-GIF file takes.
        try {
            GifDecoder decoder = new GifDecoder(path);
            Bitmap bmp = decoder.decodeBitmap();
            decoder.release();
            return bmp;
        } catch (IOException e) {
            return BitmapFactory.decodeFile(path);
        }
    }
    
    
    private Bitmap resize(Bitmap bmp, int maxSize) {
        if (bmp == null) {
            return null;
        }

        // With maxSize 100: a width of 1000 fails 100 >= 250, so scale stays 4 and the width
        // becomes 250. A width of 400 gives scale 2 and 200, and a width of 120 gives scale 1 and
        // stays 120. The result can be wider than maxSize.
        int scale = 4;
        if (maxSize >= bmp.getWidth() / 4) {
            if (maxSize < bmp.getWidth() * 3 / 4) {
                scale = 2;
            } else {
                scale = 1;
            }
        }

        int thumbWidth = bmp.getWidth() / scale;
        int thumbHeight = bmp.getHeight() / scale;
        // Runs only when shrinking. OPTIONS_RECYCLE_INPUT recycles the source bitmap, so the
        // original must not be used after this.
        if (thumbWidth < bmp.getWidth() || thumbHeight < bmp.getHeight()) {
            bmp = ThumbnailUtils.extractThumbnail(bmp, thumbWidth, thumbHeight,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bmp;
    }
    
    /**
     * 加载贴纸的缩略图（限定最大尺寸）
     */
    public Bitmap loadThumbnail(Context context, String category, String pic) {
        // Category "xxy" and picture "a.gif" give the key "sticker_xxy_a.gif100". A null result is
        // also handed to saveBitmap.
        String cacheKey = "sticker_" + category + '_' + pic + thumbSize;
        Bitmap bmp = BmpExternalCache.loadBitmap(cacheKey);
        if (bmp == null) {
            bmp = getStickerThumbnail(context, category, pic);
            BmpExternalCache.saveBitmap(cacheKey, bmp);
        }

        return bmp;
    }
}
