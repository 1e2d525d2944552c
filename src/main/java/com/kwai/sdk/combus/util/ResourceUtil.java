/*
 * Resolves SDK resources by name at runtime through Resources.getIdentifier, searched in the host
 * app's package. Most public methods are aliases that forward to one lookup per resource type: id,
 * layout, string, drawable, anim or style.
 */
package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 按名字查找资源，sdk的布局、控件、文案、图片都通过名字取得
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists, and every caller passes that 0
        // on unchecked.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * Same as getId.
     */
    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static View findView(Activity activity, String name) {
        // An unknown name gives id 0, which finds no view.
        return activity.findViewById(getId(activity, name));
    }

    public static View findView(Context context, View parent, String name) {
        return parent.findViewById(getId(context, name));
    }

    public static View findViewByName(Context context, View parent, String name) {
        return findView(context, parent, name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * getLayout and getLayoutResId return the same value as getLayoutId.
     */
    public static int getLayout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static int getLayoutResId(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getString(getIdentifier(context, name, "string"));
    }

    public static String getStringByName(Context context, String name) {
        return getString(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * getDrawableRes, getDrawable and getResourceId all return getDrawableId's result, which is an
     * id, not a Drawable.
     */
    public static int getDrawableRes(Context context, String name) {
        return getDrawableId(context, name);
    }

    public static int getDrawable(Context context, String name) {
        return getDrawableId(context, name);
    }

    public static int getResourceId(Context context, String name) {
        return getDrawableId(context, name);
    }

    public static int getAnimResId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    /**
     * getAnimRes and getAnimId return the same value as getAnimResId.
     */
    public static int getAnimRes(Context context, String name) {
        return getAnimResId(context, name);
    }

    public static int getAnimId(Context context, String name) {
        return getAnimResId(context, name);
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }
}
