/*
 * Keeps a stack of FrameViews for each activity, with the last list element as the visible top.
 * addFrame drops frames of the same class, pushes the new one, wraps its view in a full-screen
 * backdrop and attaches it through ViewManager. remove undoes this and pops the frame from the
 * stack of the currently shown activity. FrameView.finish looks up the static mCurrent, which
 * newInstance sets. A lifecycle listener finishes all of an activity's frames when that activity
 * is destroyed.
 */
package com.kwai.opensdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.kwai.common.ActivityLifeCycleListener;
import com.kwai.common.ActivityLifeCycleListenerImpl;
import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.view.ViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameViewContainer {
    /**
     * Replaced by each newInstance call; getCurrent returns null until the first call.
     */
    private static FrameViewContainer mCurrent = null;

    /**
     * Keys are the wrapper layouts built by wrapFrameView, not the frames' own views.
     */
    private final Map<View, FrameView> viewToFrameViewMap = new HashMap<View, FrameView>();
    private static final String BACKGROUND_COLOR = "#88000000";

    public FrameViewContainer() {
        // mListener and the stack map are field initializers, which run before this body, so the
        // listener registered here is already built.
        KwaiGameSDK.addActivityLifeCycleListener(mListener);
    }

    private final ActivityLifeCycleListener mListener = new ActivityLifeCycleListenerImpl() {
        @Override
        public void onDestroy(Activity activity) {
            // The stack is taken out of the map before its frames are finished, so remove() calls
            // made from finish never edit the list being looped over.
            List<FrameView> remove = mActivityStackHashMap.remove(activity);
            if (remove != null) {
                for (FrameView frameView : remove) {
                    frameView.onBackPressed();
                    frameView.finish();
                }
            }
            super.onDestroy(activity);
        }
    };

    public static FrameViewContainer getCurrent() {
        return mCurrent;
    }

    /**
     * Both overloads create a new container and make it current; the overload that takes an
     * activity ignores it.
     */
    public static FrameViewContainer newInstance() {
        mCurrent = new FrameViewContainer();
        return mCurrent;
    }

    private View wrapFrameView(FrameView frameView, Activity activity) {
        final FrameLayout frameLayout = new FrameLayout(activity);
        // The semi-transparent backdrop fills its parent, with the frame's view centred. The empty
        // click listener makes it clickable, so taps on the backdrop are consumed instead of
        // reaching views beneath.
        frameLayout.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.addView(frameView.getView());
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return frameLayout;

    }

    public static FrameViewContainer newInstance(Activity activity) {
        return newInstance();
    }

    private final Map<Activity, List<FrameView>> mActivityStackHashMap = new HashMap<Activity, List<FrameView>>();

    public void addFrame(Activity activity, FrameView frameView) {
        // The API check must come before isDestroyed, which exists only from JELLY_BEAN_MR1; on
        // older versions, and for finishing or destroyed activities, the frame is dropped
        // silently.
        if (activity == null ||
                activity.isFinishing() ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                activity.isDestroyed()) {
            return;
        }

        List<FrameView> frameViews = mActivityStackHashMap.get(activity);
        if(frameViews == null){
            frameViews = new ArrayList<FrameView>();
            mActivityStackHashMap.put(activity, frameViews);
        }

        if(frameViews.size() > 0){
            // Frames that are instances of the new frame's class, or of its subclasses, are
            // collected first and removed afterwards, so the list is not changed while it is
            // iterated; with [A, B] on the shown activity, pushing another A gives [B, A].
            ArrayList<FrameView> sameFrame = new ArrayList<FrameView>();
            for(FrameView f : frameViews){
                if(frameView.getClass().isInstance(f)){
                    sameFrame.add(f);
                }
            }
            if(sameFrame.size() > 0){
                for (FrameView f : sameFrame){
                    remove(f);
                }
                mActivityStackHashMap.put(activity, frameViews);
            }
        }
        frameViews.add(frameView);
        // Only the newly pushed frame is attached and shown here.
        showTopView(activity, frameViews);
    }

    /**
     * Uses the activity reported as currently shown and returns null when that activity is gone or
     * has no frames.
     */
    public FrameView getTopFrame() {
        Activity activity = ActivityLifeCycleManager.getInstance().getCurrentShowActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        List<FrameView> list = mActivityStackHashMap.get(activity);

        if(list == null){
            return null;
        }

        if(list.size() > 0) {
            return list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * Expects a wrapper from wrapFrameView, and any other view is ignored; onBackPressed runs on
     * the frame before finish removes it.
     */
    public void remove(View view) {
        FrameView frameView = viewToFrameViewMap.get(view);
        if (frameView != null) {
            frameView.onBackPressed();
            frameView.finish();
        }
    }

    public void showTopView(Activity activity, List<FrameView> frameViews) {
        if(frameViews.size() > 0){
            FrameView frameView = frameViews.get(frameViews.size() - 1);
            if(frameView != null){
                frameView.attachActivity(activity);
                if(frameView.neeAddToLayout()) {
                    View view = wrapFrameView(frameView, activity);
                    viewToFrameViewMap.put(view, frameView);
                    ViewManager.getInstance().attachActivity(activity, view);
                }
            }
        }
    }

    /**
     * Works on the stack of the currently shown activity and returns early when that activity is
     * gone; the wrapper is found as the view's parent, which matches the key used in showTopView.
     */
    public void remove(FrameView frameView) {
        if(frameView == null){
            new Throwable("remove null");
            return;
        }
        Activity activity = ActivityLifeCycleManager.getInstance().getCurrentShowActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        final View view = frameView.getView();
        final ViewParent parent = view.getParent();

        if (parent != null) {
            viewToFrameViewMap.remove(parent);
            ViewManager.getInstance().detachedActivity(null, (View) parent);
        }
        // The frame is detached before the stack lookup, so it is detached even when the activity
        // has no stack.
        frameView.detachedActivity();

        final List<FrameView> list = mActivityStackHashMap.get(activity);

        if(list == null) {
            return;
        }

        list.remove(frameView);
        // An emptied stack is dropped, so getTopFrame then returns null for that activity.
        if(list.size() == 0) {
            mActivityStackHashMap.remove(activity);
        }
    }
}
