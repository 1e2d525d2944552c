/*
 * Hosts the grade page in Flutter on the engine "myGradeEntry" and wires the
 * "xyqhelper.flutter/myGrade" channel. On "getInitData", Flutter gets a map built from the current
 * game role, the device id, API hosts and the debug-log flag. On "close", the activity finishes.
 * Back presses are not handled natively; they are sent to Flutter as "goBack", so the page leaves
 * only when Flutter calls "close".
 */
package jalrotro.module.mine.activity;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.config.ApiHosts;
import app.util.AppState;
import app.flutter.FlutterChannels;
import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.util2.DeviceUtil2;

import java.util.HashMap;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.flutter.FlutterPageActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@Route(path = "/mine/MyGrade")
public class MyGradeActivity extends FlutterPageActivity {

    public MethodChannel methodChannel;

    @Override
    public String getEngineId() {
        return "myGradeEntry";
    }

    @Override
    public void setupEngine() {
        setupChannel(engine);
        FlutterChannels.registerShareChannel(engine);
    }

    public final void setupChannel(FlutterEngine engine) {
        // The null check makes repeated calls reuse one channel instead of registering a second
        // handler.
        if (methodChannel == null) {
            methodChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "xyqhelper.flutter/myGrade");
            methodChannel.setMethodCallHandler(this::handleFlutterCall);
        }
    }

    private void handleFlutterCall(MethodCall call, MethodChannel.Result result) {

        if (call.method.equals("getInitData")) {
            GameRoleBean gameRoleBean = GameRoleHelper.getCurrentRoleOrEmpty();
            String xyqToken = gameRoleBean.getXyqToken();
            String eqid = DeviceUtil2.getUdid(AppState.getApplication());
            String avatarImg = gameRoleBean.getCustomAvatar();
            // A custom avatar takes priority, and the game avatar is used when the custom one is
            // empty.
            if (TextUtils.isEmpty(avatarImg)) {
                avatarImg = gameRoleBean.getGameAvatar();
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("xyqToken", xyqToken);
            map.put("eqid", eqid);
            map.put("mh_iminterface", ApiHosts.getImInterfaceHost());
            map.put("roleName", gameRoleBean.roleName);
            map.put("avatarImg", avatarImg);
            map.put("medal_img_host", ApiHosts.medalImgHost);
            map.put("is_print_log", AppLog.debugEnabled);
            // The full map, including the token, is written to the debug log before it is
            // returned.
            AppLog.logDebugScoped("Flutter-AD-MyGradeActivity", map.toString());
            result.success(map);
        } else if (call.method.equals("close")) {
            finish();
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onBackPressed() {
        // setupChannel runs again here so methodChannel is non-null before invokeMethod.
        // super.onBackPressed is never called, so back alone never finishes this activity.
        setupChannel(engine);
        methodChannel.invokeMethod("goBack", null);
    }
}
