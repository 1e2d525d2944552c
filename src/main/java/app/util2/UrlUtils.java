/*
 * Static helpers for URL text: encoding strings for URLs, opening a link in a viewer activity, and
 * two checks on URL shape.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.logging.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class UrlUtils {
    public static String encode(String text) {
        // Uses UTF-8, which is always supported, so the result is null only for null text.
        return encodeWith(text, "UTF-8");
    }

    /**
     * Returns null when text is null or the charset name charsetName is not supported.
     */
    public static String encodeWith(String text, String charsetName) {
        String encoded = null;
        if (text != null) {
            try {
                // URLEncoder turns spaces into plus signs, so "a b" becomes "a+b".
                encoded = URLEncoder.encode(text, charsetName);
            } catch (UnsupportedEncodingException e) {
            }
        }
        return encoded;
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!url.matches("((?i:https?)://|(?i:www)\\.|(?i:ftp)://)([\\w-]+\\.)+[\\w-]+(/[a-zA-Z0-9- ./?%&=_!@#$^+:<>]*)?")) {
            url = "http://" + url;
        }
        try {
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures, such as no app able to handle the link, are logged instead of thrown.
            AppLog.logException(e);
        }
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        try {
            // Only checks that java.net.URL can parse the text, which needs a known protocol; no
            // connection is made.
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    public static boolean isHttpOrHttps(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
