/*
 * Builds the comma-separated scope strings used for authorization. Each scope string starts from
 * user_info plus the scopes held by CommonConfig, without duplicates and in insertion order. The
 * named scope is then dropped from that set and placed in front, so it appears exactly once.
 */
package com.kwai.opensdk;

import android.text.TextUtils;

import com.kwai.common.internal.config.CommonConfig;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class BuzConfig {
    private static String SCOPE_USER_INFO = "user_info";
    public static String STATE = "1234";
    public static String TYPE = "code";


    public static String getLiveScope() {
        return "live" + getTempScope("live");
    }

    public static String getLoginScope() {
        return SCOPE_USER_INFO + getTempScope(SCOPE_USER_INFO);
    }

    public static String getTempScope() {
        return getTempScope(null);
    }

    public static String getWatchScope() {
        return "watch_live" + getTempScope("watch_live");
    }

    /**
     * The leading comma is added only when a scope is ignored, so callers can append the result
     * straight after that scope. With configured scopes [live, relation], getLiveScope gives
     * "live" + ",user_info,relation". getLoginScope gives "user_info,live,relation".
     */
    public static String getTempScope(String scopeIgnore) {
        Set<String> set = new LinkedHashSet<>();
        set.add(SCOPE_USER_INFO);
        Collection<String> scopes = CommonConfig.getInstance().getScope();

        if (scopes != null && scopes.size() > 0) {
            set.addAll(scopes);
        }

        if (!TextUtils.isEmpty(scopeIgnore)) {
            set.remove(scopeIgnore);
        }

        String joinedScope = TextUtils.join(",", set);
        if (!TextUtils.isEmpty(joinedScope)) {
            // The set is empty only when user_info itself was removed and no other scope was
            // configured. In that case "" is returned, so getLoginScope yields just "user_info".
            return !TextUtils.isEmpty(scopeIgnore) ? "," + joinedScope :
                    joinedScope;
        } else {
            return "";
        }
    }
}
