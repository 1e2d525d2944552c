/*
 * Starts a blank Activity that asks for runtime permissions and then closes itself. The results
 * are split into granted and denied arrays and passed to GameListenerManager together with the
 * original request code. Both start and finish turn off the transition animation, so the game
 * screen shows no visible switch.
 */
package com.kwai.sdk.combus.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.kwai.sdk.combus.GameListenerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的Activity，替游戏申请运行时权限，结果经 GameListenerManager 分发
 */
public class KwaiPermissionRequestActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "extra_permissions";
    private static final String EXTRA_REQUEST_CODE = "extra_request_code";

    /**
     * The caller's request code travels in the Intent and comes back in the result, because this
     * Activity starts without startActivityForResult.
     */
    public static void start(Activity activity, String[] permissions, int requestCode) {
        Intent intent = new Intent(activity, KwaiPermissionRequestActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        // If there is nothing to ask, or the device is below API 23 where permissions are granted
        // at install, the result is computed at once. With an empty grantResults, each permission
        // is then judged by checkCallingOrSelfPermission.
        if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onRequestPermissionsResult(requestCode, permissions == null ? new String[0] : permissions, new int[0]);
            return;
        }
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Android can return fewer results than permissions, for example an empty array when
            // the request is interrupted. Any permission without a result is checked against its
            // current state.
            boolean ok = i < grantResults.length
                    ? grantResults[i] == PackageManager.PERMISSION_GRANTED
                    : checkCallingOrSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permissions[i]);
        }
        // The Activity finishes before the listeners run. The listeners still receive this
        // Activity as the context.
        finish();
        overridePendingTransition(0, 0);
        GameListenerManager.getInstance().onRequestPermissionsResult(this, requestCode,
                granted.toArray(new String[0]), denied.toArray(new String[0]));
    }
}
