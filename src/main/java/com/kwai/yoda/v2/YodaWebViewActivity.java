/*
 * Hosts a web page in a full-screen activity whose work is delegated to a
 * YodaWebViewActivityController. startWebViewActivity launches it with a LaunchModel under the
 * "model" extra. onCreate inflates the layout and builds the controller, and each lifecycle
 * callback, activity result and back press is then forwarded to it. The controller field is
 * assigned only in onCreateYoda, so every forwarding method relies on onCreate having run first.
 */
package com.kwai.yoda.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;

import com.kwai.sdk.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.controller.YodaWebViewActivityController;
import com.kwai.yoda.model.LaunchModel;

public class YodaWebViewActivity extends FragmentActivity {
  public YodaWebViewActivityController mYodaController;

  public static void startWebViewActivity(Context context, LaunchModel launchModel) {
    Intent intent = new Intent(context, YodaWebViewActivity.class);
    intent.putExtra("model", launchModel);
    // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an activity, such as
    // an application context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public int getLayoutResId() {
    return R.layout.layout_default_webview;
  }

  public YodaWebViewActivityController getYodaController() {
    return mYodaController;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mYodaController.interceptActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // The controller sees the back press first; only when it reports it did not consume it does
    // the default handling close the activity.
    if (!mYodaController.interceptBackPress()) {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle inState) {
    super.onCreate(inState);
    if (getActionBar() != null) {
      getActionBar().hide();
    }

    // The content view is set before the controller is created, so the layout already exists when
    // the controller's onCreate runs.
    setContentView(getLayoutResId());
    onCreateYoda();
  }

  public void onCreateYoda() {
    mYodaController = new YodaWebViewActivityController(this);
    mYodaController.onCreate();
  }

  @Override
  public void onDestroy() {
    // Teardown callbacks reach the controller before the framework's own handling, while start and
    // resume reach it after.
    mYodaController.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return the new launch data, and a fresh controller is then built
    // for it; the old one's WebView is taken off the layout and released first.
    setIntent(intent);
    YodaBaseWebView oldWebView = mYodaController.getWebView();
    if (oldWebView != null && oldWebView.getParent() instanceof ViewGroup) {
      ((ViewGroup) oldWebView.getParent()).removeView(oldWebView);
    }
    mYodaController.onDestroy();
    onCreateYoda();
  }

  @Override
  public void onPause() {
    mYodaController.onPause();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    mYodaController.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    mYodaController.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    mYodaController.onStop();
  }
}
