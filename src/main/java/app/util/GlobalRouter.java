/*
 * Opens the news detail page through ARouter, building a FetchNewsItem from the given JSON and
 * choosing the extras by the item's tags.
 */
package app.util;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONObject;

import jalrotro.component.common.bean.FetchNewsItem;

import app.logging.AppLog;

/**
 * 全局跳转管理
 */
public class GlobalRouter {

    public static void openNewsDetail(JSONObject object) {
        try {
            FetchNewsItem newsItem = new FetchNewsItem(object);
            String tags = object.optString("tags");
            // Items tagged "新品推荐" also get the fixed title "锦衣详情" and the WebViewBackDisable flag,
            // while every other item gets only the news item and show_share; both go to the same
            // route.
            if ("新品推荐".equals(tags)) {
                ARouter.getInstance()
                        .build("/news/NewsDetailWeb")
                        .withSerializable("ExtraFetchNewsItem", newsItem)
                        .withString("force_title", "锦衣详情")
                        .withBoolean("show_share", true)
                        .withBoolean("WebViewBackDisable", true)
                        .navigation();
            } else {
                ARouter.getInstance()
                        .build("/news/NewsDetailWeb")
                        .withSerializable("ExtraFetchNewsItem", newsItem)
                        .withBoolean( "show_share", true)
                        .navigation();
            }
        } catch (Exception e) {
            // Any exception from building the FetchNewsItem or from navigation is logged, and the
            // page is not opened.
            AppLog.logErrorTrace("GlobalRouter", e);
        }
    }
}
