/*
 * Keeps one shared controller that shows the live barrage overlay in either a compact or a full
 * view, switches between them, and feeds them header, like, avatar and barrage updates on the main
 * thread. The static entry points forward to the singleton. showBarrageImpl creates both views on
 * first use and makes the small one current if none is chosen. addToView then sizes the current
 * view and attaches it either to the current activity through ViewManager or to an overlay window
 * through WindowHelper, depending on whether overlay drawing is permitted. showSmall and
 * showNormal swap the current view, and onConfigurationChanged re-runs the matching swap when
 * orientation changes. updateTopUserInfo merges viewer counts from two sources and posts them to
 * mHandler, which pushes every update into the views.
 */
package com.kwai.opensdk.gamelive.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kwai.common.utils.Utils;
import com.kwai.common.utils.ViewUtil;
import com.kwai.common.view.ViewManager;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveErrorCode;
import com.kwai.opensdk.gamelive.GameLiveListener;
import com.kwai.opensdk.gamelive.MyGameLiveListenerProxy;
import com.kwai.opensdk.gamelive.data.AccountInfo;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;
import com.kwai.opensdk.gamelive.ui.util.WindowHelper;
import com.kwai.opensdk.gamelive.ui.view.BarrageSmallView;
import com.kwai.opensdk.gamelive.ui.view.BarrageView;
import com.kwai.opensdk.gamelive.ui.view.TipDialog;

import java.lang.ref.WeakReference;

public class LiveUIController {


    private static final String TAG = "LiveUIController";

    public static final int MSG_TYPE_HEADER = 1001;
    public static final int MSG_TYPE_CONTENT = 1002;
    public static final int MSG_TYPE_AVATOR = 1003;
    public static final int MSG_TYPE_LIKE = 1011;
    /**
     * Set to true by showLiveSetting.
     */
    public static boolean isShowUI = false;
    /**
     * Created eagerly; every static method goes through this instance via getController.
     */
    public static LiveUIController mController = new LiveUIController();
    /**
     * Held weakly so the static singleton does not keep the game activity alive. It is the
     * preferred dialog context in showLiveError and the target activity RecordActivity passes to
     * startLive.
     */
    public WeakReference<Activity> gameActivity;
    public WeakReference<LiveSettingView> settingView;
    /**
     * Orientation given to showLiveSetting and read by RecordActivity when it starts the live.
     */
    public boolean isLandscape;
    private boolean isShowSmall = false;

    public LiveUIController() {
    }

    /**
     * showBarrage, showNormal and showSmall all return early unless account info exists and
     * DataManager.isStart is set.
     */
    private static boolean CheckUserInfo() {
        return GameLive.getInstance().getAccountInfo() != null && DataManager.isStart;
    }

    public static LiveUIController getController() {
        return mController;
    }

    /**
     * Closes and detaches both views and clears them, so the next showBarrage builds fresh views.
     */
    public static void closeBarrage() {
        getController().closeBarrageImpl();
        WindowHelper.getInstance().release();
    }

    public static void hideBarrage() {
        getController().hideBarrageImpl();
    }

    public static boolean isBarrageViewShowing() {
        return getController().isBarrageShowing();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        getController().onConfigurationChangedImpl(newConfig);
    }

    /**
     * When the current view's landscape flag differs from the new orientation, the matching
     * showSmall or showNormal runs again so addToView recomputes the layout for it. For example,
     * rotating to landscape with the small view current calls setLandscape(true) and then
     * showSmall.
     */
    private void onConfigurationChangedImpl(Configuration newConfig) {
        boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mCurrentBarrage instanceof IBarrage && ((IBarrage) mCurrentBarrage).isLandscape() != isLand) {
            ((IBarrage) mCurrentBarrage).setLandscape(isLand);
            if (mCurrentBarrage instanceof BarrageSmallView) {
                showSmall();
            } else if (mCurrentBarrage instanceof BarrageView) {
                showNormal();
            }

        }
        // Both cached views get the flag here, including the inactive one the branch above leaves
        // alone, so a later switch starts with the right orientation.
        if (mSmallBarrage != null) {
            mSmallBarrage.setLandscape(isLand);
        }

        if (mBarrage != null) {
            mBarrage.setLandscape(isLand);
        }

    }

    public static void onResume() {
        getController().onResumeImpl();
    }

    /**
     * Re-shows a barrage that was created but has lost its visibility or its parent. Before the
     * first showBarrage and after closeBarrage, mCurrentBarrage is null, so nothing happens.
     */
    private void onResumeImpl() {
        if (mCurrentBarrage != null && !isBarrageShowing()) {
            showBarrageImpl();
        }
    }

    public static void showBarrage() {
        if (CheckUserInfo()) {
            getController().showBarrageImpl();
        }
    }

    /**
     * Builds the dialog inside a runnable posted to GameLive's handler. It uses the saved game
     * activity as context and falls back to GameLive's context when none was saved or the activity
     * has been collected.
     */
    public static void showLiveError(final String errorCode, final String msg) {
        GameLive.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Context showContext = null;
                if (getController().gameActivity != null && getController().gameActivity.get() != null) {
                    showContext = getController().gameActivity.get();
                }
                if (showContext == null) {
                    showContext = GameLive.getInstance().getContext();
                }
                new TipDialog.Builder(showContext).setTitle(GameLiveErrorCode.getErrorMsg(errorCode)).showMsg();
            }
        });

    }

    /**
     * The game's listener is installed both in the proxy from getLiveListener, which must be a
     * MyGameLiveListenerProxy for the cast, and directly on GameLive. RecordActivity later reads
     * it back from the proxy.
     */
    public static void showLiveSetting(Activity activity, boolean isLandscape, GameLiveListener gameListener) {
        isShowUI = true;
        LiveUIController.getController().saveActivity(activity);
        ((MyGameLiveListenerProxy) GameLive.getInstance().getLiveListener()).setGameLiveListener(gameListener);
        GameLive.getInstance().setGameLiveListener(gameListener);
        getController().isLandscape = isLandscape;
        LiveSettingView.show(activity);
    }

    private void addToView(ViewGroup viewGroup) {

        // Nothing is placed until a current barrage has been chosen.
        if (mCurrentBarrage == null) {
            return;
        }

        // Full-size dimensions are computed once and cached: width becomes the shorter screen side
        // and height a fixed 320dp. A 2340x1080 landscape screen gives mWidth 1080, and so does a
        // 1080x2340 portrait one.
        if (mWidth == 0 || mHeight == 0) {
            mWidth = ViewUtil.getScreenWidth(GameLive.getInstance().getContext());
            mHeight = ViewUtil.getScreenHeight(GameLive.getInstance().getContext());

            if (mWidth > mHeight) {
                mWidth = mHeight;
            }

            mHeight = ViewUtil.dip2px(GameLive.getInstance().getContext(), 320);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mWidth, mHeight);
        lp.gravity = Gravity.END | Gravity.TOP;

        int orientation = GameLive.getInstance().getContext().getResources().getConfiguration().orientation;

        // In landscape the height reuses the short side minus the status bar, unless UiUtil
        // reports full screen. For example, 1080 px with a 63 px status bar gives 1017 px.
        // Portrait keeps the 320dp height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = mWidth - (UiUtil.isFullScreen() ? 0 : ViewUtil.getStatusBarHeight(GameLive.getInstance().getContext()));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.height = mHeight;
        }

        // The small view overrides the size with 240dp by 30dp, computed once. It is offset 30.5dp
        // from the top and 48dp from the right.
        if (mCurrentBarrage instanceof BarrageSmallView) {
            if (mSmallHeight == 0 || mSmallWidth == 0) {
                mSmallHeight = ViewUtil.dip2px(GameLive.getInstance().getContext(), 30);
                mSmallWidth = ViewUtil.dip2px(GameLive.getInstance().getContext(), 240);
            }
            lp.setMargins(0, ViewUtil.dip2px(GameLive.getInstance().getContext(), 30.5f), ViewUtil.dip2px(GameLive.getInstance().getContext(), 48), 0);
            lp.width = mSmallWidth;
            lp.height = mSmallHeight;
        }

        mCurrentBarrage.setLayoutParams(lp);

        // With a root view and no overlay permission, the view goes into the activity, first
        // leaving an overlay window if it still sits in one (its parent is not a ViewGroup).
        // Otherwise it leaves the activity when there is a root view and joins a window only when
        // overlays are allowed. With no root view and no permission, nothing is attached.
        if (viewGroup != null && !Utils.canDrawOverlays(GameLive.getInstance().getContext())) {
            if (WindowHelper.getInstance().isAttachedToWindow(mCurrentBarrage)) {
                ViewParent parent = mCurrentBarrage.getParent();
                if(!(parent instanceof ViewGroup)){
                    WindowHelper.getInstance().detachFromWindow(mCurrentBarrage, true);
                }
            }

            // Detaching before attaching means a view that is already in the activity, such as
            // after a rotation, is re-added from a clean state.
            ViewManager.getInstance().detachedActivity(UiUtil.getCurrentActivity(), mCurrentBarrage);
            ViewManager.getInstance().attachActivity(UiUtil.getCurrentActivity(), mCurrentBarrage, mCurrentBarrage instanceof BarrageSmallView,true);
        } else {
            if (viewGroup != null) {
                ViewManager.getInstance().detachedActivity(UiUtil.getCurrentActivity(), mCurrentBarrage);
            }
            if (Utils.canDrawOverlays(GameLive.getInstance().getContext())) {
                WindowHelper.getInstance().addToWindow(mCurrentBarrage, mCurrentBarrage instanceof BarrageSmallView);
            }
        }
    }

    /**
     * Each view is closed and removed from whichever container holds it. Clearing all three fields
     * makes the next showBarrageImpl create new views and default to the small one.
     */
    public void closeBarrageImpl() {
        if (mBarrage != null) {
            mBarrage.close();
            removeFromGroup(mBarrage);
            mBarrage.destroyDrawingCache();
        }
        if (mSmallBarrage != null) {
            mSmallBarrage.close();
            removeFromGroup(mSmallBarrage);
            mSmallBarrage.destroyDrawingCache();
        }
        if (Utils.canDrawOverlays(GameLive.getInstance().getContext())) {
            WindowHelper.getInstance().detachFromWindow(mCurrentBarrage);
        }
        mSmallBarrage = null;
        mBarrage = null;
        mCurrentBarrage = null;
    }

    public Activity getGameActivity() {
        // Returns null both when no activity was saved and when the saved one was collected.
        if (gameActivity == null || gameActivity != null && gameActivity.get() == null) {
            return null;
        }

        return gameActivity.get();
    }

    private void initHeader() {

        AccountInfo userInfo = GameLive.getInstance().getAccountInfo();

        DataManager.init(userInfo.getUserIcon(), userInfo.getUserName());
    }

    private boolean isBarrageShowing() {
        // A view counts as showing only if it is visible and has a parent. A ViewGroup parent
        // means it is inside an activity. Any other parent counts only while overlay drawing is
        // permitted.
        if (mCurrentBarrage == null || mCurrentBarrage.getVisibility() != View.VISIBLE || mCurrentBarrage.getParent() == null) {
            return false;
        } else {
            if (mCurrentBarrage.getParent() instanceof ViewGroup) {
                return true;
            } else {
                return !Utils.canDrawOverlays(GameLive.getInstance().getContext()) ? false : true;
            }
        }
    }

    public View getRootView() {
        // The cached root is reused while alive. Otherwise the current activity's decor view is
        // used, but only when an overlay was requested and permission is not granted. A null
        // result sends addToView down the window path. The decor view is cached by
        // showBarrageImpl, not here.
        if (mWeakView != null && mWeakView.get() != null) {
            return mWeakView.get();
        } else {
            View rootView = null;
            if (mHasRequestOverlay && !UiUtil.canDrawOverlays(GameLive.getInstance().getContext())) {
                Activity activity = UiUtil.getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    rootView = activity.getWindow().getDecorView();
                }
            }
            return rootView;
        }

    }

    public LiveSettingView getSettingView() {
        if (settingView == null || settingView != null && settingView.get() == null) {
            return null;
        }

        return settingView.get();
    }

    public Handler getUIHandler() {
        return mHandler;
    }

    public void hideBarrageImpl() {
        if (mBarrage != null) {
            mBarrage.setVisibility(View.GONE);
        }
        if (mSmallBarrage != null) {
            mSmallBarrage.setVisibility(View.GONE);
        }
    }

    public void hideLoading() {
        if (getSettingView() != null) {
            getSettingView().hideLoadingView();
        }
    }

    public void releaseSettingView() {
        settingView = null;
    }

    private void removeFromGroup(View barrage) {
        ViewParent parent = barrage.getParent();
        // A ViewGroup parent means the view sits in an activity and ViewManager removes it. Any
        // other parent is treated as an overlay window.
        if (parent != null) {
            if (parent instanceof ViewGroup) {
                ViewManager.getInstance().detachedActivity(null, barrage);
            } else {
                WindowHelper.getInstance().detachFromWindow(barrage);
            }

        }
    }

    private void saveActivity(Activity activity) {
        gameActivity = new WeakReference<>(activity);
    }

    public void saveSettingView(LiveSettingView settingView) {
        this.settingView = new WeakReference<>(settingView);
    }

    public void setHasRequestOverlay(boolean hasRequestOverlay) {
        this.mHasRequestOverlay = hasRequestOverlay;
    }

    public void showBarrageImpl() {
        View rootView = getRootView();

        // Both views are rebuilt together when either is missing. initHeader then reads the
        // account info, which showBarrage checks through CheckUserInfo before calling.
        if (mBarrage == null || mSmallBarrage == null) {
            mBarrage = new BarrageView(GameLive.getInstance().getContext());
            mSmallBarrage = new BarrageSmallView(GameLive.getInstance().getContext());

            initHeader();
        }

        if (rootView != null) {

            // When a different root arrives, both views are removed from their current parents so
            // they can be added to the new one. mWeakView is assigned only while null, so a later
            // root does not replace it.
            if (mWeakView != null) {
                if (!rootView.equals(mWeakView.get())) {

                    if (mBarrage != null) {
                        ViewGroup rootParent = (ViewGroup) mBarrage.getParent();
                        if (rootParent != null) {
                            rootParent.removeView(mBarrage);
                        }
                    }
                    if (mSmallBarrage != null) {
                        ViewGroup rootParent2 = (ViewGroup) mSmallBarrage.getParent();
                        if (rootParent2 != null) {
                            rootParent2.removeView(mSmallBarrage);
                        }
                    }

                }
            } else {
                mWeakView = new WeakReference<>(rootView);
            }

        }

        // The first show defaults to the small view; an earlier showNormal choice is kept.
        if (mCurrentBarrage == null) {
            mCurrentBarrage = mSmallBarrage;
        }

        mCurrentBarrage.setVisibility(View.VISIBLE);

        addToView((ViewGroup) rootView);
    }

    public void showLoading() {
        if (getSettingView() != null) {
            getSettingView().showLoadingView();
        }
    }

    /**
     * Hides the small view and detaches it from the activity, creates the full view if needed,
     * makes it current and re-attaches it through addToView.
     */
    public void showNormal() {
        if (!CheckUserInfo()) {
            Log.e("live", "no user is living");
            return;
        }
        isShowSmall = false;
        if (mSmallBarrage != null) {
            mSmallBarrage.setVisibility(View.GONE);
            ViewManager.getInstance().detachedActivity(UiUtil.getCurrentActivity(), mSmallBarrage);
        }
        if (mBarrage == null) {
            mBarrage = new BarrageView(GameLive.getInstance().getContext());
        }

        mBarrage.setVisibility(View.VISIBLE);
        mCurrentBarrage = mBarrage;
        View rootView = getRootView();

        if (mCurrentBarrage != null) {
            addToView((ViewGroup) rootView);
        }
    }

    /**
     * Mirror of showNormal: hides and detaches the full view and makes the small view current.
     */
    public void showSmall() {
        if (!CheckUserInfo()) {
            Log.e("live", "no user is living");
            return;
        }
        View rootView = getRootView();
        isShowSmall = true;
        if (mBarrage != null) {
            mBarrage.setVisibility(View.GONE);
            ViewManager.getInstance().detachedActivity(UiUtil.getCurrentActivity(), mBarrage);
        }
        if (mSmallBarrage == null) {
            mSmallBarrage = new BarrageSmallView(GameLive.getInstance().getContext());
        }

        mSmallBarrage.setVisibility(View.VISIBLE);
        mCurrentBarrage = mSmallBarrage;

        addToView((ViewGroup) rootView);
    }

    public void updateTopUserInfo(String displayUsers, int likeCount, int userCount, boolean isApi) {
        // A like update is posted only for a non-negative count.
        if (likeCount >= 0) {
            Message msg = LiveUIController.getController().getUIHandler().obtainMessage();
            msg.what = MSG_TYPE_LIKE;
            msg.arg1 = likeCount;
            getUIHandler().sendMessage(msg);
        }

        // Stays -1 with result null, so no header is sent unless a branch below picks a source.
        int resultCount = -1;

        if (isApi) {
            mLastApiWatchCount = userCount;
            mLastApiDisplayWatchCount = displayUsers;
        } else {
            mLastFeedWatchCount = userCount;
            mLastFeedDisplayWatchCount = displayUsers;
        }

        String result = null;

        // An API count below 30 is shown directly and also overwrites the feed count. Once the
        // feed count exceeds 30, the larger source wins. Example: API 25 shows 25; feed 40 then
        // shows 40; API 50 then shows 50. An API count of exactly 30 with the feed at 30 or below
        // sends nothing.
        if (isApi && userCount < 30) {
            mLastFeedWatchCount = userCount;
            resultCount = userCount;
            result = displayUsers;
        }

        if (mLastFeedWatchCount > 30) {
            if (mLastApiWatchCount > mLastFeedWatchCount) {
                resultCount = mLastApiWatchCount;
                result = mLastApiDisplayWatchCount;
            } else {
                resultCount = mLastFeedWatchCount;
                result = mLastFeedDisplayWatchCount;
            }
        }

        if (result != null && resultCount >= 0) {
            Message msg = LiveUIController.getController().getUIHandler().obtainMessage();
            msg.obj = result;
            msg.what = MSG_TYPE_HEADER;
            msg.arg1 = resultCount;
            mLastWatchCount = resultCount;
            mLastWatchDisplayCount = result;
            getUIHandler().sendMessage(msg);
        }
    }

    private BarrageView mBarrage;
    private BarrageSmallView mSmallBarrage;
    private View mCurrentBarrage;
    private WeakReference<View> mWeakView;
    private boolean mHasRequestOverlay;
    /**
     * Runs on the main looper, and obj must match each what. CONTENT carries a Barrage for both
     * views and is saved in DataManager even when neither view exists. HEADER carries the display
     * text, LIKE the count in arg1, and AVATOR a Pair of strings; these three reach only the full
     * view.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TYPE_CONTENT) {
                if (mBarrage != null) {
                    mBarrage.addBarrage((Barrage) msg.obj);
                }
                if (mSmallBarrage != null) {
                    mSmallBarrage.addBarrage((Barrage) msg.obj);
                }

                DataManager.getInstance().saveLastBarrage((Barrage) msg.obj);
            } else if (msg.what == MSG_TYPE_HEADER) {
                if (mBarrage != null) {
                    mBarrage.setHeader((String) msg.obj, String.valueOf(msg.arg1));
                }
            } else if (msg.what == MSG_TYPE_LIKE) {
                if (mBarrage != null) {
                    mBarrage.updateLikeCount(msg.arg1 >= 0 ? String.valueOf(msg.arg1) : "");
                }

            } else if (msg.what == MSG_TYPE_AVATOR) {
                if (mBarrage != null) {
                    mBarrage.setUser((Pair<String, String>) msg.obj);
                }

            }


        }
    };
    /**
     * Full-size layout cached by addToView; zero means not yet computed.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Small-view size, cached the same way.
     */
    private int mSmallWidth;
    private int mSmallHeight;

    /**
     * Last count and text reported by each source, compared in updateTopUserInfo.
     */
    private String mLastFeedDisplayWatchCount;
    private int mLastFeedWatchCount;

    private String mLastApiDisplayWatchCount;
    private int mLastApiWatchCount;

    /**
     * Last header count and text posted to mHandler.
     */
    private int mLastWatchCount;
    private String mLastWatchDisplayCount;

}
