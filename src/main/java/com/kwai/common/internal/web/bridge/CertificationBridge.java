/*
 * Handles the "certification" bridge command by reading game_id and game_token from the bridge
 * URL's query string. It logs and stops when either is empty, and otherwise URL-decodes both
 * values.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;

import java.net.URLDecoder;

/**
 * 实名认证弹窗
 */
public class CertificationBridge extends BaseJSBridge {

  /**
   * Command name this bridge answers to; it is also the log tag for its error messages.
   */
  public static final String COMMAND = "certification";

  @Override public String getBridgeCommand() {
    return COMMAND;
  }

  @Override public void executeIFrameJS(BaseWebView webView, String url) {
    Uri uri = Uri.parse(url);
    String gameId = uri.getQueryParameter("game_id");
    String gameToken = uri.getQueryParameter("game_token");
    // Uri.getQueryParameter gives null when the key is absent, and TextUtils.isEmpty treats null
    // and "" alike, so both cases log and return here.
    if (TextUtils.isEmpty(gameId)) {
      Flog.e(COMMAND, "gameId from url is empty");

      if (TextUtils.isEmpty(gameId)) {
        Flog.e(COMMAND, "gameId in userDispatcher is empty");
        return;
      }
    }

    if (TextUtils.isEmpty(gameToken)) {
      Flog.e(COMMAND, "gameToken from url is empty");

      if (TextUtils.isEmpty(gameToken)) {
        Flog.e(COMMAND, "gameToken in userDispatcher is empty");
        return;
      }
    }
    gameId = URLDecoder.decode(gameId);
    gameToken = URLDecoder.decode(gameToken);

  }
}
