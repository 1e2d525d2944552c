/*
 * Holds a login's scope, state, auth type and optional command, and runs the login in one of two
 * ways. For the APP type it opens the OAuth scheme URI with the request packed as extras. For the
 * H5 type it pushes a web login view into a frame container. Both paths build their extras with
 * toBundle, which appends the configured login scope to the stored scope. If the external activity
 * cannot be started, callError sends an error intent to a handler activity inside the host
 * package.
 */
package com.kwai.opensdk.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.kwai.common.KwaiOauthManager;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.opensdk.BuzConfig;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.view.FrameView;
import com.kwai.opensdk.view.FrameViewContainer;
import com.kwai.opensdk.view.KwaiH5LoginView;

public class GameKwaiLoginRequest {

    private static final String TAG = "GameKwaiLoginRequest";

    private String command;
    private String scope;
    private String state;
    private String authType;
    /**
     * Both constructors replace this H5 default with their argument.
     */
    private KwaiLoginType loginType = KwaiLoginType.H5;

    /**
     * Leaves command null, so callError falls back to its default command.
     */
    public GameKwaiLoginRequest(String scope, String state, String authType, KwaiLoginType loginType) {
        this.scope = scope;
        this.state = state;
        this.authType = authType;
        this.loginType = loginType;
    }

    public GameKwaiLoginRequest(String scope, String state, String authType, KwaiLoginType loginType,
		String command) {
        this.scope = scope;
        this.state = state;
        this.authType = authType;
        this.loginType = loginType;
        this.command = command;
    }

    /**
     * Reports a failed launch by starting <package>.kwai.KwaiHandlerActivity in the host app with
     * error code -1. The command is the one given to the constructor, or "kwai.login" when that is
     * empty. Does nothing for a null or finishing activity, and any exception while starting is
     * logged and dropped.
     */
    private void callError(Activity ct) {
        if (null == ct || ct.isFinishing()) {
            return;
        }
        try {
            Intent intent = new Intent();
            String cmd = "kwai.login";
            if (!TextUtils.isEmpty(command)) {
                cmd = command;
            }
            intent.setClassName(ct.getPackageName(), ct.getPackageName() + ".kwai.KwaiHandlerActivity");
            intent.putExtra("kwai_command", cmd);
            intent.putExtra("kwai_response_error_code", -1);
            intent.putExtra("kwai_response_error_msg", " start Kwai error");
            ct.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    public boolean execute(Activity ct) {
        if (null == ct || ct.isFinishing()) {
            return false;
        }
        if (loginType.equals(KwaiLoginType.APP)) {
            // oauthScheme 判空
            if (TextUtils.isEmpty(KwaiOauthManager.getOauthScheme())) {
                KwaiOauthManager.isKwaiAppSupportAPI(ct.getApplicationContext());
            }
            // 防守逻辑
            if (TextUtils.isEmpty(KwaiOauthManager.getOauthScheme())) {
                Log.e(TAG, "oauthScheme is null....");
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(KwaiOauthManager.getOauthScheme()));
            Bundle data = new Bundle();
            toBundle(ct, data);
            intent.putExtras(data);
            try {
                // The activity can start finishing between the first check and this point, and
                // launching then returns false.
                if (ct.isFinishing()) {
                    Log.e(TAG, "Please don't finish activity");
                    return false;
                }
                // Uses request code 0. The fade-in animation is looked up by resource name, and no
                // exit animation is set.
                ct.startActivityForResult(intent, 0);
                ct.overridePendingTransition(
                		ResourceManager.findAnimByName(ct, "live_kwai_fade_in"), 0);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Kwai activity not found");
                callError(ct);
                return false;
            } catch (SecurityException e) {
                Log.e(TAG, "" + e.getMessage());
                callError(ct);
                return false;
            }
        } else if (loginType.equals(KwaiLoginType.H5)) {
            Bundle data = new Bundle();
            toBundle(ct, data);

            FrameView view = new KwaiH5LoginView(ct, data);
            // The H5 view gets request code 1000. The current container is reused, or a new one is
            // created for this activity.
            view.setRequest(1000);
            FrameViewContainer container = FrameViewContainer.getCurrent();
            if (container == null) {
                container = FrameViewContainer.newInstance(ct);
            }
            container.addFrame(ct, view);
        }

        // Also returned for login types other than APP and H5, which launch nothing.
        return true;
    }

    public String getAuthType() {
        return authType;
    }

    public KwaiLoginType getLoginType() {
        return loginType;
    }

    public String getScope() {
        return scope;
    }

    public String getState() {
        return state;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setLoginType(KwaiLoginType loginType) {
        this.loginType = loginType;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * 状态码
     *
     * @param state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * 转换为bundle
     *
     * @param ct
     * @param bundle
     */
    public void toBundle(Activity ct, Bundle bundle) {
        // Rewrites the scope field in place. For example, scope "user_info" and login scope "game"
        // give "user_info,game", which getScope then returns.
        String loginScope = BuzConfig.getLoginScope();
        scope = scope + ",";
        scope = scope + loginScope;
        switch (loginType) {
            case APP:
                // For APP, LoginRequest writes the combined scope, state, auth type, command and
                // this app's package name into the bundle.
                LoginRequest pR = new LoginRequest(scope, state, authType, command);
                pR.setPackageName(ct.getPackageName());
                pR.toBundle(bundle);
                break;
            case H5:
                Toast.makeText(ct, "待开发这个功能", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
