/*
 * Pairs a bridge action name with the handler that answers it.
 */
package app.web.api;

import com.netease.jsbridge.BridgeHandler;

public interface JsHandler {
    BridgeHandler getHandler();

    String getActionName();
}
