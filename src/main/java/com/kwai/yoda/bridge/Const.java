/*
 * String constants for the JavaScript bridge: the asset name of the injected script, the url
 * format for running script, the names of the ready and api-list functions, and the log format for
 * bridge invocations.
 */
package com.kwai.yoda.bridge;

/**
 * 桥接常量
 */
public interface Const {

  /**
   * Asset with the page-side bridge script, injected once the page has started loading.
   */
  String JAVASCRIPT_FILE_NAME = "yoda_bridge.js";

  /**
   * Used with String.format. For example, "f()" becomes "javascript:f()".
   */
  String JAVA_SCRIPT_PROTOCOL = "javascript:%s";

  /**
   * The script calls this function when it has set itself up.
   */
  String BRIDGE_JAVA_SCRIPT_INJECTED = "setBridgeReady";

  /**
   * tool.getApiList is allowed for every page, so a page can learn what it may call.
   */
  String BRIDGE_JAVA_SCRIPT_API_LIST = "getApiList";

  /**
   * The four placeholders are filled in the order namespace, function, params, callback.
   */
  String INVOKE_CALLED_STRING_FORMAT = "invoke: namespace = %s, function = %s, params = %s, callback = %s";
}
