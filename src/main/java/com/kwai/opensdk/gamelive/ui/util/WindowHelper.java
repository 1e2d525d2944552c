/*
 * Singleton that adds live views to the window manager of the GameLive context and records each
 * one in mViews. That list is what isAttachedToWindow checks, so a second add through addToWindow
 * is skipped, and detach and move act only on views this helper added. release removes every
 * recorded view immediately. All windows share newParams: an overlay type, not focusable,
 * translucent.
 */
package com.kwai.opensdk.gamelive.ui.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.kwai.opensdk.gamelive.GameLive;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the live views (barrage, tips) in windows of their own over the game, when the overlay
 * permission is granted.
 */
public class WindowHelper {
    private static final WindowHelper sInstance = new WindowHelper();
    /**
     * Tracks only views added through this helper, in the order they were added.
     */
    private final List<View> mViews = new ArrayList<>();

    public static WindowHelper getInstance() {
        return sInstance;
    }

    private WindowManager getWindowManager() {
        return (WindowManager) GameLive.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private static WindowManager.LayoutParams newParams(int width, int height, int gravity) {
        // From O, apps must use TYPE_APPLICATION_OVERLAY for overlays; TYPE_PHONE serves older
        // versions. FLAG_NOT_FOCUSABLE leaves key input with the game underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    /**
     * The small barrage sits at the top right; the full one fills the height at the left.
     */
    public void addToWindow(View view, boolean small) {
        if (isAttachedToWindow(view)) {
            return;
        }
        // The window takes the view's own size from its layout params, or wraps content when it
        // has none. For example, a view with width 300 and MATCH_PARENT height gets a 300-wide,
        // full-height window.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        WindowManager.LayoutParams params = newParams(width, height,
                small ? Gravity.TOP | Gravity.END : Gravity.TOP | Gravity.START);
        // addView exceptions are not caught here, unlike in addViewToWindow. The view is recorded
        // only after addView returns.
        getWindowManager().addView(view, params);
        mViews.add(view);
    }

    /**
     * Adds the view centred in a window of the given size; false when the system refuses.
     */
    public boolean addViewToWindow(View view, int width, int height) {
        // No duplicate check is made here. Adding a view the window manager already holds throws,
        // and the method returns false without recording the view again.
        try {
            getWindowManager().addView(view, newParams(width, height, Gravity.CENTER));
            mViews.add(view);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isAttachedToWindow(View view) {
        return view != null && mViews.contains(view);
    }

    public void detachFromWindow(View view) {
        detachFromWindow(view, false);
    }

    public void detachFromWindow(View view, boolean immediate) {
        if (!isAttachedToWindow(view)) {
            return;
        }
        // The view leaves the list before the window manager call, so it is forgotten even if the
        // removal throws.
        mViews.remove(view);
        if (immediate) {
            getWindowManager().removeViewImmediate(view);
        } else {
            getWindowManager().removeView(view);
        }
    }

    /**
     * Moves the view's window; x is counted from the right edge, y from the top.
     */
    public void updateLocation(int x, int y, View view) {
        if (!isAttachedToWindow(view)) {
            return;
        }
        // After addView, the view's layout params are the WindowManager params, which makes the
        // cast valid. Gravity is forced to TOP|END, which replaces the TOP|START of a full
        // barrage.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.END;
        params.x = x;
        params.y = y;
        getWindowManager().updateViewLayout(view, params);
    }

    public void release() {
        // The loop runs over a copy because detachFromWindow removes entries from mViews.
        for (View view : new ArrayList<>(mViews)) {
            detachFromWindow(view, true);
        }
    }
}
