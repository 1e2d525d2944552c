/*
 * Shows a draggable floating icon as a PopupWindow over an activity, with one view per activity
 * kept in a static map. The touch interceptor moves the popup during a drag and snaps it to the
 * nearer side edge on release. A tap opens a user-center web page. Dropping the icon on a trash
 * target, which is added to the decor root only while dragging, releases every floating view.
 * Position, side, shrunk state and red-dot flag live in one static State shared by all instances.
 * A main-looper message sent 5 s after construction or after each release fades the icon and
 * halves its size, and every position update keeps y below the status bar unless the activity is
 * full screen.
 */
package com.kwai.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.common.utils.SystemUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.CommonConstant;
import com.kwai.opensdk.common.Constant;
import com.kwai.sdk.combus.view.floatview.FloatImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 悬浮窗
 */
public class FloatView extends PopupWindow {
    /**
     * Read only when State is constructed, and State is built only while sState is null, so
     * changing it after the first FloatView exists has no effect.
     */
    public static FloatViewInitLocation sLocation = FloatViewInitLocation.LEFT_TOP;
    /**
     * Created lazily by the first constructor and then shared by every instance in every activity.
     */
    public static State sState;
    /**
     * One view per activity: getInstance fills it, and release(Activity) and releaseAllFloatView
     * empty it; it is a plain HashMap with no locking.
     */
    private static Map<Activity, FloatView> floatPopupMaps = new HashMap<>(2);
    /**
     * Full icon side in pixels (50dp); the shrunk popup uses half of it.
     */
    private int size;
    private int statusBarHeight;
    private Activity context;
    private FloatImageView iv;
    /**
     * Raw position at ACTION_DOWN, compared with the up position to tell a tap from a drag.
     */
    private float lastX;
    private float lastY;
    private Handler handler;
    private float curX;
    private float curY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Time of ACTION_DOWN, zeroed after up or cancel; moves within 100 ms of it are ignored.
     */
    private long downTime;
    private int touchSlop;
    /**
     * Pending shrink message; arg1/arg2 carry the x/y that toSmallIcon moves the popup to.
     */
    private Message message;
    /**
     * Last snapped position and side, copied into sState after each release.
     */
    private float showX;
    private float showY;
    private boolean showLeft = true;
    /**
     * Fade from full to 0.1 alpha that runs before the icon shrinks.
     */
    private Animation animation = new AlphaAnimation(1f, 0.1f);
    /**
     * Set once a move after the 100 ms window repositions the popup; decides between drag handling
     * and tap handling on release.
     */
    private boolean hasMove;
    /**
     * True when the touch began on a shrunk icon (alpha not 1); a tap then only restores full size
     * instead of opening the user center.
     */
    private boolean downTouchIsSmallIcon = false;
    private HideFloatView hideFloatView;
    /**
     * Captured in show(); while false, both update overloads clamp y to the status bar height.
     */
    private boolean activityIsFullScreen;

    public FloatView(final Context context) {
        // The context must be an Activity; other contexts fail this cast.
        this.context = (Activity) context;
        size = ViewUtil.dip2px(context, 50);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Message 0 is the delayed shrink request; its args give the position used by toSmallIcon.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                toSmallIcon(msg.arg1, msg.arg2);
            }
        };

        // Each view has its own trash target, which is attached to the window only during a drag.
        hideFloatView = new HideFloatView(context);

        screenWidth = getScreenWidth(context);
        screenHeight = getScreenHeight(context);

        // The first view builds the state from sLocation. Each view then copies the saved position, so
        // a view dragged in one activity shows up in the same spot in the next.
        if (sState == null) {
            sState = new State(this.context);
        }
        showX = sState.showX;
        showY = sState.showY;
        showLeft = sState.showLeft;

        checkHandler();

        // Starts the 5 s shrink timer at the saved position, so an untouched icon shrinks after it
        // appears.
        message = handler.obtainMessage();
        message.what = 0;
        message.arg1 = (int) sState.showX;
        message.arg2 = (int) sState.showY;
        handler.sendMessageDelayed(message, 5000);

        iv = new FloatImageView(context);
        iv.setMinimumWidth(size);
        iv.setMinimumHeight(size);
        iv.setImageResource(ResourceManager.findDrawableByName(context, "kwai_sdk_person_icon"));
        if (sState.needShowRedIcon) {
            iv.showRedIcon();
        } else {
            iv.hideRedIcon();
        }
        this.setContentView(iv);
        // Shared state says the icon had shrunk, so the popup starts at half size and 0.8 alpha;
        // with size 150 px it is 75×75.
        if (sState.hasToSmallIcon) {
            this.setWidth(size / 2);
            this.setHeight(size / 2);
            iv.setAlpha(0.8f);
        } else {
            this.setWidth(size);
            this.setHeight(size);
            iv.setAlpha(1f);
        }
        // Does not take focus from the activity, and the transparent background means only the
        // icon itself is drawn.
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(false);
        // Every event returns true, so all touches on the popup are handled here and the icon view
        // does not receive them.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                curX = event.getRawX();
                curY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        screenWidth = getScreenWidth(context);
                        screenHeight = getScreenHeight(context);
                        // toSmallIcon leaves alpha at 0.8, so any alpha other than 1 marks a
                        // shrunk icon; alpha is reset and the fade cancelled so the icon shows
                        // fully while touched.
                        downTouchIsSmallIcon = iv.getAlpha() != 1.0f;
                        iv.setAlpha(1f);
                        if (animation.hasStarted()) {
                            animation.cancel();
                        }
                        downTime = System.currentTimeMillis();
                        // The two-argument update restores full size and centers the popup under
                        // the finger. With size 150, a finger at y 40 gives y 0, which is then
                        // clamped to the status bar height unless the activity is full screen;
                        // near the bottom the popup is pinned at screenHeight - size.
                        if (downTouchIsSmallIcon) {
                            if (curY < size / 2) {
                                update((int) event.getRawX() - size / 2, 0);
                            } else if (curY > screenHeight - size / 2) {
                                update((int) event.getRawX() - size / 2, screenHeight - size);
                            } else {
                                update((int) event.getRawX() - size / 2, (int) event.getRawY() - size / 2);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A drag starts only after 100 ms, so a quick tap whose pointer drifts is
                        // not treated as a drag.
                        if (System.currentTimeMillis() - downTime > 100) {
                            hasMove = true;
                            if (curY < size / 2) {
                                update((int) event.getRawX() - size / 2, 0);
                            } else if (curY > screenHeight - size / 2) {
                                update((int) event.getRawX() - size / 2, screenHeight - size);
                            } else {
                                update((int) event.getRawX() - size / 2, (int) event.getRawY() - size / 2);
                            }
                            // Attaches the trash target if needed and lets it highlight while the
                            // finger is over its icon.
                            if (hideFloatView != null) {
                                showHideFloatView();
                                hideFloatView.floatViewLocation(event.getRawX(), event.getRawY());
                            }
                        }
                        break;
                    // A cancelled gesture only resets drag state; it neither snaps nor restarts
                    // the shrink timer.
                    case MotionEvent.ACTION_CANCEL:
                        downTime = 0;
                        hasMove = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Picks the side by finger x. With screenWidth 1080, size 150 and curX
                        // 700, the icon goes right at x 930, with y = rawY - 75.
                        if (curX < screenWidth / 2) {
                            showLeft = true;
                            showX = 0;
                            showY = event.getRawY() - size / 2;
                        } else {
                            showLeft = false;
                            showX = screenWidth - size;
                            showY = event.getRawY() - size / 2;
                        }
                        // Only a drag moves the popup to the snapped spot; for a tap the snapped
                        // values are still saved and used by the next shrink.
                        if (hasMove) {
                            update((int) showX, (int) showY);
                            checkHandler();
                            removeHideFloatView();
                            // A drop on the trash icon releases all views and records that the
                            // user hid them. Returning here skips the rescheduling below, which
                            // needs the handler that release clears.
                            if (hideFloatView.isInFloatViewLocation(event.getRawX(), event.getRawY())) {
                                releaseAllFloatView();
                                if (sState != null) {
                                    sState.hasHideByUser = true;
                                }
                                return true;
                            }
                        }

                        float moveX = lastX - curX;
                        float moveY = lastY - curY;
                        // A tap needs movement under the touch slop on both axes and no drag.
                        if (Math.abs(moveX) < touchSlop && Math.abs(moveY) < touchSlop
                                && !hasMove) {
                            if (!downTouchIsSmallIcon) {
                                showUserCenter((Activity) context);
                            }
                        }
                        downTouchIsSmallIcon = false;
                        // Saves the position for views in other activities and for views created
                        // later; hasToSmallIcon is false here because alpha was reset at touch
                        // down.
                        if (sState != null) {
                            sState.showLeft = showLeft;
                            sState.showX = showX;
                            sState.showY = showY;
                            sState.hasToSmallIcon = iv.getAlpha() != 1.0f;
                        }
                        checkHandler();
                        // Drops any pending shrink before posting a new one, so the 5 s count
                        // restarts from this release.
                        handler.removeMessages(0);
                        message = handler.obtainMessage();
                        message.what = 0;
                        message.arg1 = (int) showX;
                        message.arg2 = (int) showY;
                        handler.sendMessageDelayed(message, 5000);
                        downTime = 0;
                        hasMove = false;

                        break;
                }
                return true;
            }
        });
    }


    /**
     * Recreates the handler after release has cleared it, with the same shrink behavior as the
     * constructor's handler.
     */
    private void checkHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    toSmallIcon(msg.arg1, msg.arg2);
                }
            };
        }
    }

    /**
     * Returns the existing view for the activity, or creates and registers one.
     */
    public static FloatView getInstance(Activity activity) {
        if (!floatPopupMaps.containsKey(activity)) {
            FloatView view = new FloatView(activity);
            floatPopupMaps.put(activity, view);
            return view;
        } else {
            return floatPopupMaps.get(activity);
        }
    }

    /**
     * On API 17 and later reads the display's real size; earlier releases fall back to the system
     * resource metrics.
     */
    public static int getScreenHeight(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(dm);//包括虚拟导航栏
            return dm.heightPixels;
        } else {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            return dm.heightPixels;
        }
    }

    /**
     * Same approach as getScreenHeight, returning the width.
     */
    public static int getScreenWidth(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(dm);//包括虚拟导航栏
            return dm.widthPixels;
        } else {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            return dm.widthPixels;
        }
    }

    /**
     * Appends the flag as a query parameter; hasChange 1 gives the login host plus
     * "/web/app/user/center?hasChange=1".
     */
    public static String getUserCenterUrl(int hasChange) {
        return CommonConstant.getLoginHost() + "/web/app/user/center" + "?hasChange=" + hasChange;
    }

    /**
     * Cancels the pending shrink and the fade, drops the handler, message and trash target, and
     * dismisses the popup; errors from dismiss are logged. The view stays in the map, so callers
     * remove it.
     */
    private void release() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        hideFloatView = null;
        message = null;
        handler = null;
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
        try {
            dismiss();
        } catch (Throwable e) {
            Log.e("testDataAAA",e.getMessage());
        }

    }

    /**
     * Releases every registered view, then clears the map once after the loop so the iterator is
     * never disturbed by removals.
     */
    public static void releaseAllFloatView() {
        Iterator<Activity> keySet = floatPopupMaps.keySet().iterator();
        while (keySet.hasNext()) {
            Activity next = keySet.next();
            FloatView floatView = floatPopupMaps.get(next);
            floatView.release();
        }
        floatPopupMaps.clear();
    }

    /**
     * Detaches the trash target from the decor's root view once a drag ends.
     */
    private void removeHideFloatView(){
        ViewGroup decorView = (ViewGroup) this.context.getWindow().getDecorView();
        View rootView = decorView.getRootView();
        if (rootView != null) {
            ((ViewGroup) rootView).removeView(hideFloatView);
        }
    }
    /**
     * Stores the flag in shared state for views built later and applies it to every existing view.
     */
    public static void setFloatViewRedIconStatus(boolean needShowRedIcon) {
        if (sState != null) {
            sState.needShowRedIcon = needShowRedIcon;
        }
        if (floatPopupMaps != null) {
            Iterator<Activity> iterator = floatPopupMaps.keySet().iterator();
            while (iterator.hasNext()) {
                Activity key = iterator.next();
                floatPopupMaps.get(key).showRedIconOrNot(needShowRedIcon);
            }
        }
    }

    /**
     * Takes effect only if set before the first FloatView builds the shared State.
     */
    public static void setLocation(FloatViewInitLocation location) {
        sLocation = location;
    }

    /**
     * The parent check keeps the trash target from being added twice, since ViewGroup.addView
     * throws for a child that already has a parent.
     */
    private void showHideFloatView() {
        if (hideFloatView.getParent() == null) {
            ViewGroup decorView = (ViewGroup) this.context.getWindow().getDecorView();
            View rootView = decorView.getRootView();
            ((ViewGroup) rootView).addView(hideFloatView);
        }
    }

    /**
     * Does nothing without a game token. Otherwise it opens the web-view activity with a title and
     * request code 1003, using the user-center URL wrapped in a redirect URL built from the app
     * id, game id and game token.
     */
    private static void showUserCenter(Activity context) {
        if (KwaiAPIFactory.getGameToken() == null) {
            return;
        }
        Intent i = new Intent(context, KwaiWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_need_show_title", true);
        bundle.putString("extra_title", ResourceManager.getString(context, "kwai_livesdk_user_center"));
        String url = Constant.getUserCenterUrl(CommonConfig.getInstance().getHasChange());
        bundle.putString("extra_url", Constant.getGameRedirectUrl(CommonConfigManager.getAppId(),
                KwaiAPIFactory.getGameToken().getGameId(), KwaiAPIFactory.getGameToken().getGameToken(), url));
        bundle.putInt("extra_request_code", 1003);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * Fades the icon for 500 ms and then shows it at half size and 0.8 alpha. On the right side x
     * moves by half the size so the smaller popup stays at the edge: showX 930 with size 150 gives
     * x 1005, width 75, right edge 1080.
     */
    private void toSmallIcon(final int curx, final int cury) {
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv.setAlpha(0.8f);
                if (showLeft) {
                    update(curx, cury, size / 2, size / 2);
                } else {
                    update(curx + size / 2, cury, size / 2, size / 2);
                }
                // Records the shrunk state so new views in other activities start small.
                if (sState != null) {
                    sState.showLeft = showLeft;
                    sState.showX = showX;
                    sState.showY = showY;
                    sState.hasToSmallIcon = iv.getAlpha() != 1.0f;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv.startAnimation(animation);
    }

    /**
     * Returns early if the popup is already showing or the activity is missing or finishing.
     * Otherwise it reads full-screen mode and status bar height for later clamping, then shows the
     * popup at the shared position.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        if (this.context == null || this.context.isFinishing()) {
            return;
        }
        activityIsFullScreen = SystemUtil.isFullScreen(this.context);
        statusBarHeight = SystemUtil.getStatusBarHeight(this.context);

        float x = sState.showX;
        // A shrunk icon on the right side sits half a size further right, matching toSmallIcon.
        if (!sState.showLeft && sState.hasToSmallIcon) {
            x += size / 2;
        }
        try {
            View contentView = getContentView();
            // Shows only when the icon view is not attached elsewhere; otherwise it only logs.
            if (contentView == null || contentView.getParent() != null) {
                Log.e("FloatView", "has parent");
            } else {
                this.showAtLocation(this.context.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) x, (int) sState.showY);
            }
        } catch (Throwable e) {
            // On failure it dismisses the popup and calls show() again after 200 ms, which runs
            // the same checks again.
            Log.e("Error,", e.getMessage());
            try {
                dismiss();
            } catch (Throwable throwable) {
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            }, 200);

        }

    }

    public void showRedIconOrNot(boolean showOrNot) {
        if (showOrNot) {
            iv.showRedIcon();
        } else {
            iv.hideRedIcon();
        }
    }

    /**
     * Clamps y, then passes size for width and height, so every two-argument move also restores
     * full size. With status bar 72 and y 30, y becomes 72.
     */
    @Override
    public void update(int x, int y) {
        if (!activityIsFullScreen && y <= statusBarHeight) {
            y = statusBarHeight;
        }
        update(x, y, size, size);
    }

    /**
     * Applies the same clamp on the four-argument path used when shrinking.
     */
    @Override
    public void update(int x, int y, int w, int h) {
        if (!activityIsFullScreen && y <= statusBarHeight) {
            y = statusBarHeight;
        }
        super.update(x, y, w, h);
    }

    /**
     * Releases and unregisters one activity's view; nothing happens if none is registered.
     */
    public static void release(Activity activity) {
        if (floatPopupMaps.containsKey(activity)) {
            FloatView floatView = floatPopupMaps.get(activity);
            floatView.release();
            floatPopupMaps.remove(activity);
        }
    }

    /**
     * Position and flags shared by all floating views, so each new view starts where the last one
     * was left.
     */
    public static class State {
        boolean needShowRedIcon = false;
        /**
         * Set when the user drops the icon on the trash target and read through isHasHideByUser.
         */
        boolean hasHideByUser = false;

        float showX;
        float showY;
        boolean showLeft;
        boolean hasToSmallIcon;

        /**
         * Sets the start position from sLocation, using 50dp as the icon side. Top corners sit at
         * the status bar height, or at 0 in full screen; bottom and right corners are offset by
         * one icon side. On a 1080×2340 screen at 150 px, RIGHT_BOTTOM gives (930, 2190).
         */
        public State(Activity context) {
            float showX = 0.0f, showY = 0.0f;
            switch (sLocation) {
                case LEFT_TOP:
                    showY = SystemUtil.isFullScreen(context) ? 0 : SystemUtil.getStatusBarHeight(context);
                    break;
                case RIGHT_TOP:
                    showX = FloatView.getScreenWidth(context) - ViewUtil.dip2px(context, 50);
                    showY = SystemUtil.isFullScreen(context) ? 0 : SystemUtil.getStatusBarHeight(context);
                    break;
                case LEFT_BOTTOM:
                    showY = FloatView.getScreenHeight(context) - ViewUtil.dip2px(context, 50);
                    break;
                case RIGHT_BOTTOM:
                    showX = FloatView.getScreenWidth(context) - ViewUtil.dip2px(context, 50);
                    showY = FloatView.getScreenHeight(context) - ViewUtil.dip2px(context, 50);
                    break;
            }
            this.showX = showX;
            this.showY = showY;
            // showLeft starts true for every corner, including the right ones.
            showLeft = true;
        }

        public boolean isHasHideByUser() {
            return hasHideByUser;
        }
    }
}
