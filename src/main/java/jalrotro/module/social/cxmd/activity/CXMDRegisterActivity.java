/*
 * Hosts the event's Flutter registration page on the engine named by getEngineId and talks to it
 * over one method channel. setupEngine creates the channel once and routes calls to
 * handleFlutterCall. "getInitData" answers with a map built from the intent extras, the device id,
 * the API host and CXMDModel's cached video body. "close" finishes the activity.
 */
package jalrotro.module.social.cxmd.activity;

import java.util.HashMap;

import app.config.ApiHosts;
import app.logging.AppLog;
import app.social.cxmd.model.CXMDModel;
import app.util.AppState;
import app.util2.DeviceUtil2;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.flutter.FlutterPageActivity;

/**
 * The event's registration page, drawn by Flutter. Extras: "rolebean" (the role that registers)
 * and "status4flutter" (CXMDModel.status: 1 not registered, 2 approved, 3 rejected, 4 in review),
 * both handed to Flutter with the uploads CXMDModel last fetched.
 */
public class CXMDRegisterActivity extends FlutterPageActivity {

    public MethodChannel methodChannel;

    @Override
    public String getEngineId() {
        return "cxmdRegisterEntry";
    }

    @Override
    public void setupEngine() {
        setupChannel(engine);
    }

    public final void setupChannel(FlutterEngine engine) {
        // The channel is created only once per activity, so later setupEngine calls keep the first
        // handler.
        if (methodChannel == null) {
            methodChannel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "xyqhelper.flutter/cxmdRegister");
            methodChannel.setMethodCallHandler(this::handleFlutterCall);
        }
    }

    private void handleFlutterCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getInitData")) {
            // The "rolebean" extra must be present; without it the next line throws a
            // NullPointerException.
            GameRoleBean roleBean = (GameRoleBean) getIntent().getSerializableExtra("rolebean");
            HashMap<String, Object> map = new HashMap<>();
            map.put("xyqToken", roleBean.getXyqToken());
            map.put("eqid", DeviceUtil2.getUdid(AppState.getApplication()));
            map.put("base_url", ApiHosts.getBaseUrl());
            map.put("tpuid", roleBean.tpuid);
            map.put("roleName", roleBean.roleName);
            map.put("server", roleBean.server);
            // Defaults to 1 when the extra is missing.
            map.put("status", getIntent().getIntExtra("status4flutter", 1));
            // Sends an empty string when CXMDModel has no video body, so Flutter never receives
            // null here.
            map.put("videoBody", CXMDModel.getVideoBody() == null ? "" : CXMDModel.getVideoBody().toString());
            map.put("is_print_log", AppLog.debugEnabled);
            result.success(map);
        } else if (call.method.equals("close")) {
            finish();
        } else {
            // Any other method name is answered as not implemented.
            result.notImplemented();
        }
    }
}
