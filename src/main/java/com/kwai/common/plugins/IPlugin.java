/*
 * Lifecycle contract for a plugin: running check, application creation and activity
 * initialisation.
 */
package com.kwai.common.plugins;

import android.app.Application;

public interface IPlugin {

    boolean isRuning();

    void onAppCreate(Application application);

    void onInitWithActivity();
}
