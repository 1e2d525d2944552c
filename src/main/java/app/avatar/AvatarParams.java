/*
 * A Glide BitmapTransformation that scales the source so it covers the whole output, multiplies
 * that by a zoom factor and centres it, which crops whatever overflows. Equality, hashCode and the
 * disk cache key are all built from the same three fields, so Glide reuses a cached result only
 * when scale, sizeX and sizeY all match.
 */
package app.avatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Size the wardrobe avatar is rendered at (sizeX by sizeY) and the zoom applied when it is shown:
 * the picture is scaled by scale around its centre and cut to the view.
 */
public class AvatarParams extends BitmapTransformation {
    private static final String ID = "app.avatar.AvatarParams";

    private float scale = 1f;
    private int sizeX = 360;
    private int sizeY = 360;

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getSizeX() {
        return sizeX;
    }

    public void setSizeX(int sizeX) {
        this.sizeX = sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public void setSizeY(int sizeY) {
        this.sizeY = sizeY;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Reuses a pooled bitmap of the requested output size, taking ARGB_8888 when the source
        // reports no config.
        Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        // The larger of the two ratios makes the picture cover the output, then scale zooms it
        // further. Example: a 200x100 source into 360x360 gives max(1.8, 3.6) = 3.6, so the drawn
        // size is 720x360; with scale 2 the factor is 7.2 and the drawn size is 1440x720.
        float fit = Math.max(outWidth / (float) toTransform.getWidth(), outHeight / (float) toTransform.getHeight()) * scale;
        Matrix matrix = new Matrix();
        matrix.setScale(fit, fit);
        // Centres the scaled picture, so the offsets are negative when it overflows. For 720x360
        // in 360x360 the shift is (-180, 0), cutting 180 pixels off each side; for 1440x720 it is
        // (-540, -180).
        matrix.postTranslate((outWidth - toTransform.getWidth() * fit) / 2f, (outHeight - toTransform.getHeight() * fit) / 2f);
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Must stay in step with hashCode and updateDiskCacheKey. A field added to one but not the
     * others would let different settings share a cache entry.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AvatarParams)) return false;
        AvatarParams other = (AvatarParams) o;
        return other.scale == scale && other.sizeX == sizeX && other.sizeY == sizeY;
    }

    @Override
    public int hashCode() {
        return (ID + scale + "_" + sizeX + "_" + sizeY).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + scale + "_" + sizeX + "_" + sizeY).getBytes(Charset.forName("UTF-8")));
    }
}
