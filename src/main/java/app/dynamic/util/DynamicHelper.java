/*
 * Holds two stateless helpers: HTML keyword highlighting and a pass-through to LoginHelper's login
 * check.
 */
package app.dynamic.util;

import android.content.Context;
import android.text.TextUtils;

import social.login.LoginHelper;

/**
 * Small helpers of the feed rows.
 */
public class DynamicHelper {

    /**
     * The text as HTML with every occurrence of the keyword wrapped in the format resource (one
     * %s), e.g. a coloured font tag.
     */
    public static String highlightKeyword(Context context, String text, String keyword, int formatRes) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Text and keyword are escaped alike, so the keyword matches in its escaped form and only
        // the format's markup stays raw. For example, text a<b with keyword < gives a&lt;b with
        // &lt; wrapped.
        String escaped = TextUtils.htmlEncode(text);
        if (TextUtils.isEmpty(keyword)) {
            return escaped;
        }
        String key = TextUtils.htmlEncode(keyword);
        // String.replace matches case-sensitively and wraps every occurrence.
        return escaped.replace(key, context.getString(formatRes, key));
    }

    /**
     * True when the action of the given kind may not go on because the user must log in first;
     * the login prompt is shown then.
     */
    public static boolean isRestricted(Context context, int type) {
        return LoginHelper.needLogin(context, type);
    }
}
