/*
 * Turns resource names into ids at run time through Resources.getIdentifier, searching the package
 * of the given context. The SDK's resources must therefore be merged into the host app's package
 * to be found.
 */
package com.kwai.common.utils;

import android.content.Context;

/**
 * 按名字查找资源: the SDK's views and texts are looked up by name in the host package, and 0 means
 * the name is not there.
 */
public class ResUtil {

    public static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 for an unknown name or type, and every helper below passes that
        // 0 through.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getAnim(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * The text of the string resource with this name; an unknown name gives the empty string.
     */
    public static String getStringFromID(Context context, String name) {
        int id = getString(context, name);
        // Checking for 0 first avoids the Resources.NotFoundException that getString(0) would
        // throw.
        return id == 0 ? "" : context.getString(id);
    }
}
