/*
 * Keeps a stack of FrameView overlays for each Activity and shows the newest over the Activity's
 * content. addFrame first removes every stacked frame of the new frame's class or a subclass of
 * it, then pushes the frame, attaches it and, if it asks for a layout, wraps its view in a dimmed
 * full-screen FrameLayout given to ViewManager. Each wrapper maps back to its frame so
 * remove(View) can finish that frame, while remove(FrameView) undoes the attach and pops the frame
 * from the current Activity's stack. A lifecycle listener finishes all frames of a destroyed
 * Activity.
 */
package com.kwai.sdk.combus.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameViewContainer {
    private static final String TAG = "FrameViewContainer";

    /**
     * Keys are the wrapper layouts built by wrapFrameView, not the frames' own views.
     */
    private final Map<View, FrameView> viewToFrameViewMap = new HashMap<>();
    /**
     * The last element of each list is the frame currently on top.
     */
    private final Map<Activity, List<FrameView>> mActivityStackHashMap = new HashMap<>();

    public final static FrameViewContainer getCurrent() {
        return mCurrent;
    }

    /**
     * The shared instance that FrameView.finish() reaches through getCurrent().
     */
    private final static FrameViewContainer mCurrent = new FrameViewContainer();

    private final static String BACKGROUND_COLOR = "#88000000";

    public FrameViewContainer() {

        // Registered once per container; the shared instance is created when the class loads.
        ActivityLifecycleManager.getInstance().addLifecycleListener(new KwaiActivityLifecycleListener.ActivityLifecycleAdapter() {
            @Override
            public void onDestroy(Activity activity) {
                // The stack leaves the map before the loop, so the remove(FrameView) that each
                // finish() triggers cannot find or change this list while it is iterated.
                List<FrameView> frameViewStake = mActivityStackHashMap.remove(activity);
                if (frameViewStake != null) {
                    for (FrameView frame : frameViewStake) {
                        frame.onBackPressed();
                        frame.finish();
                    }
                    // Drops every map entry whose value is one of the finished frames.
                    viewToFrameViewMap.values().removeAll(frameViewStake);
                }
                super.onDestroy(activity);
            }
        });
    }

    //显示顶层的View
    private void showTopView(Activity activity, List<FrameView> frameViewStake) {
        if (frameViewStake.size() > 0) {
            FrameView frame = frameViewStake.get(frameViewStake.size() - 1);
            if (frame != null) {
                frame.attachActivity(activity);

                // Frames that return false are attached but never added to the window or the view
                // map.
                if (frame.neeAddToLayout()) {
                    View frameRoot = wrapFrameView(frame, activity);
                    viewToFrameViewMap.put(frameRoot, frame);

                    Logger2.info(TAG, "showTopView : " + activity + " , frame :" + frame.getClass());
                    ViewManager.getInstance().attachActivity(activity, frameRoot);
                }
            }
        }
    }

    private View wrapFrameView(FrameView frame, Activity activity) {
        FrameLayout frameRoot = new FrameLayout(activity);
        // Color.parseColor reads this as ARGB, giving translucent black with alpha 0x88 behind the
        // frame.
        frameRoot.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
        FrameLayout.LayoutParams root_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        root_params.gravity = Gravity.CENTER;
        frameRoot.setLayoutParams(root_params);

        frameRoot.addView(frame.getView());
        // The empty listener makes the backdrop clickable, so taps on it are consumed instead of
        // reaching the Activity's views below.
        frameRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //separate click
            }
        });
        return frameRoot;
    }

    //显示在activity顶层
    public void addFrame(Activity activity, FrameView frame) {
        // A finishing or destroyed Activity gets no frame, and no stack is created for it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        List<FrameView> frameViewStake = mActivityStackHashMap.get(activity);
        if (frameViewStake == null) {
            frameViewStake = new ArrayList<>();
            mActivityStackHashMap.put(activity, frameViewStake);
        }

        //处理相同的对象是否需要重新打开
        if (frameViewStake.size() > 0) {
            ArrayList<FrameView> existFrames = new ArrayList<>();
            for (FrameView existFrame : frameViewStake) {
                // Matches frames of the same class or a subclass of it, so adding another frame of
                // that kind replaces the earlier one.
                if (frame.getClass().isInstance(existFrame)) {
                    existFrames.add(existFrame);
                }
            }

            //对象一样直接关闭已存在的View
            if (existFrames.size() > 0) {
                // Existing frames are detached through remove(FrameView), not finish(), so they
                // deliver no result and their login listener stays registered.
                for (FrameView existFrame : existFrames) {
                    this.remove(existFrame);
                }
            }
        }

        // Needed because remove() drops the map entry when a stack empties; example: stack [A],
        // add a new A, the old A is removed and the entry deleted, and this line puts the list
        // back before the push.
        mActivityStackHashMap.put(activity, frameViewStake);
        frameViewStake.add(frame);

        Logger2.info(TAG, "addFrame activity : " + activity + " , frameview size :" + frameViewStake.size());
        //显示栈顶的View
        showTopView(activity, frameViewStake);

    }

    public FrameView getTopFrame() {
        FrameView topView = null;
        // Looks only at the Activity the lifecycle manager reports as current, not the one a frame
        // was added to.
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        List<FrameView> frameViewStake = mActivityStackHashMap.get(activity);
        if (frameViewStake == null) {
            Logger2.debug(TAG, "getTopFrame activity : " + activity + " , frameview size :0");
            return null;
        }

        Logger2.debug(TAG, "getTopFrame activity : " + activity + " , frameview size :" + frameViewStake.size());
        if (frameViewStake.size() > 0) {
            //top view
            topView = frameViewStake.get(frameViewStake.size() - 1);
        }
        return topView;
    }


    /**
     * Entry point for a wrapper view; finish() then calls remove(FrameView) and hands on the
     * result.
     */
    public void remove(View frameRoot) {
        FrameView frame = viewToFrameViewMap.get(frameRoot);
        Logger2.debug(TAG, " pop remove frameview : " + frame);
        if (frame != null) {
            frame.onBackPressed();
            frame.finish();
        }
    }

    public void remove(FrameView frame) {
        if (frame == null) {
            // The Throwable only records the caller's stack trace in the log.
            Logger2.info(TAG, "  remove null : ", new Throwable("remove null"));
            return;
        }
        Logger2.debug(TAG, "  remove frame : " + frame.getClass());

        // All removal work, including detaching the view, is skipped while there is no usable
        // current Activity.
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // For a wrapped frame the parent is the wrapper layout, which is both the map key and the
        // view ViewManager attached.
        ViewParent frameRoot = frame.getView().getParent();
        if (frameRoot != null) {
            this.viewToFrameViewMap.remove(frameRoot);
            ViewManager.getInstance().detachedActivity(null, (View) frameRoot);
        }
        frame.detachedActivity();

        List<FrameView> frameViewStake = mActivityStackHashMap.get(activity);
        if (frameViewStake == null) {
            return;
        }
        // Removes by identity; a frame not in the current Activity's stack leaves it unchanged.
        frameViewStake.remove(frame);
        Logger2.debug(TAG, "activity : " + activity + " , frameview size :" + frameViewStake.size());
        // Empty stacks are dropped so getTopFrame and addFrame treat the Activity as having no
        // frames.
        if (frameViewStake.size() == 0) {
            mActivityStackHashMap.remove(activity);
        }
    }
}
