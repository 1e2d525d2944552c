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
    public static String encode(String str) {
        return encodeWith(str, "UTF-8");
    }

    /**
     * Returns null when str is null or the charset name str2 is not supported.
     */
    public static String encodeWith(String str, String str2) {
        String str3 = null;
        if (str != null) {
            try {
                str3 = URLEncoder.encode(str, str2);
            } catch (UnsupportedEncodingException e) {
            }
        }
        return str3;
    }

    public static void openUrl(Context context, String str) {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (!str.matches("((?i:https?)://|(?i:www)\\.|(?i:ftp)://)([\\w-]+\\.)+[\\w-]+(/[a-zA-Z0-9- ./?%&=_!@#$^+:<>]*)?")) {
            str = "http://" + str;
        }
        try {
            intent.setData(Uri.parse(str));
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Only checks that java.net.URL accepts the string; an empty or null string is rejected up
     * front.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        try {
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
