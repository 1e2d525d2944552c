/*
 * Bridge handler that reads the title query parameter from the call's URI and posts it as a
 * SetTitleEvent, which the presenter shows through setLandSubtitle.
 */
package com.kwai.sdk.subbus.account.webhandler;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.web.BaseWebView;
import com.kwai.sdk.combus.web.bridge.JsBridge;
import com.kwai.sdk.subbus.account.event.SetTitleEvent;

public class SetTitleHandler extends JsBridge {

    @Override
    public void handle(BaseWebView webView, String param) {
        Logger2.d("setTitle", "url : " + param);
        try {
            Uri uri = Uri.parse(param);
            // A missing or empty title posts nothing, and parse errors are caught and logged.
            // Example: a param ending in ?title=Help posts SetTitleEvent("Help").
            String title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(title)) {
                RxBus.INSTANCE.post(new SetTitleEvent(title));
            }
        } catch (Exception e) {
            Logger2.e("setTitle", e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "setTitle";
    }
}
