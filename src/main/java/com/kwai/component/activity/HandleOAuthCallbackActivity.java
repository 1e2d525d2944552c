/*
 * Hosts an activity that does no OAuth work itself. Each intent it receives is passed, together
 * with the activity, to the callback last set through setOAuthCallback, whether the intent comes
 * at creation or later through onNewIntent. Until a callback is set, or after null is set, the
 * EMPTY callback logs an error and finishes the activity.
 */
package com.kwai.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class HandleOAuthCallbackActivity extends Activity {

  public static final String TAG = "OAuthCallbackAct";

  public interface OAuthCallback {

    void handlerIntent(final Activity that, Intent intent);

    OAuthCallback EMPTY = new OAuthCallback() {
      @Override public void handlerIntent(Activity that, Intent intent) {
        Log.e(TAG, "handlerIntent EMPTY");
        that.finish();
      }
    };
  }

  public static OAuthCallback sOAuthCallback = OAuthCallback.EMPTY;
  public static void setOAuthCallback(OAuthCallback callback) {
    if (callback != null) {
      sOAuthCallback = callback;
    } else {
      sOAuthCallback = OAuthCallback.EMPTY;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handlerIntent(getIntent());
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handlerIntent(intent);
  }

  private void handlerIntent(Intent intent) {
    // The static field is read once into a local, so the null check and the call below act on the
    // same callback even if the setter runs in between.
    OAuthCallback callback = sOAuthCallback;
    if (callback != null) {
      callback.handlerIntent(this, intent);
    }
  }
}
