/*
 * Lets the page pick a gallery image and upload it. handle stores the request URI and launches the
 * picker. The host later passes the chosen image to onActivityResult, which sends a "started"
 * reply and hands the file to an UploadTask on a background thread. requestUri alone links the two
 * calls, so a newer handle call replaces the callback of one still pending.
 */
package com.kwai.sdk.combus.web.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.FileUploadUtil;
import com.kwai.sdk.combus.util.IOUtils;
import com.kwai.sdk.combus.util.PermissionUtil;
import com.kwai.sdk.combus.web.BaseWebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class UploadBridge extends JsBridge {
  private static AtomicInteger requestCodes = new AtomicInteger(1000);

  /**
   * Set once at class load, so REQUEST_CODE is 1000.
   */
  public static final int REQUEST_CODE = requestCodes.getAndIncrement();

  private Uri requestUri ;

  @Override public void handle (final BaseWebView view, String url) {
    // Stored before the Activity and permission checks, so it is replaced even when the picker is
    // never shown.
    this.requestUri = Uri.parse(url);

    if (view.getContext() instanceof Activity) {
      Activity activity = (Activity) view.getContext();

      // Without storage permission the picker is not opened. On Android 6.0 and later a request
      // with code 10002 is made, and nothing here reopens the picker after it is granted.
      if (!PermissionUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          PermissionUtil.requestPermissions(10002, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
        return;
      }

      Intent i = new Intent(Intent.ACTION_PICK);
      i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

      activity.startActivityForResult(i, REQUEST_CODE);
    }
  }

  @Override
  public void onActivityResult(WebView webView, Context ctx, int reqCode, int resultCode, Intent data) {
    // A cancelled pick, a different request code, a result with no image URI, or no earlier handle
    // call is ignored.
    if (resultCode == Activity.RESULT_OK && reqCode == REQUEST_CODE && data.getData() != null && requestUri != null) {
      final WeakReference<WebView> webViewRef = new WeakReference<>(webView);

      Uri imageUri = data.getData();

      try {
        File file = new File(IOUtils.parseFilePath(ctx, imageUri));

        try {
          JSONObject json = new JSONObject ();
          // Result 2 tells the page the upload has begun; the final reply follows through the same
          // callback.
          json.put("result", 2);
          callJs(webViewRef, requestUri.getQueryParameter("callback"), json, null);
        } catch (Exception e) {
          Logger2.e ("UploadBridge", e.getMessage ());
        }

        String ratio = requestUri.getQueryParameter("scale");
        // Turns a fraction into a percentage: "0.5" gives 50, and a missing or empty value gives
        // 80. A non-numeric value throws, which skips the upload after the started reply was
        // already sent.
        int scale = !TextUtils.isEmpty(ratio) ? ((int)(Float.valueOf(ratio) * 100)) : 80;

        uploadFile(file, scale, new FileUploadUtil.UploadCallback() {
          @Override
          public void onComplete(String key, String token) {
            try {
              JSONObject json = new JSONObject ();
              json.put("result", 1);
              // The page receives key and token joined with no separator.
              json.put("fileUrl", key + token);
              callJs(webViewRef, requestUri.getQueryParameter("callback"), json, null);
            } catch (Exception e) {
              Logger2.e ("UploadBridge", e.getMessage ());
            }
          }

          @Override
          public void onError(int code, String msg) {
            try {
              JSONObject json = new JSONObject ();
              json.put("result", code);
              json.put("error_msg", msg);
              callJs(webViewRef, requestUri.getQueryParameter("callback"), json, null);
            } catch (Exception e) {
              Logger2.e ("UploadBridge", e.getMessage ());
            }
          }
        });
      } catch (Exception e) {
        Logger2.e ("UploadBridge", e.getMessage ());
      }
    }
  }

  private void uploadFile(File file, int ratio, FileUploadUtil.UploadCallback callback) {
    GlobalData2.runOnBackground(new UploadTask(this, file, ratio, callback));
  }

  @Override
  public String getName() {
    return "upload";
  }
}
