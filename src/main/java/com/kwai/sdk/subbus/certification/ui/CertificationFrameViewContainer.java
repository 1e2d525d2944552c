/*
 * Hosts stacked certification frames above an activity inside one full-screen, dimmed FrameLayout,
 * which ViewManager attaches to that activity. A static map keyed by WeakReference<Activity>
 * records each registered container, so other code can find one by activity or ask whether any
 * exists. newInstance registers a container, and removeAll detaches every frame, the root and the
 * map entry together. The frame list works as a stack: addFrame pushes onto it, the last element
 * is the visible top, and showTopView adds that frame's view to the root again.
 */
package com.kwai.sdk.subbus.certification.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.view.ViewManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理实名认证
 */
public class CertificationFrameViewContainer {

    private static final String TAG = "CertificationFrameViewC";
    /**
     * This is ARGB: alpha 0x88 (136 of 255, about 53%) over black, which dims the activity behind.
     */
    private static final String BACKGROUND_COLOR = "#88000000";

    /**
     * The reference is weak, so a registered container does not keep its activity alive; get() may
     * return null once the activity is collected.
     */
    private WeakReference<Activity> mWeakAct;
    private final FrameLayout mRootView;

    /**
     * The stack of frames; the last element is the one shown.
     */
    private List<UserCertificationView> frames = new ArrayList<>();

    /**
     * WeakReference uses identity equals, so looking up by Activity has to scan the entries
     * (getCurrent). Removal needs the same reference object that this container holds.
     */
    private static Map<WeakReference<Activity>, CertificationFrameViewContainer> mCurrent = new ConcurrentHashMap<>();
    /**
     * Setting a listener makes the dim background clickable, so taps on it stop there.
     */
    private View.OnClickListener emptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //nothing
        }
    };

    /**
     * Registers the container under its own weak reference. A container made through the public
     * constructor is never put in the map, so getCurrent and hasCerificationView do not see it.
     */
    public static CertificationFrameViewContainer newInstance(Activity act) {
        CertificationFrameViewContainer container = new CertificationFrameViewContainer(act);
        mCurrent.put(container.mWeakAct, container);
        return container;
    }

    /**
     * Builds the root hidden (GONE) and attaches it straight away. It becomes visible only when
     * showTopView finds a frame.
     */
    public CertificationFrameViewContainer(Activity act) {
        mWeakAct = new WeakReference<Activity>(act);
        mRootView = new FrameLayout(act);
        mRootView.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
        mRootView.setOnClickListener(emptyListener);
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setVisibility(View.GONE);
        attachActivity();
    }

    /**
     * Detaches the root first, then drops the map entry. Any exception from the removal is logged
     * rather than thrown.
     */
    private void release() {
        detachedActivity();
        try {
            mCurrent.remove(mWeakAct);
        } catch (Exception e) {
            Logger2.log(TAG, "release exception");
        }
    }

    /**
     * Uses MATCH_PARENT in both directions with centred gravity, so each frame fills the root.
     */
    private FrameLayout.LayoutParams getCenterLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * A linear scan that compares referents with equals. Entries whose activity has been collected
     * are skipped, and null comes back when nothing matches. equals is called on act, so act must
     * be non-null.
     */
    public static CertificationFrameViewContainer getCurrent(Activity act) {
        for (Map.Entry<WeakReference<Activity>, CertificationFrameViewContainer> entry : mCurrent.entrySet()) {
            if (entry != null && entry.getKey() != null && entry.getKey().get() != null && act.equals(entry.getKey().get())) {
                return entry.getValue();
            }
        }
        return null;
    }


    /**
     * Returns the shared map itself, not a snapshot.
     */
    public static Map<WeakReference<Activity>, CertificationFrameViewContainer> getCurrent(){
        return mCurrent;
    }

    /**
     * True while any container is registered, for any activity.
     */
    public static boolean hasCerificationView() {
        return mCurrent.size() > 0;
    }

    /**
     * Removing first means a frame is in the list only once and moves to the top. The top is then
     * shown, and the frame is attached to this container's activity.
     */
    public void addFrame(UserCertificationView frameView) {
        frames.remove(frameView);
        frames.add(frameView);
        showTopView();
        frameView.attachActivity(mWeakAct.get());
    }

    public void attachActivity() {
        ViewManager.getInstance().attachActivity(mWeakAct.get(), mRootView);
    }

    public void detachedActivity() {
        ViewManager.getInstance().detachedActivity(mWeakAct.get(), mRootView);
    }

    public FrameLayout getRootView() {
        return mRootView;
    }

    /**
     * Null when the stack is empty.
     */
    public UserCertificationView getTopFrame() {
        UserCertificationView view = null;
        if (frames.size() > 0) {
            view = frames.get(frames.size() - 1);
        }

        return view;
    }

    /**
     * Teardown runs in this order: detach each frame, empty the root, unregister and detach the
     * root, and only then clear the list.
     */
    public void removeAll() {
        for (UserCertificationView frameView : frames) {
            frameView.detachedActivity();
        }

        mRootView.removeAllViews();
        release();

        frames.clear();
    }

    /**
     * Does nothing while the stack is empty. If the top view is already a child of the root, it is
     * removed and added again so it becomes the last child and draws above the others.
     */
    public void showTopView() {
        if (frames.size() > 0) {
            mRootView.setVisibility(View.VISIBLE);
            UserCertificationView topView = frames.get(frames.size() - 1);
            if (topView != null) {
                View view = topView.getView();
                if (view.getParent() == mRootView) {
                    mRootView.removeView(view);
                }
                mRootView.addView(view, getCenterLayoutParams());
            }
        }
    }
}
