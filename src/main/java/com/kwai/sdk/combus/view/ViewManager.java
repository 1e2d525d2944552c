/*
 * Places views over an Activity, either straight into its decor view or, when GlobalData2 turns
 * popup mode on, inside a floating window per group of views. attachActivity wraps each view in a
 * ViewHolder kept in viewKeys under the view's hashCode and assigns it a WindowHolder keyed by the
 * activity's hashCode. Ordinary views share one WindowHolder per activity in windowMap, while each
 * movable or top view gets a new WindowHolder added to a list in topWindowMap. A WindowHolder
 * builds its FrameLayout root and IWindow on its first show and adds each later view to that root.
 * detachedActivity and the popup's dismiss listener remove views; once a window holds none, it is
 * dismissed and dropped from its map.
 */
package com.kwai.sdk.combus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewManager {

    /**
     * Pairs one attached view with its activity key, whether it may be dragged, and the
     * WindowHolder hosting it.
     */
    public static class ViewHolder {
        public View view;
        public int actKey;
        public boolean canMove;
        public WindowHolder window;
    }

    /**
     * PopupWindow adapter for IWindow; showAtLocation uses only gravity, x and y from the params.
     */
    public static class Popup extends PopupWindow implements IWindow {

        public Popup(ViewGroup contentView, int width, int height) {
            super(contentView, width, height);
        }

        @Override
        public void showAtLocation(View parent, WindowManager.LayoutParams params) {
            if (params == null) {
                params = new WindowManager.LayoutParams();
            }
            super.showAtLocation(parent, params.gravity, params.x, params.y);
        }
    }

    /**
     * Dialog-based IWindow used on API 22 and below. It always fills the screen, so the focus,
     * outside-touch, interceptor and update calls do nothing, and showAtLocation just shows the
     * dialog.
     */
    public static class FullScreenDialog extends Dialog implements IWindow {

        public FullScreenDialog(Context context) {
            super(context, android.R.style.Theme);
        }

        @Override
        public View getContentView() {
            return getWindow().getDecorView().getRootView();
        }

        @Override
        public void setFocusable(boolean focusable) {

        }

        @Override
        public void setOutsideTouchable(boolean touchable) {

        }

        @Override
        public void setTouchInterceptor(View.OnTouchListener touchInterceptor) {

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // WindowHolder.show calls show before setContentView, so onCreate runs while the
            // dialog has no content yet, which is when a window feature may still be requested.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Full opacity, no dimming and a transparent pixel format keep the activity behind
            // visible around the hosted views.
            params.alpha = 1;
            params.dimAmount = 0;
            params.format = PixelFormat.TRANSPARENT;
            getWindow().setAttributes(params);
        }

        @Override
        public void showAtLocation(View parent, WindowManager.LayoutParams params) {
            super.show();
        }

        @Override
        public void update(int x, int y, int width, int height) {

        }
    }

    /**
     * Common surface of PopupWindow and Dialog, so WindowHolder can drive either host the same
     * way.
     */
    public interface IWindow {
        void dismiss();

        View getContentView();

        void setContentView(View contentView);

        void setFocusable(boolean focusable);

        void setOutsideTouchable(boolean touchable);

        void setTouchInterceptor(View.OnTouchListener touchInterceptor);

        void showAtLocation(View parent, WindowManager.LayoutParams params);

        void update(int x, int y, int width, int height);
    }

    /**
     * One host window and its FrameLayout root holding every view in holderList, plus drag state
     * for movable top windows.
     */
    public static class WindowHolder {
        public int actKey;
        public WeakReference<Activity> activityWeakReference;
        public final List<ViewHolder> holderList = new ArrayList<>();

        private IWindow window;

        private ViewGroup root;

        /**
         * Starts true, so dragging stays off until resolveParams sees a width narrower than the
         * screen or update(View, boolean) clears it.
         */
        private boolean isFullScreen = true;

        private boolean firstTouch = true;
        private float rawX, rawY;

        /**
         * Window's current top-left on screen, tracked across a drag.
         */
        private float mLocationX, mLocationY;

        private boolean isTopWindow;

        /**
         * On ACTION_DOWN it records the finger and the content's screen position; on ACTION_MOVE
         * it adds the finger delta, clamps to 0..screen size and moves the window. Example: down
         * at raw (100,200) with the window at (50,80), then a move to (130,190), gives a delta of
         * (30,-10) and a new position of (80,70).
         */
        private boolean adapterLocation(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                rawX = event.getRawX();
                rawY = event.getRawY();
                int[] location = new int[2];
                window.getContentView().getLocationOnScreen(location);
                mLocationX = location[0];
                mLocationY = location[1];
                // 优化首次移动
                if (firstTouch) {
                    // Only the first down is consumed; later downs fall through to return false,
                    // so the content still receives them.
                    firstTouch = false;
                    return true;
                }
            }
            if (MotionEvent.ACTION_MOVE == event.getAction()) {
                float destX = event.getRawX() - rawX;
                float destY = event.getRawY() - rawY;
                rawX = event.getRawX();
                rawY = event.getRawY();
                mLocationX += destX;
                mLocationY += destY;
                if (mLocationY <= 0) {
                    mLocationY = 0;
                }

                if (mLocationX <= 0) {
                    mLocationX = 0;
                }

                // The bound applies to the top-left corner, so the corner itself can be dragged up
                // to the screen edge.
                if (mLocationY >= mHeight) {
                    mLocationY = mHeight;
                }

                if (mLocationX >= mWidth) {
                    mLocationX = mWidth;
                }

                // MATCH_PARENT is -1, which PopupWindow.update takes as "keep current size", so
                // only the position changes.
                window.update((int) mLocationX, (int) mLocationY, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                return true;
            }

            return false;
        }

        private void dismissPopupWindow() {
            Logger2.debug(TAG, "dismissPopupWindow ");
        }

        /**
         * Copies a FrameLayout gravity into the window params so the popup is placed by it, then
         * clears the view's margins and centres it in root, since the window now does the placing.
         * A positive width decides full screen: 1080 on a 1080-wide screen is full screen, 600 is
         * not; MATCH_PARENT and WRAP_CONTENT are negative and keep the earlier value.
         */
        private WindowManager.LayoutParams resolveParams(ViewGroup.LayoutParams layoutParams) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams contentLayout = (FrameLayout.LayoutParams) layoutParams;
                params.gravity = contentLayout.gravity;
                contentLayout.setMargins(0, 0, 0, 0);
                contentLayout.gravity = Gravity.CENTER;
            }
            if (layoutParams != null && layoutParams.width > 0) {
                isFullScreen = layoutParams.width >= mWidth;
            }

            return params;
        }

        /**
         * Removes the view from root only if root is its parent, then drops the holder. When the
         * last view leaves, it dismisses the window and unregisters this WindowHolder from the
         * list in topWindowMap or from windowMap. The result is true on every path.
         */
        public boolean detached(ViewHolder holder) {
            ViewParent parent = holder.view.getParent();
            if (parent != null && parent.equals(root)) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(holder.view);
                }
            }

            holderList.remove(holder);
            if (holderList.isEmpty()) {
                if (window != null) {
                    window.dismiss();
                }
                if (isTopWindow) {
                    List<WindowHolder> holderWindowHolderList = ViewManager.getInstance().topWindowMap.get(actKey);
                    if (holderWindowHolderList != null) {
                        holderWindowHolderList.remove(this);
                        if (holderWindowHolderList.isEmpty()) {
                            ViewManager.getInstance().topWindowMap.remove(actKey);
                        }
                    }
                } else {
                    ViewManager.getInstance().windowMap.remove(actKey);
                }
            }

            return true;
        }

        /**
         * Returns false with nothing changed when the activity is gone or finishing. The window is
         * made only while root is null, so the first view's layout params fix the popup's size and
         * gravity for every later view in this holder. Any exception clears the holder's viewKeys
         * entry and detaches it.
         */
        public boolean show(ViewHolder holder) {
            Activity activity = activityWeakReference.get();
            if (activity == null || activity.isFinishing()) {
                return false;
            }

            try {
                WindowManager.LayoutParams params = null;
                ViewGroup.LayoutParams layoutParams;

                if (root == null) {
                    root = new FrameLayout(activityWeakReference.get());
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        window = new FullScreenDialog(activityWeakReference.get());
                    } else {
                        layoutParams = holder.view.getLayoutParams();
                        params = resolveParams(layoutParams);

                        // A view without layout params gets a popup that fills the screen both
                        // ways.
                        if (layoutParams == null) {
                            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                        }

                        new ViewManager.Popup(root, layoutParams.width, layoutParams.height);
                        window = new ViewManager.Popup(root, layoutParams.width, layoutParams.height);
                        window.setFocusable(true);
                        ((PopupWindow) window).setTouchable(true);
                        window.setOutsideTouchable(false);
                        ((PopupWindow) window).setClippingEnabled(false);

                        ((Popup) window).setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                FrameViewContainer rootFrameViewContainer = FrameViewContainer.getCurrent();
                                List<ViewHolder> holders = new ArrayList<>(holderList);
                                if (rootFrameViewContainer != null) {
                                    for (int i = 0; i < holders.size(); i++) {
                                        rootFrameViewContainer.remove(holders.get(i).view);
                                    }
                                }
                                for (int i = 0; i < holders.size(); i++) {
                                    ViewHolder h = holders.get(i);
                                    if (!holderList.contains(h)) {
                                        continue;
                                    }
                                    // The identity check keeps a newer holder registered under the
                                    // same hash from being removed.
                                    if (ViewManager.getInstance().viewKeys.get(h.view.hashCode()) == h) {
                                        ViewManager.getInstance().viewKeys.remove(h.view.hashCode());
                                    }
                                    detached(h);
                                }
                            }
                        });
                    }
                    // The decor view is the anchor; params stay null on the dialog path, which
                    // ignores them.
                    window.showAtLocation(activityWeakReference.get().getWindow().getDecorView(), params);
                }

                holderList.add(holder);
                // The drag interceptor is installed only for a top window whose view may move;
                // focus is turned off so the window does not take key input.
                if (isTopWindow && holder.canMove) {
                    window.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Full-screen windows return false, so events reach the content
                            // untouched.
                            if (isFullScreen) {
                                // 全屏 则自行处理
                                return false;
                            }

                            return adapterLocation(v, event);
                        }
                    });
                    window.setFocusable(false);
                    window.setOutsideTouchable(false);
                }
                root.addView(holder.view);
                window.setContentView(root);

                Logger2.info(TAG, String.format("show view success:%s", holder.view));

                return true;
            } catch (Exception e) {
                Logger2.info(TAG, String.format("show view fail:%s", holder.view), e);
                // Same identity check as in the dismiss listener, so only this holder's own entry
                // is cleared.
                if (ViewManager.getInstance().viewKeys.get(holder.view.hashCode()) == holder) {
                    ViewManager.getInstance().viewKeys.remove(holder.view.hashCode());
                }
                detached(holder);
            }

            return false;
        }

        /**
         * Resets the stored position and moves the window to (0,0). Full screen sizes it to the
         * screen; otherwise it takes the view's layout width and height, with margins cleared.
         */
        public boolean update(ViewHolder holder) {
            if (holder.window.isFullScreen) {
                mLocationX = 0;
                mLocationY = 0;
                window.update((int) mLocationX, (int) mLocationY, mWidth, mHeight);
            } else {
                ViewGroup.LayoutParams params = holder.view.getLayoutParams();
                if (params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) params).setMargins(0, 0, 0, 0);
                }
                mLocationX = 0;
                mLocationY = 0;
                window.update((int) mLocationX, (int) mLocationY, params.width, params.height);
            }

            return true;
        }

        /**
         * Tests whether the event's x and y fall within the view's on-screen rectangle, edges
         * included.
         */
        private boolean inRangeOfView(View view, MotionEvent ev) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            //view的左右上下都是x+view.getWidth();  y+view.getHeight();
            //如果它不在这个view的范围内返回false
            return !(ev.getX() < x) && !(ev.getX() > (x + view.getWidth())) && !(ev.getY() < y) && !(ev.getY() > (y + view.getHeight()));
        }
    }


    private static final String TAG = "ViewManager";

    /**
     * Screen size is read once, on the first popup attach; later attaches reuse those values.
     */
    private static boolean mFirstAttach = false;

    private static int mWidth, mHeight;

    /**
     * One shared WindowHolder per activity hashCode for ordinary views.
     */
    private final Map<Integer, WindowHolder> windowMap = new HashMap<>();

    /**
     * ViewHolder per view hashCode; detach and update find views through it.
     */
    private final Map<Integer, ViewHolder> viewKeys = new HashMap<>();

    /**
     * Per activity hashCode, the separate WindowHolders of top or movable views.
     */
    private final Map<Integer, List<WindowHolder>> topWindowMap = new HashMap<>();

    /**
     * Holder-class idiom: the instance is created when HolderInstance is first used, guarded by
     * JVM class initialisation.
     */
    public static ViewManager getInstance() {
        return HolderInstance.manager;
    }

    private void init(Context context) {
        if (!mFirstAttach) {
            mFirstAttach = true;

            mWidth = ViewUtil.getScreenWidth(context);
            mHeight = ViewUtil.getScreenHeight(context);
        }
    }

    public boolean attachActivity(Activity activity, View view) {
        return attachActivity(activity, view, false, false);
    }

    /**
     * In non-popup mode it removes the view from its parent directly. In either mode it then
     * detaches any registered holder and returns false when the view was never registered.
     */
    public boolean detachedActivity(Activity activity, View view) {
        Logger2.info("view_", "detachedActivity view default");
        if (!usePopup()) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            Logger2.info("view_", "remove view default");
        }
        ViewHolder toAttch = viewKeys.remove(view.hashCode());
        if (toAttch != null) {
            WindowHolder holder = toAttch.window;
            boolean result = holder.detached(toAttch);
            if (!holder.isTopWindow && holder.holderList.isEmpty()) {
                windowMap.remove(toAttch.actKey);
            }

            return result;
        }
        return false;
    }

    // 动态更新 View 窗口信息
    public boolean update(View view, boolean isFullScreen) {
        // The flag is set first because holder.update chooses its size branch from it.
        ViewHolder toAttch = viewKeys.get(view.hashCode());
        if (toAttch != null) {
            WindowHolder holder = toAttch.window;
            holder.isFullScreen = isFullScreen;
            return holder.update(toAttch);
        }

        return false;
    }

    public boolean usePopup() {
        return GlobalData2.isUserPopup();
    }

    /**
     * In non-popup mode the view goes into the decor view, nothing is registered, and the result
     * is false even though the add succeeded. Otherwise a movable view forces a top window.
     * Ordinary views reuse the activity's existing WindowHolder, and top views always get a fresh
     * one.
     */
    public boolean attachActivity(Activity activity, View view, boolean canMoveLocation, boolean onTopWindow) {
        if (activity == null) {
            return false;
        }

        if (!usePopup()) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
            Logger2.info(TAG, "add view default:" + view.getClass().getName());

            return false;
        }

        Logger2.info(TAG, view + "  " + activity + " " + canMoveLocation + "  " + onTopWindow);

        WindowHolder windowHolder = null;

        init(activity);

        if (canMoveLocation) {
            onTopWindow = true;
        }

        int actKey = activity.hashCode();
        if (!onTopWindow) {
            windowHolder = windowMap.get(actKey);
        }

        if (windowHolder == null) {
            windowHolder = new WindowHolder();
            windowHolder.activityWeakReference = new WeakReference<>(activity);
            windowHolder.actKey = actKey;
            if (onTopWindow) {
                List<WindowHolder> windowlist = topWindowMap.get(actKey);
                if (windowlist == null) {
                    windowlist = new ArrayList<>();
                    topWindowMap.put(actKey, windowlist);
                }
                windowlist.add(windowHolder);
            } else {
                windowMap.put(actKey, windowHolder);
            }
        }
        // A reused ordinary holder is only ever reached with onTopWindow false, so this keeps it
        // false.
        windowHolder.isTopWindow = onTopWindow;
        ViewHolder toAttch = new ViewHolder();
        toAttch.view = view;
        toAttch.canMove = canMoveLocation;
        toAttch.actKey = actKey;
        toAttch.window = windowHolder;
        // Registered before show so that show's failure path can find and remove the entry.
        viewKeys.put(view.hashCode(), toAttch);

        return windowHolder.show(toAttch);
    }

    /**
     * Holds the single ViewManager instance.
     */
    private static class HolderInstance {
        private static final ViewManager manager = new ViewManager();
    }
}
