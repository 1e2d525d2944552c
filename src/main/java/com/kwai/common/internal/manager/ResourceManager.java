/*
 * Looks up resource ids by name and type in the context's own package through
 * Resources.getIdentifier, which returns 0 for an unknown name. The typed helpers only fix the
 * type string, and the string and view helpers build on the same lookup.
 */
package com.kwai.common.internal.manager;

import android.content.Context;
import android.view.View;

/**
 * 按名字查找资源 in the host package; 0 (or null) when the name is not there.
 */
public class ResourceManager {

    /**
     * Resources are searched only under the app's own package name.
     */
    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int findIdByName(Context context, String name) {
        return find(context, name, "id");
    }

    public static int findLayoutByName(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int findDrawableByName(Context context, String name) {
        return find(context, name, "drawable");
    }

    public static int findAnimByName(Context context, String name) {
        return find(context, name, "anim");
    }

    public static int findStyleId(Context context, String name) {
        return find(context, name, "style");
    }

    public static View findViewByName(Context context, View parent, String name) {
        // An unknown name gives id 0, which is passed to findViewById as it is.
        return parent.findViewById(findIdByName(context, name));
    }

    /**
     * The text of the string with this name; empty for an unknown name.
     */
    public static String getString(Context context, String name) {
        int id = find(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }
}
