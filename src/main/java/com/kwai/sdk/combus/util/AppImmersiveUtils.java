/*
 * Draws the Activity's content under a colored status bar. Because the content then starts at the
 * top of the screen, views that must not be covered get a top padding equal to the status bar
 * height through adjustViewPaddingTop.
 */
package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class AppImmersiveUtils {

    /**
     * 内容延伸到状态栏下，状态栏设为 statusBarColor
     *
     * @param lightStatusBar 状态栏文字用深色
     */
    public static void startImmersiveMode(Activity activity, int statusBarColor, boolean lightStatusBar) {
        // Before API 21 there is no status bar color API, so the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while the translucent flag is set, so it is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This flag is required for the window to paint the status bar background in the given
        // color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        // LAYOUT_FULLSCREEN lets the layout extend under the status bar. LAYOUT_STABLE keeps the
        // insets steady if the bar is hidden later.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Replaces all system UI flags the decor view had before, instead of adding to them.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 顶部留出状态栏高度
     */
    public static void adjustViewPaddingTop(Context context, View view) {
        // Replaces the top padding rather than adding to it, so repeated calls do not stack, and
        // any top padding set before is lost.
        view.setPadding(view.getPaddingLeft(), ViewUtil.getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
