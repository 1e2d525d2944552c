/*
 * Launches an external app's authorization screen through an ACTION_VIEW intent and relays the
 * returned code or error to an OauthCallback. Subclasses provide the extras through buildBundle.
 * startOauth checks for a running activity, checks LoginHelper.isKwaiLoginAvailable and
 * isKwaiAppInstalled, and picks the first non-empty scheme from LoginHelper.getAuthSchemes. When
 * no activity handles the first intent, it falls back from the first package to the second. A
 * request that starts successfully is stored in the static pendingRequest until notifySuccess or
 * notifyFailure clears it.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.subbus.account.login.LoginHelper;
import com.kwai.sdk.subbus.account.login.callback.OauthCallback;

import java.lang.ref.WeakReference;

public abstract class OauthRequest {
    /**
     * Held weakly, so the caller must keep the callback reachable; otherwise notifications are
     * silently dropped.
     */
    protected final WeakReference<OauthCallback> listenerRef;

    /**
     * Static, so only one request is pending at a time, and each successful start replaces the
     * previous one.
     */
    public static OauthRequest pendingRequest;

    public OauthRequest(OauthCallback callback) {
        listenerRef = new WeakReference<>(callback);
    }

    protected abstract Bundle buildBundle();

    public void notifySuccess(String code) {
        pendingRequest = null;
        if (listenerRef.get() != null) {
            listenerRef.get().onSuccess(code);
        }
    }

    public void startOauth() {
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        // Without a running activity, the method returns with no callback at all.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!LoginHelper.isKwaiLoginAvailable() || !LoginHelper.isKwaiAppInstalled(GlobalData2.getContext())) {
            if (listenerRef.get() != null) {
                listenerRef.get().onFail(-10002);
            }
            return;
        }

        Intent kwaiIntent;
        boolean isNebula;
        Pair<String, String> oauthScheme = LoginHelper.getAuthSchemes();
        Logger2.debug("GameOauthRequest", " oauthScheme first :" + oauthScheme.first);
        Logger2.debug("GameOauthRequest", " oauthScheme second :" + oauthScheme.second);
        // The first scheme wins when both are set. The second is used only when the first is
        // empty, and isNebula then records that no fallback remains.
        if (!TextUtils.isEmpty(oauthScheme.first)) {
            kwaiIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(oauthScheme.first));
            kwaiIntent.setPackage("com.smile.gifmaker");
            isNebula = false;
        } else if (!TextUtils.isEmpty(oauthScheme.second)) {
            kwaiIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(oauthScheme.second));
            kwaiIntent.setPackage("com.kuaishou.nebula");
            isNebula = true;
        }else{
            Logger2.debug("GameOauthRequest"," has no schema" );
            listenerRef.get().onFail(-10002);
            return;
        }
        Logger2.debug("GameOauthRequest", "intent:" + kwaiIntent.toString());
        Bundle bundle = buildBundle();
        kwaiIntent.putExtras(bundle);
        try {
            if (activity.isFinishing()) {
                Logger2.debug("GameOauthRequest", "Please don't finish activity");
                return;
            } else {
                // pendingRequest is set only after startActivityForResult returns, so a launch
                // that throws leaves it untouched.
                activity.startActivityForResult(kwaiIntent, 0);
                activity.overridePendingTransition(ResourceUtil.getAnimResId(activity, "kwai_fade_in"), 0);
                pendingRequest = OauthRequest.this;
            }
        } catch (ActivityNotFoundException e) {
            Logger2.debug("GameOauthRequest", "Kwai activity not found");
            // fall back to the nebula app only when the first attempt targeted the main app
            if (isNebula || TextUtils.isEmpty(oauthScheme.second)) {
                // For example, with only the first scheme set, a missing handler lands here and
                // fails with -10002.
                if (listenerRef.get() != null) {
                    listenerRef.get().onFail(-10002);
                }
            } else {
                // The retry reuses the same bundle with the second scheme and package, and fails
                // with -10002 if this launch also throws.
                Intent intent2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(oauthScheme.second));
                intent2.setPackage("com.kuaishou.nebula");
                intent2.putExtras(bundle);
                try {
                    if (activity.isFinishing()) {
                        Logger2.debug("GameOauthRequest", "Please don't finish activity");
                        return;
                    } else {
                        activity.startActivityForResult(intent2, 0);
                        activity.overridePendingTransition(ResourceUtil.getAnimResId(activity, "kwai_fade_in"), 0);
                        pendingRequest = OauthRequest.this;
                    }
                } catch (ActivityNotFoundException e1) {
                    Logger2.debug("GameOauthRequest", "second Kwai activity not found");
                    if (listenerRef.get() != null) {
                        listenerRef.get().onFail(-10002);
                    }
                } catch (SecurityException e1) {
                    Logger2.debug("GameOauthRequest", "" + e.getMessage());
                    if (listenerRef.get() != null) {
                        listenerRef.get().onFail(-10002);
                    }
                }

            }
        } catch (SecurityException e) {
            // A SecurityException from the first launch also fails with -10002, without trying the
            // second package.
            Logger2.debug("GameOauthRequest", "" + e.getMessage());
            if (listenerRef.get() != null) {
                listenerRef.get().onFail(-10002);
            }
        }

    }

    /**
     * Clears pendingRequest before calling back, as notifySuccess does.
     */
    public void notifyFailure(int errorCode) {
        pendingRequest = null;
        if (listenerRef.get() != null) {
            listenerRef.get().onFail(errorCode);
        }
    }

}
