/*
 * Gives a page the signed-in game user's id and token through a bridge url. The callback name
 * comes from the url's query. Both values are read from the KwaiUserDispatcher singleton at the
 * moment of the call, put into one JSONObject and handed to evaluateJavascript with a weak
 * reference to the page.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.plugins.router.KwaiUserDispatcher;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsbridge://getGameUID?callback=fn: calls fn({"gameId": ..., "gameToken": ...}) for the signed-in
 * user.
 */
public class GetGameUIDBridge extends BaseJSBridge {
  private static final String COMMAND = "getGameUID";

  @Override public String getBridgeCommand() {
    return COMMAND;
  }

  @Override public void executeIFrameJS(BaseWebView webView, String url) {
    String callback = Uri.parse(url).getQueryParameter("callback");
    // No callback name or no WebView means no answer.
    if (TextUtils.isEmpty(callback) || webView.getWebView() == null) {
      return;
    }
    JSONObject result = new JSONObject();
    try {
      result.put("gameId", KwaiUserDispatcher.getInstance().getGameId());
      result.put("gameToken", KwaiUserDispatcher.getInstance().getGameToken());
    } catch (JSONException e) {
      return;
    }
    evaluateJavascript(new WeakReference<>(webView.getWebView()), callback, result, null);
  }
}
