/*
 * Runs application setup. On devices below API 21 it installs MultiDex when the base context
 * attaches. onCreate returns early outside the main process. In the main process it stores the
 * application in AppState, runs AppInitializer.initSdks and starts the Flutter engine. It then
 * registers callbacks that can draw each newly created activity in grayscale, except the splash
 * one.
 */
package jalrotro.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.netease.ntunisdk.application.NtSdkApplication;

import app.flutter.FlutterChannels;
import app.init.AppInitializer;
import app.storage.KvStore;
import app.util.AppState;
import app.util2.DeviceUtil2;

public class App extends NtSdkApplication {

  @Override public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // SDK版本小于21需要自行加载MultiDex.install(context)，或者采用其他已有MULTI DEX解决方案
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      MultiDex.install(this);
    }
  }

  @Override public void onCreate() {
    super.onCreate();
    // The process name is found by pid and compared with the package name, which is the name of
    // the default main process, so secondary processes skip all setup below.
    String processName = DeviceUtil2.getProcessName(this, android.os.Process.myPid());
    if (!getPackageName().equals(processName)) { // 判断非主进程
      return;
    }

    AppState.setApplication(this);

    AppInitializer.initSdks();

    FlutterChannels.initEngine(this);

    // 切换成灰色版
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if ("com.netease.gameforums.app.SplashActivity".equals(activity.getComponentName().getClassName()))
          return;
        // The flag is read once for each created activity, and a missing key yields "", so gray
        // mode is off by default. A change to the stored value affects only activities created
        // after it.
        if ("1".equals(KvStore.getString("mh_app_gray", ""))) {
          View decorView = activity.getWindow().getDecorView();
          Paint paint = new Paint();
          ColorMatrix cm = new ColorMatrix();
          cm.setSaturation(0);
          paint.setColorFilter(new ColorMatrixColorFilter(cm));
          decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
      }

      @Override public void onActivityStarted(@NonNull Activity activity) {

      }

      @Override public void onActivityResumed(@NonNull Activity activity) {

      }

      @Override public void onActivityPaused(@NonNull Activity activity) {

      }

      @Override public void onActivityStopped(@NonNull Activity activity) {

      }

      @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

      }

      @Override public void onActivityDestroyed(@NonNull Activity activity) {

      }
    });
  }

}
