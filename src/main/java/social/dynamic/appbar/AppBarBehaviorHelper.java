/*
 * Locks or unlocks finger dragging of an AppBarLayout inside a CoordinatorLayout by setting the
 * DragCallback on its AppBarLayout.Behavior. setDragEnabled applies the change at once when the
 * view has been laid out; otherwise it registers a one-shot global-layout listener that applies it
 * after the next layout pass. Both paths end in setBehaviorDragCallback.
 */
package social.dynamic.appbar;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * <pre>
 *     desc   : AppBarBehaviorHelper.
 * </pre>
 */
public class AppBarBehaviorHelper
{
    public static void applyDragCallback(AppBarLayout.Behavior.DragCallback dragCallback, AppBarLayout appBarLayout) {
        AppBarBehaviorHelper.setBehaviorDragCallback(dragCallback, appBarLayout);
    }

    // true installs a callback that forbids dragging, false removes it
    public static void setDragEnabled(boolean enabled, AppBarLayout appBarLayout) {
        if (enabled) {
            // Before the first layout the CoordinatorLayout may not have resolved a behavior for
            // this view yet, leaving setBehaviorDragCallback none to set.
            if (ViewCompat.isLaidOut(appBarLayout)) {
                // AppBarLayout views have been laid out → update immediately.
                AppBarBehaviorHelper.setBehaviorDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false; // lock
                    }
                }, appBarLayout);
            } else {
                // AppBarLayout views are not laid out yet → make their update pending.
                appBarLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            // Removed before applying, so the callback is installed once rather
                            // than on every later layout pass.
                            appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            AppBarBehaviorHelper.applyDragCallback(
                                new AppBarLayout.Behavior.DragCallback() {
                                    @Override
                                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                        return false; // lock
                                    }
                                }, appBarLayout);
                        }
                    });
            }
        } else {
            if (ViewCompat.isLaidOut(appBarLayout)) {
                // AppBarLayout views have been laid out → update immediately.
                AppBarBehaviorHelper.setBehaviorDragCallback(null, appBarLayout);
            } else {
                // AppBarLayout views are not laid out yet → make their update pending.
                appBarLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // When several calls pile up before layout, the listeners run in the
                            // order they were added, so the last setDragEnabled call wins.
                            AppBarBehaviorHelper.applyDragCallback(null, appBarLayout);
                        }
                    });
            }
        }
    }

    /**
     * Requires the parent to be a CoordinatorLayout with an AppBarLayout.Behavior attached;
     * otherwise the cast fails or the behavior is null.
     */
    public static void setBehaviorDragCallback(
        AppBarLayout.Behavior.DragCallback dragCallback, AppBarLayout appBarLayout) {
        AppBarLayout.Behavior barLayoutBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout
            .getLayoutParams()).getBehavior();
        barLayoutBehavior.setDragCallback(dragCallback);
    }
}
