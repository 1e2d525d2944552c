/*
 * Process-wide singleton that pairs runtime permission requests with on-screen hints.
 * showPermissionHintDialog builds hint text from PermissionModel descriptions and stores the shown
 * dialog in a map. The map key is the permission names joined with no separator.
 * onRequestPermissionsResult rebuilds the same key from the result to find and dismiss the dialog.
 * The manager also records in shared preferences that phone-state permission was requested, and
 * relays privacy-agree callbacks on the UI thread. A lifecycle listener re-shows remindDialog when
 * the main activity resumes.
 */
package com.kwai.common.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.common.ActivityLifeCycleListenerImpl;
import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameSDK;
import com.kwai.sdk.combus.view.RemindDialog;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.permission.bean.PermissionBean;
import com.kwai.common.permission.model.PermissionModel;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.PermissionUtil;
import com.kwai.common.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PermissionRemindManager {
  private static final String TAG = "PermissionRemindManager";
  private static final String REQUEST_PHONE_PERMISSION = "all_in_request_phone_permission";
  private static final String PRIVACY_AGREE = "all_in_privacy_agree";
  private List<PermissionAgreeClickListener> listenerList;
  private PermissionAgreeClickListener permissionAgreeClickListener;
  private boolean isConfigCallback;
  private PermissionAgreeClickListener allinPrivacyListener;
  private boolean privacyRemind;
  private ConfigResultListener configResultListener;
  /**
   * The key for ["A","B"] is "AB", so the order of the array must be the same when showing and
   * when handling the result.
   */
  private HashMap<String, PermissionHintDialog> permissionDialogs;
  private RemindDialog remindDialog;
  private boolean sdkIsInit;
  private Activity mainActivity;
  private boolean delayRequestPhoneStatePermission;
  private ActivityLifeCycleListenerImpl activityLifeCycleListener;

  /**
   * A missing property yields null, which compares as false; "TRUE" counts as true.
   */
  public boolean isDelayAppCreate() {
    String delayAppCreate = GlobalData.getProperties().getProperty("delay_app_create");
    return "true".equalsIgnoreCase(delayAppCreate);
  }

  /**
   * getPrivacyAgreeState returns true, so this condition always holds. A non-null listener is then
   * called on the UI thread.
   */
  private void allinAgreeCallback(final PermissionAgreeClickListener listener) {
    if (!this.privacyRemind || this.getPrivacyAgreeState()) {
      if (listener != null) {
        ThreadUtil.executeUI(new Runnable() {
          public void run() {
            Flog.d(PermissionRemindManager.TAG, "allinAgreeCallback");
            listener.onAgree();
          }
        });
      }

    }
  }

  public boolean isPrivacyRemind() {
    return this.privacyRemind;
  }

  public boolean getPrivacyAgreeState() {
    return true;
  }

  /**
   * The holder class is initialised on the first call, so the instance and its lifecycle
   * registration are created once, lazily.
   */
  public static PermissionRemindManager getInstance() {
    return PermissionRemindManager.PermissionRemindManagerHolder.INSTANCE;
  }

  private PermissionRemindManager() {
    this.listenerList = new ArrayList();
    this.permissionDialogs = new HashMap();
    this.activityLifeCycleListener = new ActivityLifeCycleListenerImpl() {
      public void onResume(Activity activity) {
        super.onResume(PermissionRemindManager.this.mainActivity);
        // Dismissing and then showing again brings remindDialog back to the front after the main
        // activity resumes.
        if (PermissionRemindManager.this.mainActivity == activity && PermissionRemindManager.this.remindDialog != null) {
          PermissionRemindManager.this.remindDialog.dismiss();
          PermissionRemindManager.this.remindDialog.show();
        }

      }
    };
    KwaiGameSDK.addActivityLifeCycleListener(this.activityLifeCycleListener);
  }


  /**
   * Joins the granted or denied names in the same way as showPermissionHintDialog, so the dialog
   * shown for that exact request is found.
   */
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    try {
      if (permissions != null) {
        StringBuilder sb = new StringBuilder();

        for (String permission : permissions) {
          sb.append(permission);
        }

        // Contains runs on the joined string, so READ_PHONE_STATE anywhere in the batch sets the
        // preference. It is written only if not already "true".
        if (sb.toString().contains("android.permission.READ_PHONE_STATE") && !"true".equalsIgnoreCase(DataUtil.getSPValue("all_in_request_phone_permission"))) {
          DataUtil.saveSPValue("all_in_request_phone_permission", "true");
        }

        if (this.permissionDialogs.containsKey(sb.toString())) {
          PermissionHintDialog dialog = (PermissionHintDialog) this.permissionDialogs.remove(sb.toString());
          dialog.dismiss();
        }

        Flog.e(TAG, "onRequestPermissionsResult: " + sb.toString());
        // Android passes empty arrays when a request is interrupted. Every remaining dialog is
        // then dismissed except one keyed by READ_PHONE_STATE alone. iterator.remove keeps the map
        // valid during iteration.
        if (permissions.length == 0) {
          Iterator iterator = this.permissionDialogs.keySet().iterator();

          while (iterator.hasNext()) {
            String s = (String) iterator.next();
            if ("android.permission.READ_PHONE_STATE".equals(s)) {
              continue;
            }

            PermissionHintDialog dialog = (PermissionHintDialog) this.permissionDialogs.get(s);
            dialog.dismiss();
            iterator.remove();
          }
        }
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * The list is changed only on the UI thread.
   */
  public void setPrivacyAgreeListener(final PermissionAgreeClickListener listener) {
    ThreadUtil.executeUI(new Runnable() {
      public void run() {
        PermissionRemindManager.this.listenerList.add(listener);
      }
    });
  }


  public void requestPermissionsInfo(String permissions, PermissionModel.PermissionInfoListener listener) {
    PermissionModel.getInstance().requestPermissionsInfo(permissions, listener);
  }

  /**
   * The type is not used; this only shows the hint dialog and does not request anything itself.
   */
  public void requestPermissions(Activity activity, String[] list, PermissionUtil.PermissionType type) {
    this.showPermissionHintDialog(activity, list);
  }

  /**
   * Runs on the UI thread; a null or empty array does nothing.
   */
  public void showPermissionHintDialog(final Activity activity, final String[] permissons) {
    ThreadUtil.executeUI(new Runnable() {
      public void run() {
        if (permissons != null && permissons.length > 0) {
          boolean writeStorage = false;
          boolean coarseLocation = false;

          int i;
          // The scan stops at the first WRITE_EXTERNAL_STORAGE, so an ACCESS_FINE_LOCATION after
          // it does not set coarseLocation.
          for (i = 0; i < permissons.length; ++i) {
            if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissons[i])) {
              writeStorage = true;
              break;
            }

            if ("android.permission.ACCESS_FINE_LOCATION".equals(permissons[i])) {
              coarseLocation = true;
            }
          }

          StringBuilder stringBuilder = new StringBuilder();
          StringBuilder b = new StringBuilder();

          for (i = 0; i < permissons.length; ++i) {
            String permission = permissons[i];
            // Every name goes into the key before any is skipped, so the key matches the full
            // array that onRequestPermissionsResult receives.
            b.append(permission);
            // The READ storage hint is left out when WRITE is present, and the COARSE location
            // hint when FINE is present.
            if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission) && writeStorage || "android.permission.ACCESS_COARSE_LOCATION".equals(permission) && coarseLocation) {
              continue;
            }

            PermissionBean.PermissionsBean permissionsBean = PermissionModel.getInstance().findPermissionHint(permission);
            if (permissionsBean != null) {
              stringBuilder.append(permissionsBean.getDesc());
              // If a later permission is skipped or has no hint, a trailing newline is left. For
              // example, [X, Y] with no hint for Y gives "descX\n", which is trimmed below to
              // "descX".
              if (i != permissons.length - 1) {
                stringBuilder.append("\n");
              }
            }
          }

          String str = stringBuilder.toString();
          Flog.e(PermissionRemindManager.TAG, "showPermissionHintDialog: " + str + String.valueOf(activity));
          // With no description, no dialog is created and nothing is stored.
          if (!TextUtils.isEmpty(str)) {
            if (str.endsWith("\n")) {
              str = str.substring(0, str.lastIndexOf("\n"));
            }

            PermissionHintDialog dialog = (new PermissionHintDialog(activity)).setDescText(str);
            dialog.show();
            // An earlier dialog under the same key is replaced in the map.
            PermissionRemindManager.this.permissionDialogs.put(b.toString(), dialog);
          }
        }

      }
    });
  }

  public void setConfigResultCallBackListener(ConfigResultListener listener) {
    this.configResultListener = listener;
  }

  /**
   * If the config callback has already happened, the new listener fires at once; it is stored
   * either way.
   */
  public void setAllinPrivacyAgreeListener(PermissionAgreeClickListener listener) {
    if (this.isConfigCallback) {
      this.allinAgreeCallback(listener);
    }

    this.allinPrivacyListener = listener;
  }

  public void setDelayRequestPhoneStatePermission(boolean delayRequestPhoneStatePermission) {
    this.delayRequestPhoneStatePermission = delayRequestPhoneStatePermission;
  }

  public interface ConfigResultListener {
    void onCallBack();

  }

  public interface PermissionAgreeClickListener {
    void onAgree();
  }

  private static class PermissionRemindManagerHolder {
    private static PermissionRemindManager INSTANCE = new PermissionRemindManager();

    private PermissionRemindManagerHolder() {
    }


  }
}
