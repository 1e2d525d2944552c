/*
 * Hosts the invite-friend Flutter page on the engine "inviteFriendEntry". setupEngine registers
 * this page's method channel, which lets Flutter close the activity, and then the shared share
 * channel.
 */
package jalrotro.module.mine.activity;



import com.alibaba.android.arouter.facade.annotation.Route;

import app.flutter.FlutterChannels;

import jalrotro.component.common.flutter.FlutterPageActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@Route(path = "/mine/InviteFriend")
public class InviteFriendActivity extends FlutterPageActivity {
    @Override
    public String getEngineId() {
        return "inviteFriendEntry";
    }

    @Override
    public void setupEngine() {
        setupChannel(engine);
        FlutterChannels.registerShareChannel(engine);
    }

    public final void setupChannel(FlutterEngine engine) {
        // The channel name must match the one the Dart side uses. Otherwise calls from Flutter
        // never reach handleFlutterCall.
        new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "xyqhelper.flutter/inviteFriend")
                .setMethodCallHandler(this::handleFlutterCall);

    }

    private void handleFlutterCall(MethodCall call, MethodChannel.Result result) {

        // Only "close" is handled. Every other method gets result.notImplemented(), which replies to Flutter so
        // the call does not hang.
        if (call.method.equals("close")) {
            finish();
        } else {
            result.notImplemented();
        }
    }
}
