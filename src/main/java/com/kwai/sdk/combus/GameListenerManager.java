/*
 * Eager singleton fan-out hub. SDK modules register listeners, and host activities such as
 * KwaiWebViewActivity call the on-methods to dispatch permission results, activity results and
 * configuration changes to every registered listener in order.
 */
package com.kwai.sdk.combus;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把权限申请结果、Activity结果、屏幕配置变化分发给sdk各模块
 */
public class GameListenerManager {
    private static final GameListenerManager instance = new GameListenerManager();

    /**
     * Copy-on-write lists let listeners register or unregister during a dispatch without
     * ConcurrentModificationException. A dispatch walks the snapshot taken when it began, so a
     * listener removed mid-dispatch still receives that event.
     */
    private final CopyOnWriteArrayList<PermissionsResultListener> permissionListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ActivityResultListener> activityResultListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ConfigurationChangeListener> configurationListeners = new CopyOnWriteArrayList<>();

    public static GameListenerManager getInstance() {
        return instance;
    }

    public interface PermissionsResultListener {
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] grantedPermissions, String[] deniedPermissions);
    }

    public interface ActivityResultListener {
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    public interface ConfigurationChangeListener {
        void onConfigurationChanged(Activity activity, Configuration newConfig);
    }

    public void addPermissionResultListener(PermissionsResultListener listener) {
        // addIfAbsent compares by equals, so adding the same listener twice keeps one entry and it
        // is notified only once.
        permissionListeners.addIfAbsent(listener);
    }

    public void removePermissionResultListener(PermissionsResultListener listener) {
        permissionListeners.remove(listener);
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.addIfAbsent(listener);
    }

    public void addConfigurationChangeListener(ConfigurationChangeListener listener) {
        configurationListeners.addIfAbsent(listener);
    }

    public void removeConfigurationChangeListener(ConfigurationChangeListener listener) {
        configurationListeners.remove(listener);
    }

    /**
     * The granted and denied arrays are passed through unchanged, so every listener shares the
     * same instances.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] granted, String[] denied) {
        // Runs on the caller's thread in registration order; an exception from one listener
        // propagates and stops the ones after it.
        for (PermissionsResultListener listener : permissionListeners) {
            listener.onRequestPermissionsResult(activity, requestCode, granted, denied);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : activityResultListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (ConfigurationChangeListener listener : configurationListeners) {
            listener.onConfigurationChanged(activity, newConfig);
        }
    }
}
