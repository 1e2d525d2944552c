package jalrotro.module.mine.activity;

import c.a.d.b.b_2;
import c.a.e.a.i_2;
import c.a.e.a.j_2;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.flutter.FlutterChannels;

import jalrotro.component.common.flutter.FlutterPageActivity;

/**
 * Flutter-hosted invite page; Flutter calls arrive on the "xyqhelper.flutter/inviteFriend"
 * channel.
 */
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

    /**
     * A new channel handler is created on each call to this method.
     */
    public final void setupChannel(b_2 engine) {
        new j_2(engine.i().g(), "xyqhelper.flutter/inviteFriend")
                .e(this::handleFlutterCall);

    }

    private void handleFlutterCall(i_2 call, j_2.d_2 result) {

        // Only "close" is handled. Every other method gets result.c(), which replies to Flutter so
        // the call does not hang.
        if (call.a.equals("close")) {
            finish();
        } else {
            result.c();
        }
    }
}
