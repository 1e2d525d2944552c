/*
 * Shows a bridge WebView: it inflates a layout, reads the page address from the "url" argument,
 * turns on JavaScript and related settings, loads the page, then registers the user-info and
 * user-token JavaScript handlers. The webView field is set only between onViewCreated and
 * onDestroyView, which is why canGoBack and goBack check it for null and why onDestroyView tears
 * it down and clears it. The ARouter route annotation lets the fragment be created by its path.
 */
package app.ui.immersion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.logging.AppLog;
import app.web.api.JsHandler;
import app.web.handler.UserInfoJsHandler;
import app.web.handler.UserTokenJsHandler;

import jalrotro.component.common.R;
import jalrotro.component.common.web.BridgeWebViewEx;

@Route(path = "/web/BridgeWebViewFragment")
public class WebViewFragment extends Fragment {

    // Widgets.
    public BridgeWebViewEx webView;

    public boolean canGoBack() {
        // Returns false before the view is created or after it is destroyed, so a host can ask
        // safely on any back press.
        if (webView == null) {
            return false;
        }

        return webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    // ============================================================
    // LOGIC: on create/destroy, etc.

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bridge_webview, container, false);
    }

    @Override
    public void onDestroyView() {
        // Teardown runs in a fixed order: stop loading, turn off JavaScript so page scripts cannot
        // act during teardown, clear history and child views, then destroy. The field is nulled
        // last so later calls see no view.
        super.onDestroyView();

        AppLog.logDebugScoped("BridgeWebViewFragment","onDestroyView");

        if(webView !=null){
            try {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            } catch(Exception e) {
                // Because the null assignment is the last step in the try, a failure anywhere in
                // teardown leaves the field still pointing at the partly torn-down view.
                AppLog.logErrorTrace("BridgeWebViewFragment",e);
            }
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        AppLog.logDebugScoped("BridgeWebViewFragment","onViewCreated");

        // Get url from arguments.
        String url = getArguments().getString("url");
        AppLog.logDebugScoped("BridgeWebViewFragment","url : " + url);

        // Set widgets.
        webView = (BridgeWebViewEx)view.findViewById(R.id.webView);

        // Settings are applied before loadUrl so that the first page already loads with JavaScript
        // and DOM storage enabled.
        configureWebSettings();

        // Load url resource.
        webView.loadUrl(url);

        // Both this method and configureWebSettings dereference webView, so they must run after
        // findViewById has assigned it.
        registerBridgeHandlers();
    }


    // ============================================================
    // LOGIC: layout configuration

    /**
     * Configure webview.
     */
    public final void configureWebSettings() {
        // Reads webView directly, so this must only be called after onViewCreated has set the
        // field.
        WebSettings webSettings = webView.getSettings();

        // Built-in zoom is on while zoom support is off and the on-screen controls are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        // Pinning text zoom at 100 percent keeps the system font-size setting from rescaling page
        // text.
        webSettings.setTextZoom(100);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDisplayZoomControls(false);
    }

    public final void registerBridgeHandlers(){
        // 登录信息
        JsHandler userInfo = new UserInfoJsHandler(null);
        webView.registerJsHandler(userInfo.getActionName(),userInfo.getHandler());

        JsHandler userToken = new UserTokenJsHandler(null);
        webView.registerJsHandler(userToken.getActionName(),userToken.getHandler());
    }

}
