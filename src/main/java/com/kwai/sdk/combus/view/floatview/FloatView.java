/*
 * Shows a draggable floating button as a PopupWindow, one per Activity, kept in a static map.
 * Position, side and red dot/toast data live in a static State shared by every instance, so the
 * button in each activity starts where the last one rested. Showing goes through showFloatView,
 * then getInstance, then show. Touches drag the popup, snap it to the nearer side on release, and
 * a tap opens the user center. A main-looper message fades the button two seconds after the last
 * touch and swaps in a small edge icon.
 */
package com.kwai.sdk.combus.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.kwai.common.view.HideFloatView;
import com.kwai.sdk.subbus.touch.bean.FloatDotBean;
import com.kwai.sdk.business.common.model.UserCenterInfo;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.view.ScrollTextView;
import com.kwai.sdk.combus.view.ViewManager;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FloatView extends PopupWindow {
  private static final String TAG = "FloatView";

  private Activity context;
  private HideFloatView hideFloatView;

  /**
   * Counts toast listeners added in setFloatDot; each toast's first onShow decrements it, and
   * reaching zero clears the toasts.
   */
  private int toastCount = 0;
  /**
   * Set by showSmallFloatView; while true, adjustWidth adds 33dp to the measured width.
   */
  private boolean isSmallState = false;
  private Handler handler;

  /**
   * Raw screen coordinates of the current event (cur) and of the last ACTION_DOWN (last).
   */
  private float curX, curY, lastX, lastY;
  /**
   * Tap tolerance in pixels: finger travel under this on both axes counts as a tap on ACTION_UP.
   */
  private final int touchSlop = new ViewConfiguration().getScaledTouchSlop();
  private int statusBarHeight;
  /**
   * Set once a move arrives more than 100 ms after the down; it enables snapping and rules out a
   * tap.
   */
  private boolean hasMove;
  private boolean activityIsFullScreen;
  private long downTime;
  private boolean showLeft = true;
  private int screenWidth;
  private int screenHeight;
  /**
   * Resting position of the popup, copied into sState after a release or a fade.
   */
  private float showX, showY;
  /**
   * Fades from full to 10% opacity; one instance is reused by every toSmallIcon call and cancelled
   * on each ACTION_DOWN.
   */
  private final Animation animation = new AlphaAnimation(1.0f, 0.1f);
  /**
   * True when the touch began on the small icon, so releasing only expands the button instead of
   * opening the user center.
   */
  private boolean downTouchIsSmallIcon = false;

  private final FloatLayout floatlayout;
  private final FloatImageView imageView;
  /**
   * Static, so entries outlive their popups until release(Activity), releaseAllFloatView or an
   * activity destroy removes them.
   */
  private static Map<Activity, FloatView> floatPopupMaps = new HashMap<>(2);
  private Message message;
  /**
   * Shared by all instances; setLocation nulls it so that the next constructor or show rebuilds it
   * from sLocation.
   */
  public static State sState;
  public static int sLocation = FloatViewInitLocation.LEFT_TOP;

  private KwaiActivityLifecycleListener mLifecycleListener = new KwaiActivityLifecycleListener() {
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    // Any activity's destroy releases the popup for that activity; the destroy of this popup's own
    // activity also removes this listener, so it must be re-added by constructing a new FloatView.
    @Override
    public void onDestroy(Activity activity) {
      if (activity == context) {
        ActivityLifecycleManager.getInstance().removeLifecycleListener(mLifecycleListener);
      }
      release(activity);
    }
  };

  /**
   * The context is cast to Activity, so passing any other Context throws ClassCastException.
   */
  public FloatView(Context context) {
    super();
    this.context = (Activity) context;
    // Messages with what 0 carry the resting x and y in arg1 and arg2 and start the fade to the
    // small icon.
    handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        toSmallIcon(msg.arg1, msg.arg2);
      }
    };
    hideFloatView = new HideFloatView(context);

    screenWidth = ViewUtil.getScreenWidth(context);
    screenHeight = ViewUtil.getScreenHeight(context);

    if (sState == null) {
      sState = new State(this.context);
    }

    // Start from the shared state so a popup in a new activity appears where the previous one
    // rested.
    showX = sState.showX;
    showY = sState.showY;
    showLeft = sState.showLeft;
    checkHandler();

    // shrink to the small icon after two seconds without touch
    message = handler.obtainMessage();
    message.what = 0;
    message.arg1 = (int) sState.showX;
    message.arg2 = (int) sState.showY;
    floatlayout = new FloatLayout(context);
    imageView = floatlayout.getFloatImageView();
    handler.sendMessageDelayed(message, 2000);

    // Callers pass 1 when resting on the left and 2 on the right; 0 marks the pressed state.
    setFloatImageStateBg(sState.showLeft ? 1 : 2);
    setFloatDot(sState.redDot);
    setContentView(floatlayout);

    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // Starts expanded; this also sets the Boolean tag that ACTION_DOWN reads.
    showSmallFloatView(false);

    setFocusable(false);
    setBackgroundDrawable(new ColorDrawable(0));
    setOutsideTouchable(false);
    ActivityLifecycleManager.getInstance().addLifecycleListener(mLifecycleListener);

    imageView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        curX = event.getRawX();
        curY = event.getRawY();
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            lastX = event.getRawX();
            lastY = event.getRawY();
            screenWidth = ViewUtil.getScreenWidth(context);
            screenHeight = ViewUtil.getScreenHeight(context);
            // The tag is always set by showSmallFloatView before any touch, so the unboxing cast
            // has a value.
            downTouchIsSmallIcon = (boolean) getContentView().getTag();
            if (animation.hasStarted()) {
              animation.cancel();
            }
            downTime = System.currentTimeMillis();
            setFloatImageStateBg(0);
            if (handler != null) {
              // Cancels the pending shrink while the finger is down.
              handler.removeMessages(0);
            }
            showSmallFloatView(false);
            break;
          case MotionEvent.ACTION_MOVE:
            // x follows the finger's offset from the down point, added to the resting x: showX 0,
            // lastX 30, curX 130 gives 100.
            int xx = (int) (curX - lastX + showX);
            // Moves within the first 100 ms after the down are ignored, so quick taps do not drag
            // the button.
            if (System.currentTimeMillis() - downTime > 100) {
              hasMove = true;
              // y centers the popup on the finger, clamped to 0 and screenHeight minus the view
              // height; with height 100, screen 2000 and finger at 1980 the result is 1900.
              if (curY < getViewHeight() / 2) {
                update(xx, 0);
              } else if (curY > screenHeight - getViewHeight() / 2) {
                update(xx, screenHeight - getViewHeight());
              } else {
                int yy = (int) event.getRawY() - getViewHeight() / 2;
                update(xx, yy);
              }
              // Attaches the drop target once and tells it where the finger is.
              if (hideFloatView != null) {
                showHideFloatView();
                hideFloatView.floatViewLocation(event.getRawX(), event.getRawY());
              }
            }
            break;
          case MotionEvent.ACTION_UP:
            // Snap to the nearer side: on a 1080-wide screen, curX 700 picks the right side, so x
            // becomes 1080 minus the view width.
            if (hasMove) {
              if (curX < screenWidth / 2) {
                showLeft = true;
                showX = 0;
              } else {
                showLeft = false;
                showX = screenWidth - getViewWidth();
              }
              // showY itself is stored unclamped; only the status-bar clamp in update applies to
              // the window.
              showY = event.getRawY() - getViewHeight() / 2;
              update((int) showX, (int) showY);
              checkHandler();
              removeHideFloatView();
              // Dropping on the hide target releases every popup and marks hasHideByUser;
              // returning here skips saving state and scheduling the shrink.
              if (hideFloatView.isInFloatViewLocation(event.getRawX(), event.getRawY())) {
                releaseAllFloatView();
                if (sState != null) {
                  sState.hasHideByUser = true;
                }
                return true;
              } else {
                if (sState != null) {
                  // Reapplies the shared dot, which also re-measures the width through
                  // adjustWidth.
                  setFloatDot(sState.redDot);
                }
              }
            }
            float xxx = lastX - curX;
            float yyy = lastY - curY;
            // A tap needs travel under touchSlop on both axes, no drag, and a touch that did not
            // start on the small icon.
            if (Math.abs(xxx) < touchSlop && Math.abs(yyy) < touchSlop && !hasMove && !downTouchIsSmallIcon) {
              Logger2.info(TAG, "sState.redDot :" + (sState==null?"sState is null ":sState.redDot));
              // The red dot's link is used only when both its module type and its link are
              // non-empty; otherwise the user center opens with null.
              if (sState == null || sState.redDot == null
                  || TextUtils.isEmpty(sState.redDot.getModuleType())
                  || TextUtils.isEmpty(sState.redDot.getLink())) {
                showUserCenter(null);
              } else {
                showUserCenter(new UserCenterInfo(sState.redDot.getLink(), sState.redDot.getModuleType()));
              }
            }

            downTouchIsSmallIcon = false;
            // Persist so popups in other activities, and later shows, start from this position.
            if (sState != null) {
              sState.showLeft = showLeft;
              sState.showX = showX;
              sState.showY = showY;
              sState.hasToSmallIcon = isSmallState;
            }
            checkHandler();
            // Restart the two-second shrink from the new resting position.
            handler.removeMessages(0);
            message = handler.obtainMessage();
            message.what = 0;
            message.arg1 = (int) showX;
            message.arg2 = (int) showY;
            handler.sendMessageDelayed(message, 2000);
            downTime = 0;
            hasMove = false;
            setFloatImageStateBg(showLeft ? 1 : 2);
            break;
          // Cancel only resets drag tracking; position, state and background are left as they
          // were.
          case MotionEvent.ACTION_CANCEL:
            downTime = 0;
            hasMove = false;
            break;
          default:
            break;
        }
        return true;
      }
    });
  }

  /**
   * Attaches only while the drop target has no parent, so repeated moves do not add it again.
   */
  private void showHideFloatView() {
    if (hideFloatView.getParent() == null) {
      ViewManager.getInstance().attachActivity(context, hideFloatView);
    }
  }

  private void removeHideFloatView() {
    ViewManager.getInstance().detachedActivity(null, hideFloatView);
  }

  /**
   * Measures the layout with width at most 320dp and at most the current height, then resizes the
   * window in place at the resting position.
   */
  private void adjustWidth() {
    int widthSpec = View.MeasureSpec.makeMeasureSpec(ViewUtil.dp2px(320f), View.MeasureSpec.AT_MOST);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST);
    floatlayout.measure(widthSpec, heightSpec);
    int measuredWidth = floatlayout.getMeasuredWidth();
    if (isSmallState) {
      measuredWidth += ViewUtil.dp2px(33f);
    }
    update((int) showX, (int) showY, measuredWidth, getHeight());
  }

  /**
   * Rebuilds the handler after release() has nulled it.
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
   * Creates and caches a popup the first time an activity asks; later calls return the cached one.
   */
  private static FloatView getInstance(Activity activity) {
    Logger2.info(TAG, "activity : " + activity.getClass().getName());
    if (!floatPopupMaps.containsKey(activity)) {
      FloatView floatView = new FloatView(activity);
      floatPopupMaps.put(activity, floatView);
      return floatView;
    } else {
      return floatPopupMaps.get(activity);
    }
  }

  private int getViewHeight() {
    return getContentView().getHeight();
  }

  private int getViewWidth() {
    return getContentView().getWidth();
  }

  /**
   * Acts only when a user id is set and the user is logged in; returns true when the current
   * activity's popup was released.
   */
  public static boolean hideFloatView() {
    if (!TextUtils.isEmpty(AccountManager.getInstance().getUserId()) && KwaiLoginManager.getInstance().isLoggedIn()) {
      Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
      if (activity != null && !activity.isFinishing()) {
        FloatView.release(activity);
        return true;
      }
    }
    return false;
  }

  /**
   * Pending shrink messages are removed before the handler is dropped; dismiss failures are
   * logged, not thrown, and the map entry is left to the caller.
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
      Logger2.error(TAG, e.getMessage());
    }
  }

  /**
   * Iterating the key set directly works because release() does not touch the map; the map is
   * cleared afterwards.
   */
  public static void releaseAllFloatView() {
    for (Activity activity : floatPopupMaps.keySet()) {
      floatPopupMaps.get(activity).release();
    }
    floatPopupMaps.clear();
  }

  /**
   * state is 0 with no dot, 1 with a red dot, and 2 with toasts; toasts win when both are present.
   */
  public static void reportFloatClick() {
    Map<String, String> map = new HashMap<>();
    map.put("traceId", "");
    int state = 0;
    if (sState != null && sState.redDot != null && sState.redDot.hasRedDot()) {
      state = 1;
    }
    if (sState != null && sState.redDot != null && sState.redDot.hasToasts()) {
      state = 2;
    }
    map.put("state", String.valueOf(state));
    EventTracker.trackEvent("allin_sdk_floating_view_click", map);
  }

  public static void reportFloatShow() {
    Map<String, String> map = new HashMap<>();
    map.put("traceId", "");
    int state = 0;
    if (sState != null && sState.redDot != null && sState.redDot.hasRedDot()) {
      state = 1;
    }
    if (sState != null && sState.redDot != null && sState.redDot.hasToasts()) {
      state = 2;
    }
    map.put("state", String.valueOf(state));
    EventTracker.trackEvent("allin_sdk_floating_view_show", map);
  }



  /**
   * Iterates a copy because release(Activity) removes entries; null or finishing activities are
   * released instead of updated.
   */
  public static void resetFloatState() {
    if (sState == null) {
      return;
    }
    sState.redDot = null;

    for (Map.Entry<Activity, FloatView> activityFloatViewEntry : new HashMap<>(floatPopupMaps).entrySet()) {
      if (activityFloatViewEntry.getKey() == null || activityFloatViewEntry.getKey().isFinishing()) {
        release(activityFloatViewEntry.getKey());
      } else {
        activityFloatViewEntry.getValue().setFloatDot(null);
      }
    }
  }


  /**
   * @param floatDot show some message if dot is not null
   */
  public static void setFloatDotBean(final FloatDotBean floatDot) {
    if (floatDot == null) {
      return;
    }

    if (sState == null) {
      return;
    }

    sState.redDot = floatDot;

    FloatView.reportFloatShow();

    for (Map.Entry<Activity, FloatView> activityFloatViewEntry : new HashMap<>(floatPopupMaps).entrySet()) {
      if (activityFloatViewEntry.getKey() == null || activityFloatViewEntry.getKey().isFinishing()) {
        release(activityFloatViewEntry.getKey());
      } else {
        activityFloatViewEntry.getValue().setFloatDot(floatDot);
      }
    }


  }

  /**
   * A null bean hides the red dot and the toasts; the width is re-measured on every path.
   */
  public void setFloatDot(final FloatDotBean floatDot) {
    if (floatDot == null) {
      floatlayout.showRedDot(false);
      floatlayout.clearToastText();
      adjustWidth();

      return;
    }

    floatlayout.showRedDot(floatDot.hasRedDot());

    if (floatDot.getToasts() == null || floatDot.getToastTexts().size() <= 0) {
      floatlayout.clearToastText();
      adjustWidth();

      return;
    }
    List<ScrollTextView.OnScrollClickListener> listeners = new ArrayList<>();
    // Toasts with empty text are removed from the bean's own list, so the shared bean is changed
    // in place.
    Iterator<FloatDotBean.RedDotToast> iterator = floatDot.getToasts().iterator();
    while (iterator.hasNext()) {
      final FloatDotBean.RedDotToast next = iterator.next();
      if (TextUtils.isEmpty(next.getText())) {
        Logger2.info(TAG, floatDot + ", text is null");
        iterator.remove();
        continue;
      }
      listeners.add(new ScrollTextView.OnScrollClickListener() {
        @Override
        public void onClick() {
          Logger2.info(TAG, " clicl toast : " + next);
          // Toasts lacking a module type or a link ignore clicks.
          if (TextUtils.isEmpty(next.getModuleType()) || TextUtils.isEmpty(next.getLink())) {
            return;
          }

          showUserCenter(
              new UserCenterInfo(next.getLink(),
                  next.getModuleType()));

          Map<String, String> map = new HashMap<>();
          map.put("toast_type", next.getToastType());
          EventTracker.trackEvent("allin_sdk_floating_toast_click", map);
        }

        @Override
        public void onShow() {
          // The shown flag makes each toast report once; 400 ms after the last one shows, both
          // lists are cleared and the bean is republished, removing the toast text from every
          // popup while keeping the red dot.
          if (next.isShown()) {
            return;
          }
          Logger2.info(TAG, " onShow  :" + next);

          Map<String, String> map = new HashMap<>();
          map.put("toast_type", next.getToastType());
          EventTracker.trackEvent("allin_sdk_floating_toast_show", map);
          next.setShown(true);

          toastCount--;
          if (toastCount == 0) {
            KwaiUtils.postToMainDelayed(new Runnable() {
              @Override
              public void run() {
                floatDot.getToastTexts().clear();
                floatDot.getToasts().clear();
                FloatView.setFloatDotBean(floatDot);
              }
            }, 400);
          }
        }
      });
      toastCount++;
    }
    floatlayout.setToastText(floatDot.getToastTexts(), listeners);
    adjustWidth();
  }

  private void setFloatImageStateBg(int state) {
    floatlayout.setFloatState(state);
  }

  /**
   * Changing the location discards sState; popups that already exist keep their current positions.
   */
  public static void setLocation(int location) {
    if (sLocation != location) {
      sLocation = location;
      sState = null;
    }
  }

  /**
   * With no usable current activity, showing waits for KwaiUtils.runWhenReady and then uses
   * whichever activity is current at that time.
   */
  public static void showFloatView() {
    Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
    if (activity != null && !activity.isFinishing()) {
      Activity currentActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
      FloatView floatView = getInstance(currentActivity);
      floatView.show();
    } else {
      KwaiUtils.runWhenReady(new Runnable() {
        @Override
        public void run() {
          Activity currentActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
          FloatView floatView = getInstance(currentActivity);
          floatView.show();
        }
      });
    }
  }

  /**
   * Does nothing when already showing or when the activity is missing or finishing.
   */
  public void show() {
    if (isShowing()) {
      return;
    }
    if (context == null || context.isFinishing()) {
      return;
    }

    activityIsFullScreen = ViewUtil.isFullScreen(context);
    statusBarHeight = ViewUtil.getStatusBarHeight(context);
    if (sState == null) {
      sState = new State(context);
    }
    float showX = sState.showX;
    // On the right side, x is the screen width rather than the saved showX.
    if (!sState.showLeft) {
      showX = ViewUtil.getScreenWidth(context);
    }
    try {

      View contentView = getContentView();
      // Shows only while the content view has no parent; otherwise it logs and returns.
      if (contentView != null && contentView.getParent() == null) {
        showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) showX, (int) sState
            .showY);
      } else {
        Logger2.error(TAG, "has parent");
      }

    } catch (Throwable e) {
      Logger2.error(TAG, e.getMessage());
      // On failure, dismiss quietly and retry show after 200 ms.
      try {
        dismiss();
      } catch (Throwable ignore) {
      }
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          show();
        }
      },200);
      return;
    }

    reportFloatShow();
  }

  /**
   * Opening the user center also reports a click and clears the red dot and toasts on every popup.
   */
  private void showUserCenter(UserCenterInfo info) {
    AccountManager.getInstance().openUserCenter(info);
    FloatView.reportFloatClick();
    FloatView.resetFloatState();
  }

  /**
   * The tag records small versus full for the next ACTION_DOWN; the icon resource is chosen by
   * side and size.
   */
  private void showSmallFloatView(boolean isSmall) {
    isSmallState = isSmall;
    String keys;
    if (isSmall) {
      getContentView().setTag(true);
      keys = !showLeft ? "kwai_sdk_person_right_small" : "kwai_sdk_person_left_small";
    } else {
      getContentView().setTag(false);
      keys = !showLeft ? "kwai_sdk_person_right_icon" : "kwai_sdk_person_left_icon";
    }
    imageView.setImageResource(ResourceUtil.getResourceId(context, keys));
    getContentView().setAlpha(1f);
  }

  /**
   * A 500 ms fade; when it ends the small icon replaces the full one and the popup moves to curx
   * on the left or to the screen width on the right, and the state is saved.
   */
  private void toSmallIcon(final int curx, final int cury) {
    animation.setDuration(500);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        showSmallFloatView(true);
        if (showLeft) {
          update(curx, cury);
        } else {
          update(ViewUtil.getScreenWidth(getContentView().getContext()), cury);
        }
        if (sState != null) {
          sState.showLeft = showLeft;
          sState.showX = showX;
          sState.showY = showY;
          sState.hasToSmallIcon = isSmallState;
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    imageView.startAnimation(animation);
  }

  /**
   * Unless the activity is full screen, y at or above the status bar is pushed down to it: with a
   * 60px status bar, y 20 becomes 60; the current content size is kept.
   */
  @Override
  public void update(int x, int y) {
    if (!activityIsFullScreen && y <= statusBarHeight) {
      y = statusBarHeight;
    }
    update(x, y, getViewWidth(), getViewHeight());
  }

  /**
   * Applies the same status-bar clamp for callers that pass a size, such as adjustWidth.
   */
  @Override
  public void update(int x, int y, int width, int height) {
    if (!activityIsFullScreen && y <= statusBarHeight) {
      y = statusBarHeight;
    }
    super.update(x, y, width, height);
  }


  /**
   * Does nothing for an activity that has no popup.
   */
  public static void release(Activity activity) {
    if (floatPopupMaps.containsKey(activity)) {
      floatPopupMaps.get(activity).release();
      floatPopupMaps.remove(activity);
    }
  }

  /**
   * Holds the position and dot data shared by every popup; FloatView writes its package-private
   * fields directly.
   */
  public static class State {
    boolean hasHideByUser = false;
    FloatDotBean redDot = null;
    float showX, showY;
    boolean showLeft;
    boolean hasToSmallIcon;

    public boolean isHasHideByUser() {
      return hasHideByUser;
    }

    /**
     * The starting corner comes from sLocation: on a 2000px-tall screen where 50dp is 150px, the
     * bottom corners get y = 2000 - 150 - 500 = 1350. An unknown value leaves x and y at 0 and
     * showLeft false.
     */
    public State(Activity context) {
      switch (sLocation) {
        case FloatViewInitLocation.LEFT_BOTTOM:
          showX = 0;
          showY = ViewUtil.getScreenHeight(context) - ViewUtil.dp2px(50F) - (float) (ViewUtil.getScreenHeight(context) * 0.25);
          showLeft = true;
          break;
        case FloatViewInitLocation.RIGHT_TOP:
          showX = ViewUtil.getScreenWidth(context) - ViewUtil.dp2px(50f);
          showY = (float) (ViewUtil.isFullScreen(context) ? (ViewUtil.getScreenHeight(context) * 0.25) : (ViewUtil.getStatusBarHeight(context) + ViewUtil.getScreenHeight(context) * 0.25));
          showLeft = false;
          break;
        case FloatViewInitLocation.RIGHT_BOTTOM:
          showX = ViewUtil.getScreenWidth(context) - ViewUtil.dp2px(50F);
          showY = ViewUtil.getScreenHeight(context) - ViewUtil.dp2px(50F) - (float) (ViewUtil.getScreenHeight(context) * 0.25);
          showLeft = false;
          break;
        case FloatViewInitLocation.LEFT_TOP:
          showX = 0;
          showY = (float) (ViewUtil.isFullScreen(context) ? (ViewUtil.getScreenHeight(context) * 0.25) : (ViewUtil.getStatusBarHeight(context) + ViewUtil.getScreenHeight(context) * 0.25));
          showLeft = true;
          break;
        default:
          break;
      }
      hasToSmallIcon = false;

      hasHideByUser = false;
    }
  }

}
