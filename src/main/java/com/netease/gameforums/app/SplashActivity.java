/*
 * Shows the launch screen and gates startup. Without a stored agreement it first shows the user
 * agreement dialog, whose accept callback stores the agreement and then starts initialisation.
 * init runs the initializer on a new thread and hands its success or failure back to the UI
 * thread, which then opens the main screen or shows a failure message.
 */
package com.netease.gameforums.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.jalrotro.app.R;

import app.init.AppInitializer;
import app.policy.PolicyPrefs;
import app.policy.UserAgreementDialog;

/**
 * 启动页：首次启动先同意用户协议，然后异步初始化，成功进入主界面，失败显示原因
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (PolicyPrefs.isAgreed(this)) {
            init();
        } else {
            new UserAgreementDialog(this, () -> {
                PolicyPrefs.setAgreed(this);
                init();
            }).show();
        }
    }

    /**
     * initAsync fetches the init box over the network, so it runs off the main thread; its result
     * comes back to the main thread.
     */
    private void init() {
        new Thread(() -> AppInitializer.initAsync(new AppInitializer.Callback2() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> toMain());
            }

            @Override
            public void onFailure() {
                runOnUiThread(() -> ((TextView) findViewById(R.id.splash_message)).setText(R.string.splash_init_failed));
            }
        })).start();
    }

    private void toMain() {
        // The launching intent's extras (a tapped push's payload) go on to the main screen.
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing takes the launch screen off the back stack, so pressing back on the main
        // screen leaves the app.
        finish();
    }
}
