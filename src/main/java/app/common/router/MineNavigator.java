/*
 * Tries the handlers in a fixed order and stops at the first one that takes the link, so a link
 * that WebUriHandler claims never reaches the http check or ARouter. An empty link does nothing.
 */
package app.common.router;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import app.logging.AppLog;
import app.web.util.WebUriHandler;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 打开"我的"页面菜单项的链接：app 内链接（negs:// 等）交给 WebUriHandler，http(s) 地址用网页打开，
 * 其余当作路由路径，params 中的键值作为字符串参数传入。
 */
public class MineNavigator {

    public static void navigateToItem(Activity activity, String itemName, String itemLink, String params) {
        AppLog.logDebugScoped("MineNavigator", "navigateToItem : " + itemName + ", " + itemLink);
        if (TextUtils.isEmpty(itemLink)) {
            return;
        }
        if (WebUriHandler.handleUrl(activity, itemLink)) {
            return;
        }
        if (itemLink.startsWith("http://") || itemLink.startsWith("https://")) {
            // The item name is passed as force_title, so the web page shows the menu label as its
            // title.
            ARouter.getInstance().build("/common/Web").withString("url", itemLink).withString("force_title", itemName).navigation(activity);
            return;
        }
        // Whatever is left is used as an ARouter path unchanged.
        Postcard postcard = ARouter.getInstance().build(itemLink);
        // Each JSON value is passed as its string form through optString, so {"id":5} becomes the
        // extra id = "5". Malformed params are logged, and the navigation still happens without
        // extras.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    postcard.withString(key, json.optString(key));
                }
            } catch (Exception e) {
                AppLog.logErrorTrace("MineNavigator", e);
            }
        }
        postcard.navigation(activity);
    }
}
