/*
 * Base activity that tracks whether it is resumed, publishes each resumed instance to
 * ActivityHolder and notifies the holder's listener. It also lazily creates one loading dialog per
 * activity, whose message can be changed on each call.
 */
package jalrotro.component.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.ActivityHolder;
import app.ui.LoadingDialog;

public class BaseLifeActivity extends AppCompatActivity {

  public static boolean isPortrait(Context ctx) {
    return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  public static Activity unwrapActivity(Context context) {
    if (context == null)
      return null;
    if (context instanceof Activity) {
      return (Activity) context;
    }
    if (context instanceof ContextWrapper) {
      return unwrapActivity(((ContextWrapper) context).getBaseContext());
    }
    return null;
  }

  public LoadingDialog loadingDialog;

  public boolean resumed;

  public LoadingDialog getLoadingDialog() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this, "请稍候...");
    }
    return loadingDialog;
  }

  public LoadingDialog getLoadingDialogWithText(String msg) {
    return getLoadingDialog().setMessage(msg);
  }

  /**
   * Runs on every lookup and replaces the configuration with setToDefaults values, so settings
   * such as font scale revert to their defaults in this activity.
   */
  @Override public Resources getResources() {
    Resources resources = super.getResources();
    Configuration configuration = new Configuration();
    configuration.setToDefaults();
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    return resources;
  }

  @Override public void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override public void onResume() {
    super.onResume();
    resumed = true;

    ActivityHolder.activity = this;
    ActivityHolder.ActivityListener listener = ActivityHolder.listener;
    if (listener != null) {
      listener.onActivityChanged(this);
    }
  }

  /**
   * Clears the holder only if the held activity is not resumed. When A opens B, B resumes before A
   * stops, so B stays held. When the app leaves the foreground, the held activity pauses and then
   * stops, so it is cleared.
   */
  @Override public void onStop() {
    super.onStop();
    BaseLifeActivity ba = ActivityHolder.activity;
    if (ba != null && !ba.resumed) {
      ActivityHolder.activity = null;
    }
  }
}
