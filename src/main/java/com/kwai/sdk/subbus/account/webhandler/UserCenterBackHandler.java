/*
 * Bridge handler that posts UserCenterBackEvent whenever a web page calls it. The param is only
 * logged, and the presenter reacts by hiding the panel content.
 */
package com.kwai.sdk.subbus.account.webhandler;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.web.BaseWebView;
import com.kwai.sdk.combus.web.bridge.JsBridge;
import com.kwai.sdk.subbus.account.event.UserCenterBackEvent;

public class UserCenterBackHandler extends JsBridge {

    @Override
    public void handle(BaseWebView webView, String param) {
        Logger2.d("userCenterBack", "url : " + param);
        //用于用户中心页面返回的事件
        RxBus.INSTANCE.post(new UserCenterBackEvent());
    }

    @Override
    public String getName() {
        return "userCenterBack";
    }
}
