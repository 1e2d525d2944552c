/*
 * Shows a native dialog requested by the page and reports the user's choice to the URL's
 * "callback" function. Both "content" and "btnID" are required, while the title and confirm text
 * fall back to defaults. When "cancelBtnText" is given, a two-button dialog is shown and both
 * buttons report a status plus btnID. Otherwise a one-button tip reports only the confirm status.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowConfirmDialogBridge extends JsBridge {
  @Override
  public void handle(final BaseWebView view, String url) {
    Logger2.i("showConfirmDialog", "url : " + url);
    // The click listeners capture only this weak reference, so an open dialog does not keep the
    // WebView alive.
    final WeakReference<WebView> viewRef = new WeakReference<WebView>(view.getWebView ());
    try {
      final Uri uri = Uri.parse(url);
      final String message = uri.getQueryParameter("content");
      final String btnID = uri.getQueryParameter("btnID");
      // If either value is missing the request ends quietly, with no dialog and no callback.
      if (TextUtils.isEmpty(message) || TextUtils.isEmpty(btnID)) {
        Logger2.i("showConfirmDialog", " message is null");
        return;
      }

      // The defaults apply to empty parameters as well as missing ones, since TextUtils.isEmpty
      // covers both.
      String title = uri.getQueryParameter("title");
      if (TextUtils.isEmpty(title)) {
        title = "提示";
      }

      String confirmText = uri.getQueryParameter("confirmBtnText");
      if (TextUtils.isEmpty(confirmText)) {
        confirmText = "确认";
      }

      String cancelText = uri.getQueryParameter("cancelBtnText");
      if (TextUtils.isEmpty(cancelText)) {
        // One-button case: the reply is {"status":"confirm"} with no btnID, unlike the two-button
        // case.
        DialogUtils.showSimpleTip(title, message, confirmText, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            JSONObject json = new JSONObject();
            try {
              json.put("status", "confirm");
              callJs(viewRef, uri.getQueryParameter("callback"), json, null);
            } catch (JSONException e) {
              Logger2.e("showConfirmDialog", "callback error", e);
            }
          }
        });
      } else {
        DialogUtils.showConfirmTip(title, message, confirmText, cancelText, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            JSONObject json = new JSONObject();
            try {
              json.put("status", "confirm");
              json.put("btnID", btnID);
              callJs(viewRef, uri.getQueryParameter("callback"), json, null);
            } catch (JSONException e) {
              Logger2.e("showConfirmDialog", "callback error", e);
            }
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            JSONObject json = new JSONObject();
            try {
              // Cancel reply, for example {"status":"cancel","btnID":"b1"} when btnID is b1.
              json.put("status", "cancel");
              json.put("btnID", btnID);
              callJs(viewRef, uri.getQueryParameter("callback"), json, null);
            } catch (JSONException e) {
              Logger2.e("showConfirmDialog", "callback error", e);
            }
          }
        });
      }
    } catch (Exception e) {
      // Errors from parsing or showing the dialog end here and are only logged; JSON errors inside
      // the click listeners are handled there.
      Logger2.e ("showConfirmDialog", e.getMessage ());
    }
  }

  @Override
  public String getName() {
    return "showConfirmDialog";
  }
}
