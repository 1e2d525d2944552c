/*
 * Forwards an analytics event from the page to EventTracker, with "actionName" as the event name
 * and the optional "actionParams" JSON object as its parameters.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.web.BaseWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReportActionBridge2 extends JsBridge {
  @Override public void handle (BaseWebView view, String url) {
    try {
      final Uri uri = Uri.parse (url);
      String actionName = uri.getQueryParameter("actionName");
      if (!TextUtils.isEmpty (actionName)) {
        // Stays null when actionParams is absent, so the event is tracked with no parameter map
        // rather than an empty one.
        Map<String, String> params = null;
        String actionParams = uri.getQueryParameter("actionParams");
        if (actionParams != null) {
          params = new HashMap<> ();
          JSONObject jsonObject = new JSONObject (actionParams);
          for (Iterator<String> iter = jsonObject.keys (); iter.hasNext (); ) {
            String key = iter.next ();
            // optString turns every value into a string, so {"level":3} stores level as "3".
            String value = jsonObject.optString (key);
            params.put (key, value);
          }
        }
        EventTracker.trackEvent (actionName, params);
      }
    } catch (Exception e) {
      // Malformed actionParams JSON throws before trackEvent, so that event is not tracked at all.
      Logger2.e ("ReportActionBridge", e.getMessage ());
    }
  }

  @Override public String getName () {
    return "reportAction";
  }
}
