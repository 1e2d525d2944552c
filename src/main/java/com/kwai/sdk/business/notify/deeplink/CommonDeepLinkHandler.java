/*
 * Handles links whose host is common by opening a page through TouchEventManager.
 */
package com.kwai.sdk.business.notify.deeplink;

import com.kwai.sdk.business.notify.TouchEventManager;
import com.kwai.sdk.combus.util.KwaiUtils;

import java.util.Map;

/**
 * host 为 common 的链接打开一个页面，参数 type（页面类型，默认2网页）、title、url
 */
public class CommonDeepLinkHandler implements DeepLinkHandler {

    @Override
    public String getHost() {
        return "common";
    }

    @Override
    public void handle(DeepLinkInfo info) {
        Map<String, String> params = info.getParams();
        if (params == null) {
            return;
        }
        // A missing or non-numeric type falls back to 2, and a missing title or url is passed on
        // as null.
        TouchEventManager.getInstance().openPage(KwaiUtils.parseIntOr(params.get("type"), 2),
                params.get("title"), params.get("url"));
    }
}
