/*
 * Bridge handler that posts UserCenterCloseEvent when called. The param is only logged, and the
 * presenter finishes the activity when its view context is one.
 */
package com.kwai.sdk.subbus.account.webhandler;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.web.BaseWebView;
import com.kwai.sdk.combus.web.bridge.JsBridge;
import com.kwai.sdk.subbus.account.event.UserCenterCloseEvent;

public class UserCenterCloseHandler extends JsBridge {

    @Override
    public void handle(BaseWebView webView, String param) {
        Logger2.d("usercenterclose", "url : " + param);
        //用于关闭当前用户中心页面的回调
        RxBus.INSTANCE.post(new UserCenterCloseEvent());
    }

    @Override
    public String getName() {
        return "usercenterclose";
    }
}
