// Stand-in for the Baidu map SDK's initialiser (com.baidu.mapapi.SDKInitializer).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
