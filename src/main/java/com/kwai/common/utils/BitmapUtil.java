/*
 * Provides static image helpers that share no state. They download and decode an image, decode a
 * file at reduced size and centre-crop it to an exact size, cut a centred circle, find a JPEG
 * quality under a byte limit, and write a JPEG file. Every helper except saveToFile returns a
 * fallback instead of throwing when it cannot do its work.
 */
package com.kwai.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具: download, thumbnails, round crops and JPEG files.
 */
public class BitmapUtil {

    /**
     * The image at the url; null when it cannot be read.
     */
    public static Bitmap getBitmapFromNet(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // Both the connect and read timeouts are 10 seconds, so a stalled server ends in null
            // instead of blocking indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null when the bytes are not an image. An error status makes
                // getInputStream throw, which also ends in null.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                // Disconnects after a failure as well as after success, so the connection is not
                // left open.
                connection.disconnect();
            }
        }
    }

    /**
     * The image scaled down to fit width x height, then cropped to fill it.
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable file or a non-positive target size gives null before any pixels are
        // decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample size while the halved image still covers the target on both sides.
        // For example, 1600x1200 to 300x300 accepts 2 (800x600) and 4 (400x300), then stops at 8
        // because 200 < 300, so the sample is 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The larger ratio makes the image cover the target. For 400x300 to 300x300 it is
        // max(0.75, 1) = 1, which keeps 400x300.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max stops rounding from leaving a side below the target, which would make the crop
        // below throw.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(width, Math.round(bitmap.getWidth() * scale)),
                Math.max(height, Math.round(bitmap.getHeight() * scale)), true);
        // Crops the centre: for 400x300 the left offset is (400 - 300) / 2 = 50 and the top offset
        // is 0.
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }

    /**
     * The largest centred circle of the image; null for none.
     */
    public static Bitmap getCircleImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // The shorter side sets the circle's size. A 300x200 image gives a 200-pixel circle taken
        // from the square at left 50, top 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle is drawn first. SRC_IN then keeps the image's pixels only inside the
        // circle, leaving the corners transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * The highest JPEG quality, in steps of 10 from 100 down to minQuality, whose file is within
     * maxBytes; minQuality when none is.
     */
    public static int getPreferQuality(Bitmap bitmap, int maxBytes, int minQuality) {
        // minQuality itself is never compressed. With minQuality 30 the tries run 100, 90 and down
        // to 40, and 30 is returned unchecked if none fits. With minQuality 35 the last try is 40,
        // and 35 is returned.
        for (int quality = 100; quality > minQuality; quality -= 10) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // For example, if quality 100 gives 350000 bytes and 90 gives 180000 with a maxBytes
            // of 200000, the answer is 90.
            if (out.size() <= maxBytes) {
                return quality;
            }
        }
        return minQuality;
    }

    public static void saveToFile(Bitmap bitmap, String path, int quality) throws IOException {
        // Overwrites any file at path. A failed open or write throws IOException to the caller,
        // and the stream is closed either way.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
