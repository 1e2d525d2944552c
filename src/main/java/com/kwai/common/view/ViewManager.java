/*
 * Hosts floating views over activities. When the popup property is off (the default), attach adds
 * the view to the decor view and detach removes it from its parent. When the property is on, views
 * are grouped under WindowHolders, each owning one root layout shown in a PopupWindow, or in a
 * full-screen Dialog on API 22 and below. Non-top views share one holder per activity in
 * windowMap, while each top or draggable view gets its own holder listed in topWindowMap. viewKeys
 * maps a view's hashCode to its ViewHolder, so that detach and update work from the view alone.
 */
package com.kwai.common.view;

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

import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.view.FrameViewContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视图管理
 */
public class ViewManager {

    /**
     * Screen width and height are read once, on the first popup-mode attach. They are reused for
     * every drag clamp and full-screen resize afterwards.
     */
    private static boolean mFirstAttach;
    private static int mWidth;
    private static int mHeight;
    /**
     * key为Activity的hashcode
     */
    private final Map<Integer, WindowHolder> windowMap = new HashMap<>();

    /**
     * key为被管理view的hashcode
     */
    private final Map<Integer, ViewHolder> viewKeys = new HashMap<>();

    /**
     * 顶层弹窗
     */
    private final Map<Integer, List<WindowHolder>> topWindowMap = new HashMap<>();

    /**
     * Lazy holder: the JVM creates the singleton on the first getInstance call, with class
     * initialization serialized.
     */
    private static class HolderInstance {

        private static final ViewManager manager = new ViewManager();
    }

    public static ViewManager getInstance() {
        return HolderInstance.manager;
    }

    /**
     * Guarded by mFirstAttach, so only the first context passed in sets the screen size.
     */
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
     * The activity argument is not used; the view's hashCode locates its holder. In default mode
     * the view was never registered, so after being removed from its parent the lookup misses and
     * false is returned.
     */
    public boolean detachedActivity(Activity activity, View view) {
        if(!usePopup()){
            ViewParent parent = view.getParent();
            if(parent instanceof ViewGroup){
                ((ViewGroup)parent).removeView(view);
            }
            Flog.d("view_", "add view default");
        }
        // Removing the entry first makes a second detach of the same view return false instead of
        // touching the window again.
        ViewHolder holder = viewKeys.remove(view.hashCode());
        if (holder != null) {
            WindowHolder windowHolder = holder.window;
            boolean b = windowHolder.detached(holder);
            // The holder's own detached() already drops an emptied window from its map; this extra
            // remove only applies when the emptied window is the one registered for the activity.
            if (windowHolder.holderList.isEmpty() && windowMap.get(holder.actKey) == windowHolder) {
                windowMap.remove(holder.actKey);
            }
            return b;
        }
        return false;
    }

    /**
     * Stores the flag on the view's whole window, then resizes that window. A view not registered
     * in popup mode yields false.
     */
    public boolean update(View view, boolean isFullScreen) {
        ViewHolder holder = viewKeys.get(view.hashCode());
        if (holder != null) {
            WindowHolder windowHolder = holder.window;
            windowHolder.isFullScreen = isFullScreen;
            return windowHolder.update(holder);
        }
        return false;
    }
    
    /**
     * Read on every call, not cached. Only a case-insensitive "true" enables popups; a missing key
     * falls back to "false".
     */
    public boolean usePopup(){
        String value = GlobalData.getPropertieByKey("allin_user_popup", "false");
        return Boolean.parseBoolean(value);
    }

    /**
     * 
     * @param activity
     * @param view
     * @param isFront 如果为true则视图可拖动，并单独占用一个弹窗
     * @param isTopWindow 上浮窗是否需要单独占用一个弹窗
     */
    public boolean attachActivity(Activity activity, View view, boolean isFront, boolean isTopWindow) {
        if (activity == null) {
            return false;
        }
        if(!usePopup()){
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(view);
            Flog.d("view_", "add view default:"+view);
            // In default mode the view is added, yet false is returned. The result reports only
            // whether a managed window showed it.
            return false;
        }
        Flog.d("view_", view + "  " + activity + " " + isFront + "  " + isTopWindow);
        init(activity);
        // A draggable view is always forced into a window of its own.
        if (isFront) {
            isTopWindow = true;
        }
        WindowHolder windowHolder = null;
        int key = activity.hashCode();
        // Top windows skip the lookup, so each such attach creates a fresh holder. For example,
        // two plain attaches on activity A share one holder in windowMap, while two top attaches
        // leave two holders in A's list in topWindowMap.
        if (!isTopWindow) {
            windowHolder = windowMap.get(key);
        }
        if (windowHolder == null) {
            windowHolder = new WindowHolder();
            windowHolder.activityWeakReference = new WeakReference<>(activity);
            windowHolder.actKey = key;
            if (isTopWindow) {
                List<WindowHolder> holders = topWindowMap.get(key);
                if (holders == null) {
                    holders = new ArrayList<>();
                    topWindowMap.put(key, holders);
                }
                holders.add(windowHolder);
            } else {
                windowMap.put(key, windowHolder);
            }
        }
        // Applied to a reused holder too, so a later top attach cannot reach a shared holder
        // through this path.
        windowHolder.isTopWindow = isTopWindow;
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.view = view;
        viewHolder.canMove = isFront;
        viewHolder.actKey = key;
        viewHolder.window = windowHolder;
        // Registered before show, so that a failed show can find and drop this entry.
        viewKeys.put(view.hashCode(), viewHolder);
        return windowHolder.show(viewHolder);
    }

    /**
     * One managed window per instance: a single root layout, its IWindow, the views placed in that
     * root, and the drag state used when the window is moved.
     */
    public static class WindowHolder {

        private IWindow window;
        private float rawX;
        private float rawY;
        private WindowRootFrameLayout root;
        public final List<ViewHolder> holderList = new ArrayList<>();
        public WeakReference<Activity> activityWeakReference;
        public int actKey;
        private float mLocationX;
        private float mLocationY;
        private boolean firstTouch = true;
        private boolean isTopWindow;
        private boolean isFullScreen = true;

        /**
         * Drags the window. On ACTION_DOWN it records the raw touch point and the content's screen
         * position. The very first down is consumed, and later downs fall through to false. On
         * ACTION_MOVE it shifts the position by the finger's delta and clamps it. For example,
         * with a screen width of 1080 and content width 300, maxX is 780. A position of 700 moved
         * by 200 reaches 900 and is clamped to 780.
         */
        private boolean adapterLocation(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                rawX = event.getRawX();
                rawY = event.getRawY();
                int[] location = new int[2];
                window.getContentView().getLocationOnScreen(location);
                mLocationX = location[0];
                mLocationY = location[1];
                if (firstTouch) {
                    firstTouch = false;
                    return true;
                }
            }
            if (MotionEvent.ACTION_MOVE == event.getAction()) {
                float slideX = event.getRawX() - rawX;
                float slideY = event.getRawY() - rawY;
                rawX = event.getRawX();
                rawY = event.getRawY();
                mLocationX += slideX;
                mLocationY += slideY;
                // Keeps the window inside the screen: the top-left corner stays within
                // [0, mWidth - width] x [0, mHeight - height] of the window's content.
                int maxX = Math.max(0, mWidth - window.getContentView().getWidth());
                int maxY = Math.max(0, mHeight - window.getContentView().getHeight());
                if (mLocationY <= 0) {
                    mLocationY = 0;

                }
                if (mLocationX <= 0) {
                    mLocationX = 0;

                }
                if (mLocationY >= maxY) {
                    mLocationY = maxY;
                }
                if (mLocationX >= maxX) {
                    mLocationX = maxX;
                }
                // For PopupWindow.update, a width or height of -1 (MATCH_PARENT) means keep the
                // current size, so only the position changes.
                window.update((int)mLocationX, (int)mLocationY, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return true;
            }
            return false;
        }

        /**
         * Copies the view's FrameLayout gravity into the window params, then zeroes the view's
         * margins and centres it inside the root. A positive width sets isFullScreen: 1080 on a
         * 1080 screen gives true, 600 gives false. MATCH_PARENT, WRAP_CONTENT or null params leave
         * the flag as it was.
         */
        private WindowManager.LayoutParams resolveParams(ViewGroup.LayoutParams layoutParams) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) layoutParams;
                params.gravity = params1.gravity;
                params1.setMargins(0, 0, 0, 0);
                params1.gravity = Gravity.CENTER;
            }
            if (layoutParams != null) {
                int width = layoutParams.width;
                if(width>0){
                    isFullScreen = width>=mWidth;
                }
            }
            return params;
        }

        /**
         * Removes the view only if this root is its parent, then drops the holder from the list.
         * When the last view goes, the window is dismissed and this holder is removed from
         * whichever map it is kept in. Always returns true.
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
                    List<WindowHolder> holders = ViewManager.getInstance().topWindowMap.get(actKey);
                    if (holders != null) {
                        holders.remove(this);
                        if (holders.isEmpty()) {
                            ViewManager.getInstance().topWindowMap.remove(actKey);
                        }
                    }
                } else {
                    ViewManager.getInstance().windowMap.remove(actKey);
                }
            }
            return true;
        }

        public boolean show(final ViewHolder holder) {

            // Returns false when the activity has been collected or is finishing; no window is
            // created.
            if (activityWeakReference.get() == null ||
                    activityWeakReference.get().isFinishing()) {
                return false;
            }
            try {
                // Only the first view builds the root and the window. Later views on a reused
                // holder are just added to the existing root.
                if (root == null) {
                    root = new WindowRootFrameLayout(activityWeakReference.get());
                    WindowManager.LayoutParams params = null;
                    // On API 22 and below, a full-screen Dialog is used and params stay null.
                    // Layout gravity and width therefore have no effect there.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        window = new FullScreenDialog(activityWeakReference.get());
                    } else {
                        ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
                        params = resolveParams(layoutParams);
                        // Missing layout params size the popup to fill both directions.
                        layoutParams = layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT) : layoutParams;
                        window = new Popup(root, layoutParams.width, layoutParams.height);
                        ((Popup) window).setFocusable(true);
                        ((Popup) window).setTouchable(true);
                        ((Popup) window).setOutsideTouchable(false);
                        ((Popup) window).setClippingEnabled(false);
                        ((Popup) window).setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                //弹窗消失时从框架容器中移除其上的视图
                                FrameViewContainer container = FrameViewContainer.getCurrent();
                                if (container != null) {
                                    // Iterates over a copy, so changes to holderList during
                                    // removal cannot disturb the loop.
                                    List<ViewHolder> holders = new ArrayList<>(holderList);
                                    for (int i = 0; i < holders.size(); i++) {
                                        container.remove(holders.get(i).view);
                                    }
                                }
                            }
                        });
                    }
                    // Anchored to the activity's decor view. Popup turns null params into
                    // defaults.
                    window.showAtLocation(activityWeakReference.get().getWindow().getDecorView(), params);
                }
                holderList.add(holder);
                // Dragging applies only to a movable view in a top window. A view implementing
                // IWindowTouchView handles its own touches instead. Focus and outside touches are
                // turned off so that input outside the popup still reaches the activity.
                if (isTopWindow && holder.canMove) {
                    window.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (holder.view instanceof IWindowTouchView) {
                                return v.onTouchEvent(event);
                            }
                            return adapterLocation(v, event);
                        }
                    });
                    window.setFocusable(false);
                    window.setOutsideTouchable(false);
                }
                // setContentView runs after show on every call. For the Dialog this keeps
                // requestWindowFeature in onCreate ahead of any content.
                root.addView(holder.view);
                root.setWindow(window);
                window.setContentView(root);
                return true;
            } catch (Exception e) {
                Flog.d("view_", String.format("show view fail:%s", holder.view));
                ViewManager.getInstance().viewKeys.remove(holder.view.hashCode());
                detached(holder);
                if (holderList.isEmpty()) {
                    root = null;
                    window = null;
                }
            }
            return false;
        }

        /**
         * Full-screen moves the window to 0,0 and sizes it to the captured screen. Otherwise it
         * zeroes the view's margins and sizes the window from the view's own params, also at 0,0.
         * On the Dialog path, update does nothing.
         */
        public boolean update(ViewHolder holder) {
            if (holder.window.isFullScreen) {
                mLocationX = 0;
                mLocationY = 0;
                window.update((int) mLocationX,
                        (int) mLocationY,
                        mWidth,
                        mHeight);
            }else{
                ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                }
                mLocationX = 0;
                mLocationY = 0;
                window.update((int) mLocationX,
                        (int) mLocationY,
                        layoutParams.width,
                        layoutParams.height);
            }
            return true;
        }

        /**
         * True when the event's x and y fall within the view's on-screen rectangle, edges
         * included.
         */
        private boolean inRangeOfView(View view, MotionEvent ev) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            if (ev.getX() < x ||
                    ev.getX() > (x + view.getWidth()) ||
                    ev.getY() < y ||
                    ev.getY() > (y + view.getHeight())) {
                return false;
            }
            return true;
        }

    }

    /**
     * Links a managed view to its window and activity key. canMove comes from isFront.
     */
    public static class ViewHolder {

        public View view;
        public WindowHolder window;
        public int actKey;
        public boolean canMove;
    }

    /**
     * Common surface over Popup and FullScreenDialog, so that WindowHolder can drive either one
     * the same way.
     */
    public static interface IWindow {

        View getContentView();

        void setContentView(View view);

        void update(int x, int y, int width, int height);

        void setFocusable(boolean focused);

        void setOutsideTouchable(boolean focused);

        void setTouchInterceptor(View.OnTouchListener listener);

        void showAtLocation(View view, WindowManager.LayoutParams params);

        void dismiss();
    }

    /**
     * Fallback window for API 22 and below. Its touch interceptor, focus, outside-touch and update
     * calls do nothing, so views in it cannot be dragged or resized.
     */
    public static class FullScreenDialog extends Dialog implements IWindow {
        public FullScreenDialog(Context context) {
            super(context, android.R.style.Theme);
        }

        @Override
        public View getContentView() {
            // Returns the dialog window's root view, which serves as its content.
            return this.getWindow().getDecorView().getRootView();
        }

        @Override
        public void setTouchInterceptor(View.OnTouchListener listener) {
            //只拦截坐标变化用，这里不做处理
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs during show, before WindowHolder sets the content, as requestWindowFeature
            // requires.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.alpha = 1f;
            // With no dim and a translucent format, the activity stays fully visible beneath the
            // dialog.
            params.dimAmount = 0;
            params.format = PixelFormat.TRANSLUCENT;
            this.getWindow().setAttributes(params);
        }

        @Override
        public void setFocusable(boolean focused) {
            //不处理;
        }

        @Override
        public void setOutsideTouchable(boolean focused) {
            //不处理;
        }

        @Override
        public void update(int x, int y, int width, int height) {
            //不处理;
        }

        @Override
        public void showAtLocation(View view, WindowManager.LayoutParams params) {
            // Ignores the anchor and params and simply shows the dialog.
            super.show();
        }

    }

    /**
     * Most IWindow methods are satisfied by PopupWindow's own methods with matching signatures.
     */
    public static class Popup extends PopupWindow implements IWindow {

        public Popup(ViewGroup root, int width, int height) {
            super(root, width, height);
        }

        @Override
        public void showAtLocation(View view, WindowManager.LayoutParams params) {
            // Null params become default LayoutParams, placing the popup with zero gravity and
            // offsets.
            if (params == null) {
                params = new WindowManager.LayoutParams();
            }
            super.showAtLocation(view, params.gravity, params.x, params.y);
        }

    }
}
