// Stand-in for the risk-control SDK (com.kuaishou.weapon, not served). There is no device check
// here: init keeps what it was given and the app runs on.
package com.kuaishou.weapon.i;

import android.content.Context;

import com.kuaishou.weapon.IWeaponInitParams;

public class WeaponHI {
    private static String sAppId;
    private static IWeaponInitParams sParams;

    public static void init(Context context, String appId, String appKey, boolean debug, IWeaponInitParams params) {
        sAppId = appId;
        sParams = params;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static IWeaponInitParams getParams() {
        return sParams;
    }
}
