/*
 * Static helpers that delegate to AccountUtil and NetworkTypeUtil. isSwipeEnabled does not use its
 * context argument.
 */
package app.list;

import android.content.Context;

import app.chat.util.AccountUtil;
import app.net.util.NetworkTypeUtil;

public class ListUtils {
    public static boolean isSwipeEnabled(Context context) {
        return AccountUtil.isLoggedInLegacy(false);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkTypeUtil.isNetworkConnected(context);
    }
}
