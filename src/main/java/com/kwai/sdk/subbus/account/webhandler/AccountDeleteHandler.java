/*
 * Bridge handler that, when a web page calls it, forces a logout through CallbackManager. It then
 * posts AccountDeleteEvent, which UserCenterPresenter turns into view.onAccountDeleted(true).
 */
package com.kwai.sdk.subbus.account.webhandler;

import android.net.Uri;

import com.kwai.sdk.callback.CallbackManager;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.web.BaseWebView;
import com.kwai.sdk.combus.web.bridge.JsBridge;
import com.kwai.sdk.subbus.account.event.AccountDeleteEvent;

public class AccountDeleteHandler extends JsBridge {

    @Override
    public void handle(BaseWebView webView, String param) {
        Logger2.d("accountDelete", " url : " + param);
        //用于处理账号删除的自定义回调
        Uri uri = Uri.parse(param);
        CallbackManager.getInstance().forceLogout();
        RxBus.INSTANCE.post(new AccountDeleteEvent());
    }

    @Override
    public String getName() {
        // The name under which this handler is known to the bridge.
        return "accountDelete";
    }
}
