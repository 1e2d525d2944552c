/*
 * Keeps two flags, privacy agreement accepted and permission tip shown, in a private
 * SharedPreferences file. Each defaults to false and can only be set to true here.
 */
package app.policy;

import android.content.Context;

/**
 * <pre>
 *     desc   :用户隐私协议配置
 * </pre>
 */

public class PolicyPrefs {
    public static void setAgreed(Context context){
        // commit() writes synchronously and returns only after the value is on disk.
        context.getSharedPreferences("jalrotro_policy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
    }

    public static boolean isAgreed(Context context){
        return context.getSharedPreferences("jalrotro_policy", Context.MODE_PRIVATE).getBoolean("agreed", false);
    }

    public static void setPermissionTipShown(Context context){
        context.getSharedPreferences("jalrotro_policy", Context.MODE_PRIVATE).edit().putBoolean("showpermissiontip", true).commit();
    }

    public static boolean isPermissionTipShown(Context context){
        return context.getSharedPreferences("jalrotro_policy", Context.MODE_PRIVATE).getBoolean("showpermissiontip", false);
    }
}
