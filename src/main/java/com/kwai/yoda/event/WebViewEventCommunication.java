/*
 * Keeps a process-wide registry of page event subscriptions: for each web view, a map from event
 * type to the set of listener ids the page gave. The add and remove calls edit the registry under
 * the instance lock. Dispatch reads a type's set under that lock, then leaves it to call into the
 * page. Each call runs on the UI thread as the formatted bridge callback with the listener id and
 * the JSON payload.
 */
package com.kwai.yoda.event;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.constants.Constant;
import com.kwai.yoda.util.GsonUtil;
import com.kwai.yoda.util.StringUtil;

import java.io.StringReader;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 页面事件: pages subscribe to event types (resume, pause, back button, pull down...); native code
 * dispatches an event to every listener the web view holds for its type.
 */
public class WebViewEventCommunication {

  private static final WebViewEventCommunication INSTANCE = new WebViewEventCommunication();

  /**
   * Weak keys let a web view's entry drop out once the view is no longer strongly reachable. The
   * inner map and set are concurrent, so dispatch can iterate them outside the lock.
   */
  private final Map<YodaBaseWebView, Map<String, Set<String>>> mListeners = new WeakHashMap<>();

  public static WebViewEventCommunication getInstance() {
    return INSTANCE;
  }

  public synchronized void addEventListener(YodaBaseWebView webView, EventParams params) {
    Map<String, Set<String>> types = mListeners.get(webView);
    if (types == null) {
      types = new ConcurrentHashMap<>();
      mListeners.put(webView, types);
    }
    Set<String> listeners = types.get(params.mType);
    if (listeners == null) {
      listeners = new CopyOnWriteArraySet<>();
      types.put(params.mType, listeners);
    }
    // Adding an id that is already in the set has no effect, so a listener is called once per
    // dispatch.
    listeners.add(params.mListener);
  }

  /**
   * Without a listener id every listener of the type goes.
   */
  public synchronized void removeEventListener(YodaBaseWebView webView, EventParams params) {
    Map<String, Set<String>> types = mListeners.get(webView);
    if (types == null) {
      return;
    }
    if (TextUtils.isEmpty(params.mListener)) {
      // Drops the whole type entry. Removing ids one by one can instead leave an empty set, which
      // dispatch checks for.
      types.remove(params.mType);
      return;
    }
    Set<String> listeners = types.get(params.mType);
    if (listeners != null) {
      listeners.remove(params.mListener);
    }
  }

  /**
   * @param data JSON text handed to each listener; empty means {}, other text goes as a string.
   */
  public void dispatchEventListener(final YodaBaseWebView webView, String type, String data) {
    Set<String> listeners;
    synchronized (this) {
      Map<String, Set<String>> types = mListeners.get(webView);
      listeners = types == null ? null : types.get(type);
    }
    if (listeners == null || listeners.isEmpty()) {
      return;
    }
    // For example, data {"a":1} goes as it is, while plain text such as hi fails isJson and is
    // turned into a JSON string by GsonUtil.toJson.
    final String json = TextUtils.isEmpty(data) ? Constant.EMPTY_JSON_OBJ : isJson(data) ? data : GsonUtil.toJson(data);
    for (final String listener : listeners) {
      // evaluateJavascript has to run on the UI thread, so each listener's callback is posted
      // there as its own task.
      Utils.runOnUiThread(() -> webView.evaluateJavascript(
          StringUtil.format(Constant.BRIDGE_JAVASCRIPT_CALLBACK_FORMAT, listener, json)));
    }
  }

  private static boolean isJson(String data) {
    try {
      JsonReader reader = new JsonReader(new StringReader(data));
      GsonUtil.getGson().getAdapter(JsonElement.class).read(reader);
      // Reading a single element is not enough: trailing text after it means the data is not one
      // JSON value, and any parse error also gives false.
      return reader.peek() == JsonToken.END_DOCUMENT;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Every web view that listens for the type gets it.
   */
  public void dispatchEventToAll(String type, String data) {
    java.util.List<YodaBaseWebView> webViews;
    synchronized (this) {
      // Copies the keys under the lock, so a registration made during dispatch cannot disturb the
      // loop. Each view is then looked up again by dispatchEventListener.
      webViews = new java.util.ArrayList<>(mListeners.keySet());
    }
    for (YodaBaseWebView webView : webViews) {
      dispatchEventListener(webView, type, data);
    }
  }
}
