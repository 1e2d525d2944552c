/*
 * Provides the NativeCrashCallback that BaseNdkHandler's constructor passes to NativeHandler
 * during initialize.
 */
package com.netease.nis.crashreport;

public class DefaultNativeCallback implements NativeCrashCallback {

    public DefaultNativeCallback(BaseNdkHandler crashHandle) {

    }
}
