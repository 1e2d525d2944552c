/*
 * Detects whether the screen has a display cutout and lays out activities and views around it.
 * hasNotch tries vendor probes, mostly by reflection, and then a framework boolean resource,
 * stopping at the first one that reports a notch. adjustActivityForNotch uses that answer to
 * choose system UI flags and, on Android P and later, lets the window extend into the cutout.
 * applyNotchPadding pads a view from the live window insets, falling back to AppImmersiveUtils
 * when no cutout is reported.
 */
package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotchUtils {

    public static boolean hasNotch(Context activity) {
        // Short-circuit order: a later probe runs only if every earlier one returned false. The
        // OPPO and config-resource probes have no try block, so their exceptions reach the caller.
        return hasHuaweiNotch(activity) || hasXiaomiNotch() || hasOppoNotch(activity) || hasFtNotch(activity)
                || hasNotchConfigResource(activity);
    }

    private static boolean hasHuaweiNotch(Context activity) {
        try {
            ClassLoader classLoader = activity.getClassLoader();
            // On devices without this class, loading or invoking throws, and the exception is
            // reported as no notch.
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasOppoNotch(Context activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasFtNotch(Context activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, 0x00000020);//0x00000020：是否有凹槽

        } catch (Exception e) {
        }
        return ret;
    }

    private static boolean hasNotchConfigResource(Context activity) {
        // getIdentifier returns 0 when the framework has no such resource, so the boolean is read
        // only when it exists.
        int resourceId = activity.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
        return resourceId != 0 && activity.getResources().getBoolean(resourceId);
    }

    private static boolean hasXiaomiNotch() {
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method get = SystemProperties.getDeclaredMethod("get", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = new String("ro.miui.notch");
            params[1] = new String("0");
            // The static method is invoked with a null target. When the property is unset the
            // default "0" comes back, and only exactly "1" counts as a notch.
            String hasNotch = (String) get.invoke(null, params);
            return !TextUtils.isEmpty(hasNotch) && hasNotch.equals("1");

        } catch (Exception e) {
            Log.e("NotchUtils", "hasNotchInScreenForXiaoMi e=" + e.getMessage());
        }
        return false;
    }

    public static void adjustActivityForNotch(Activity activity) {
        // On versions below Lollipop the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            boolean hasNotch = NotchUtils.hasNotch(activity);
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (hasNotch) {
                // With a notch the status bar is hidden; without one, content is laid out behind
                // it.
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            } else {
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(uiOptions);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
            WindowManager.LayoutParams LayoutParams = window.getAttributes();
            // Sets layoutInDisplayCutoutMode to the short-edges value through reflection, letting
            // content extend into the cutout. If the field lookup fails, the exception is printed
            // and the window keeps its default mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    //获取LayoutParam对象的layoutInDisplayCutoutMode字段
                    Field layoutInDisplayCutoutMode = LayoutParams.getClass().getField("layoutInDisplayCutoutMode");
                    //获取WindowManager.LayoutParams对象的LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES字段值
                    Field LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES = LayoutParams.getClass().getField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
                    //关闭Field对象的访问权检查
                    LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES.setAccessible(true);
                    //给字段layoutInDisplayCutoutMode赋值
                    layoutInDisplayCutoutMode.set(LayoutParams, LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES.get(WindowManager.LayoutParams.class));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
            // The edited params take effect only once they are written back with setAttributes.
            window.setAttributes(LayoutParams);
            if (!hasNotch) {
                // Devices without a notch also get FULLSCREEN added. The current flags are read
                // first so the flags set above are kept.
                activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView()
                        .getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Below Android O no listener is installed and padding is never changed. A null context or
     * view returns without doing anything.
     */
    public static void applyNotchPadding(final Context context, final View view) {

        if (context == null || view == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (insets != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets.getDisplayCutout() != null) {
                            DisplayCutout cutout = insets.getDisplayCutout();
                            // A cutout with no bounding rects leaves the padding unchanged.
                            if (cutout == null || cutout.getBoundingRects().size() <= 0) {
                                // do nothing
                            } else {
                                int phoneOrientation = v.getContext().getResources().getConfiguration().orientation;
                                int statusBarHeight = ViewUtil.getStatusBarHeight(context);
                                // In landscape the top padding is the status bar height instead of
                                // the cutout's safe top inset. Orientations other than landscape
                                // and portrait leave the padding untouched.
                                if (phoneOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    Log.e("NotchUtils", " Configuration.ORIENTATION_LANDSCAPE");
                                    view.setPadding(cutout.getSafeInsetLeft(), statusBarHeight,
                                            cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                                } else if (phoneOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                    Log.e("NotchUtils", " Configuration.ORIENTATION_PORTRAIT");
                                    view.setPadding(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                                            cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                                }
                            }
                        } else {
                            Log.e("NotchUtils", " cutout null");
                            // Reached below Android P or when no cutout is reported; the top
                            // padding is then left to AppImmersiveUtils.
                            AppImmersiveUtils.adjustViewPaddingTop(context, v);
                        }
                    }
                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                }
            });
        }
    }

}
