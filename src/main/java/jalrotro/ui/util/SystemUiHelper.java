/*
 * Applies system UI visibility flags to the activity's decor view, and does nothing on releases
 * older than Jelly Bean.
 */
package jalrotro.ui.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

public class SystemUiHelper {

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN) public static void setUiVisibility(Activity activity,
      int uiVisibility) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      activity.getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
    }
  }
}
