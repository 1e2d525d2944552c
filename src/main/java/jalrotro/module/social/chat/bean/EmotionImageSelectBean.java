/*
 * Holds one selected emotion image and produces the string used to search with it.
 * getSearchImgString picks emotionUrl first. Failing that, it loads the local URI through
 * getBitmapFormUri, a two-pass downscaling decode, and getBitmapStrBase64 turns the bitmap into
 * JPEG Base64, which is cached in bitmapBase64String. When there is neither a URL nor a URI, it
 * falls back to emotionId.
 */
package jalrotro.module.social.chat.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import app.util.AppState;
import app.logging.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class EmotionImageSelectBean implements Serializable {

    public String emotionUrl;
    public String emotionId;
    public String localImagePath;
    public String localImageUriPath;
    private String bitmapBase64String = "";

    /**
     * Decodes twice: first only the bounds, then the pixels with a sample size. The stream is
     * reopened because the first decode consumes it.
     */
    public static Bitmap getBitmapFormUri(Context ac, Uri uri) throws IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // An outWidth or outHeight of -1 means the bounds pass could not decode the image, so null
        // is returned.
        if ((originalWidth == -1) || (originalHeight == -1)) {
            return null;
        }
        float hh = 150f;//目标高度
        float ww = 150f;//目标宽度
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // The longer side is divided by 150, truncated. For example, 1000x600 gives be 6, while
        // 100x80 keeps 1; a square image takes the width branch.
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = ac.getContentResolver().openInputStream(uri);

        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    /**
     * Starts at JPEG quality 100 and recompresses with quality lowered in steps of 5 until the
     * Base64 text is at most 40000 characters. NO_WRAP keeps the text free of line breaks.
     */
    private String getBitmapStrBase64(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();

        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bStream);
        byte[] bytes = bStream.toByteArray();

        // Stored in the field so that later getSearchImgString calls return it without decoding
        // again.
        bitmapBase64String = Base64.encodeToString(bytes, Base64.NO_WRAP);
        while (bitmapBase64String.length() > 40000) {
            bStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bStream);
            quality -= 5;
            bytes = bStream.toByteArray();
            bitmapBase64String = Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
        return bitmapBase64String;
    }

    /**
     * Returns "" when decoding the local URI throws; the exception is logged.
     */
    public String getSearchImgString() {
        if (!TextUtils.isEmpty(emotionUrl)) {
            return emotionUrl;
        }
        if (!TextUtils.isEmpty(localImageUriPath)) {
            if (!TextUtils.isEmpty(bitmapBase64String)) {
                return bitmapBase64String;
            }
            Uri localUri = Uri.parse(localImageUriPath);
            try {
                Bitmap bitmap = getBitmapFormUri(AppState.getApplication(), localUri);
                return getBitmapStrBase64(bitmap);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        } else {
            return emotionId;
        }
        return "";
    }
}
