/*
 * Decodes, orients, downsizes and recompresses images while keeping memory use in check.
 * compressImage drives the chain. decodeBitmapWithRotation gets a sampled bitmap through
 * decodeSampledBitmap and decodeBitmapWithRetry, which use InputStreamLoader to open the source
 * twice: once for a bounds-only pass (readImageBounds, calculateSampleSize) and once for the real
 * decode. It then rotates the bitmap by its EXIF orientation, and scaleBitmap caps the longest
 * side before the result is written as JPEG. The two methods that call open close the stream in a
 * finally block, and OutOfMemoryError is caught at several levels, so a large image ends as a null
 * bitmap or the unchanged file.
 */
package com.kwai.sdk.combus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.sdk.combus.logging.Logger2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * 图片处理工具类
 */
public class ImageUtil {
    /**
     * Number of decode attempts. After each OutOfMemoryError the sample size doubles, so a
     * starting size of 2 is retried at 4 and then at 8.
     */
    private static final int DEFAULT_TRY_LOAD_TIMES = 3;

    /**
     * 压缩图片
     */
    public static File compressImage(File imageFile, int quality) {
        // Returns null only when the file does not exist. A failed decode, a path without '.', a
        // write error or a JPEG bigger than the source all return the original file.
        if (!imageFile.exists()) {
            return null;
        }
        Bitmap bmp = null;
        FileOutputStream out = null;
        File tmpFile = null;
        try {
            try {
                // 1280*1280 = 1638400 pixels is the budget used to pick the sample size;
                // scaleBitmap then trims the longest side to 1280.
                bmp = ImageUtil.decodeBitmapWithRotation(imageFile.getAbsolutePath(), 1280 * 1280);
                if (bmp != null) {
                    bmp = scaleBitmap(bmp, 1280);
                }
            } catch (OutOfMemoryError e) {
                Logger2.info("ImageUtil", e.getMessage());
            }

            if (bmp == null) {
                return imageFile;
            }
            String compressedImagePath = imageFile.getAbsolutePath().
                    substring(0, imageFile.getAbsolutePath().lastIndexOf("."));
            // For "/a/b.png" the output file is "/a/btemp.jpg", next to the source. If the path
            // has no '.', substring throws, the exception is caught below, and the original file
            // is returned.
            tmpFile = new File(compressedImagePath + "temp.jpg");

            out = new FileOutputStream(tmpFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // The compressed copy is returned only when it is no larger than the source.
            if (tmpFile.length() <= imageFile.length()) {
                return tmpFile;
            }
        } catch (Exception e) {
            Logger2.info("ImageUtil", e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Logger2.info("ImageUtil", e.getMessage());
                }
            }
            if (bmp != null) {
                // The bitmap is recycled after writing; the returned File does not depend on it.
                bmp.recycle();
            }
        }
        return imageFile;
    }

    /**
     * Example: a 4000x3000 bitmap with maxLength 1280 has width > height, so it becomes
     * 1280x(1280*3000/4000) = 1280x960. Bitmaps already within the limit on both sides are
     * returned as the same instance.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxLength) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        if (width <= maxLength && height <= maxLength) {
            return bitmap;
        } else {
            return width > height ? ThumbnailUtils.extractThumbnail(bitmap, maxLength, (int) (maxLength * height *
                    1.0f / width)) : ThumbnailUtils.extractThumbnail(bitmap, (int) (maxLength * width * 1.0f / height),
                    maxLength);
        }
    }

    /**
     * Options for a full pixel decode with no dithering and no density scaling. inSampleSize 1
     * lets decodeBitmapWithRetry replace it with a computed value.
     */
    public static BitmapFactory.Options createDecodeOptions(Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        options.inSampleSize = 1;
        options.inScaled = false;
        return options;
    }

    public static BitmapFactory.Options defaultDecodeOptions() {
        // RGB_565 uses 2 bytes per pixel and has no alpha, half the memory of ARGB_8888.
        return createDecodeOptions(Bitmap.Config.RGB_565);
    }

    /**
     * Reopenable image source, so the same image can be read twice, first for bounds and then for
     * pixels. open uses the first source it has, in the order uri, zip entry, file path, byte
     * array, raw resource.
     */
    public static class InputStreamLoader {
        private InputStream inputStream;
        private Context context;
        private int resourceId = -1;
        private String filePath;
        private Uri uri;
        private ByteArrayInputStream byteArrayStream;
        private String zipPath;
        private ZipFile zipFile;

        public InputStreamLoader(String filePath) {
            this.filePath = filePath;
        }

        public void close() {
            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (Exception e) {
                    Logger2.info("InputStreamLoader", e.getMessage());
                }
            }

            try {
                if (this.zipFile != null) {
                    this.zipFile.close();
                }
            } catch (IOException ignored) {

            }

        }

        public InputStream open() {
            // Closing first means a second open does not leave the earlier stream open.
            this.close();

            try {
                if (uri != null) {
                    this.inputStream = this.context.getContentResolver()
                            .openInputStream(this.uri);
                } else if (zipPath != null) {
                    zipFile = new ZipFile(this.zipPath);
                    this.inputStream = this.zipFile.getInputStream(this.zipFile.getEntry(this.filePath));
                } else if (filePath != null) {
                    this.inputStream = new FileInputStream(filePath);
                } else if (this.byteArrayStream != null) {
                    // reset rewinds the byte array stream, so each open reads from the beginning
                    // again.
                    this.byteArrayStream.reset();
                    this.inputStream = this.byteArrayStream;
                } else if (this.resourceId != -1) {
                    this.inputStream = this.context.getApplicationContext().getResources().openRawResource(this.resourceId);
                }
            } catch (Exception e) {
            }

            if (this.inputStream != null && !(this.inputStream instanceof ByteArrayInputStream)) {
                // File, zip and resource streams get a 16 KB buffer; byte array streams are
                // already in memory and are left unwrapped.
                this.inputStream = new BufferedInputStream(this.inputStream, 16384);
            }

            return this.inputStream;
        }
    }

    public static Bitmap decodeSampledBitmap(String path, int maxNumber) {
        // A null or empty path returns null without any file access.
        return TextUtils.isEmpty(path) ? null : decodeBitmapWithRetry(new InputStreamLoader(path), maxNumber, defaultDecodeOptions());
    }

    public static Bitmap decodeBitmapWithRotation(String imgPath, int maxsize) {
        try {
            Bitmap bitmap = decodeSampledBitmap(imgPath, maxsize);
            if (bitmap == null) {
                return null;
            } else {
                int rotation = 0;
                try {
                    // A missing or unreadable EXIF tag leaves rotation at 0.
                    rotation = (int) exifOrientationToDegrees(new ExifInterface(imgPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                } catch (Exception e) {
                    Logger2.info("ImageUtil", e.getMessage());
                }

                Matrix matrix = new Matrix();
                matrix.postRotate((float) rotation);
                Bitmap rotatedbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // With rotation 0, createBitmap may return the same instance. The source is
                // recycled only when a new bitmap was made; otherwise the bitmap about to be
                // returned would be recycled.
                if (rotatedbitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = rotatedbitmap;
                }

                return bitmap;
            }
        } catch (OutOfMemoryError e) {
            Logger2.info("ImageUtil", "decode file out of memory");
            return null;
        }
    }

    public static Bitmap decodeBitmapWithRetry(InputStreamLoader inputStreamLoader,
                                               int maxnumber, BitmapFactory.Options options) {
        int tryTimes = DEFAULT_TRY_LOAD_TIMES;

        // A sample size is computed only when the caller has not already asked for more than 1.
        if (options.inSampleSize <= 1) {
            options.inSampleSize = calculateSampleSize(inputStreamLoader, maxnumber);
        }
        Bitmap bitmap = null;
        InputStream inputStream;
        while (tryTimes-- > 0) {
            try {
                inputStream = inputStreamLoader.open();
                // An undecodable stream makes decodeStream return null, which ends the loop with a
                // null result and no retry.
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                break;
            } catch (OutOfMemoryError error) {
                Logger2.error("ImageUtil", "getBitmap out of memory, try to GC");
                Runtime.getRuntime().gc();
                // Doubling the sample size quarters the pixel count of the next attempt.
                options.inSampleSize *= 2;
                Logger2.error("ImageUtil", "getBitmap try to increase sample size to " + options.inSampleSize);
            } catch (Exception e) {
                Logger2.info("ImageUtil", e.getMessage());
                break;
            } finally {
                // Runs after every attempt, including the one that breaks out, so each reopened
                // stream is closed.
                inputStreamLoader.close();
            }
        }
        return bitmap;
    }

    /**
     * Picks the largest power of two not above sqrt(pixels / maxnumber). Example: 4000x3000 with
     * 1638400 gives sqrt(7.32) ≈ 2.71; 2 fits and 4 does not, so the result is 2 and the decode is
     * 2000x1500, which can still exceed the budget by up to four times.
     */
    public static int calculateSampleSize(InputStreamLoader inputStreamLoader, int maxnumber) {

        int simpleSize = 1;
        BitmapFactory.Options options = readImageBounds(inputStreamLoader);

        double decodeNumber = Math.sqrt(
                (double) options.outWidth * options.outHeight / (double) maxnumber);

        while (simpleSize * 2 <= decodeNumber) {
            simpleSize <<= 1;
        }
        return simpleSize;
    }

    public static BitmapFactory.Options readImageBounds(InputStreamLoader inputStreamLoader) {
        InputStream inputStream = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // Bounds-only mode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            inputStream = inputStreamLoader.open();
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            Logger2.info("ImageUtil", e.getMessage());
        } finally {
            inputStreamLoader.close();
        }
        return options;
    }

    public static float exifOrientationToDegrees(int orientation) {
        // Only the three plain rotations map to degrees; flipped, transposed and unknown
        // orientations give 0.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90.0f;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180.0f;
        } else {
            return orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270.0f : 0.0f;
        }
    }

}
