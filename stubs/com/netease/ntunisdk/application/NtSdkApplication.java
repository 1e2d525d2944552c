// Stand-in for the NetEase UniSDK application base (com.netease.ntunisdk.application.NtSdkApplication),
// which is not served: a plain Application.
package com.netease.ntunisdk.application;

import android.app.Application;

public class NtSdkApplication extends Application {
}
