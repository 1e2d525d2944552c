/*
 * Base class for an overlay screen drawn on top of an Activity's own views instead of being a
 * separate Activity; it mimics the Activity result protocol. FrameViewContainer calls
 * attachActivity, wraps getView() in a backdrop, and calls detachedActivity on removal. A subclass
 * records a result through setRequest and setResult; finish() unregisters the logout listener,
 * removes the frame from the container and passes the request code, result code and data to the
 * next top frame's onActivityResult, or to the attached Activity's when no frame is left.
 */
package com.kwai.sdk.combus.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ReflectionUtils;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;

import java.lang.ref.WeakReference;

/**
 * 显示Activity上的浮层View
 * 一般作为浮层显示使用，不占用Activity
 */
public abstract class FrameView {

    private static final String TAG = "KwaiRouter";

    /**
     * Copies of the Activity result codes, so subclasses can call setResult(RESULT_OK) as an
     * Activity would.
     */
    protected final int RESULT_FIRST_USER;
    protected final int RESULT_CANCELED;
    protected final int RESULT_OK;
    protected final Bundle mParams;
    /**
     * Set by attachActivity and cleared by detachedActivity; isFinishing reports its negation.
     */
    protected boolean mIsAttach;
    protected int mRequestCode;
    /**
     * Activity given to the constructor; it can differ from mAttachedActivity, which the accessors
     * below use.
     */
    protected Activity mActivity;
    private WeakReference<Activity> mAttachedActivity;
    /**
     * Defaults to 0, which equals Activity.RESULT_CANCELED, so a frame finished without setResult
     * reports a cancel.
     */
    private int mResultCode;
    private Intent mResultData;
    private LoadingView mLoadingView;
    private final ILoginStatusChangeListener mILoginStatusChangeListener;

    public FrameView(Activity activity, Bundle params) {
        RESULT_FIRST_USER = Activity.RESULT_FIRST_USER;
        RESULT_CANCELED = Activity.RESULT_CANCELED;
        RESULT_OK = Activity.RESULT_OK;

        mResultData = null;
        this.mActivity = activity;
        mParams = params;
        // Registered for the frame's whole life; it is removed only in finish(), so a frame never
        // finished stays referenced by the login manager.
        mILoginStatusChangeListener = new ILoginStatusChangeListener.LoginStatusChangeListenerImpl() {
            @Override
            public void onLogout() {
                if (isFinishInLogout()) {
                    finish();
                }
            }

            @Override
            public void onLoginSucceed() {
            }
        };
        KwaiLoginManager.getInstance().addLoginStatusListener(mILoginStatusChangeListener);

    }

    /**
     * Subclasses return true to close automatically when the login manager reports a logout.
     */
    public boolean isFinishInLogout() {
        return false;
    }

    /**
     * 是否需要添加到Activity的layout中
     *
     * @return true:包装后添加到Activity的布局中
     * false:不添加到布局中
     */
    public boolean neeAddToLayout() {
        return true;
    }

    public void processIntent(Bundle uri) {
        //子类可以复写
    }

    public void processParams(Bundle params) {
        //子类可以复写
    }

    public void onResume(Activity activity) {
        //子类可以复写
    }

    public void onPause(Activity activity) {
        //子类可以复写
    }

    /**
     * Held weakly so a frame kept in the container does not keep a destroyed Activity alive.
     */
    public void attachActivity(Activity activity) {
        mAttachedActivity = new WeakReference<>(activity);
        mIsAttach = true;
        Logger2.info(TAG, getClass().getName() + " attached on " + activity.getComponentName().getClassName());
    }

    public void detachedActivity() {
        if (mAttachedActivity != null) {
            Activity activity = mAttachedActivity.get();
            if (activity != null) {
                Logger2.info(TAG, getClass().getName() + " detached from " + activity.getComponentName().getClassName());
            }
        }
        mIsAttach = false;
    }

    /**
     * Uses the same 200 ms delay as showLoading, so a dismiss posted after a show runs after the
     * show's runnable has set mLoadingView.
     */
    public void dismissLoading() {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    mLoadingView.removeSelf();
                }
            }
        }, 200L);
    }

    /**
     * Order matters: the frame is removed from the container first, so getTopFrame() then returns
     * the frame beneath it rather than this one.
     */
    public void finish() {
        KwaiLoginManager.getInstance().removeLoginStatusListener(mILoginStatusChangeListener);

        FrameViewContainer frameViewContainer = FrameViewContainer.getCurrent();
        if (frameViewContainer != null) {
            frameViewContainer.remove(this);
            FrameView topFrame = frameViewContainer.getTopFrame();
            // Example: stack [A, B], B finishes, so A.onActivityResult receives B's request code,
            // result code and data.
            if (topFrame != null) {
                topFrame.onActivityResult(mRequestCode, mResultCode, mResultData);
            } else {
                if (mAttachedActivity != null) {
                    Activity activity = mAttachedActivity.get();
                    if (activity != null) {
                        if (activity instanceof KwaiWebViewActivity) {
                            ((KwaiWebViewActivity) mAttachedActivity.get()).onActivityResult(mRequestCode, mResultCode, mResultData);
                        } else {
                            // Any other Activity gets the result through a reflective call to its
                            // onActivityResult, by method name.
                            ReflectionUtils.invoke(mAttachedActivity.get(), "onActivityResult", mRequestCode, mResultCode, mResultData);
                        }
                    }
                }
            }
        }
    }

    /**
     * The container calls this before finish() and ignores the result.
     */
    public boolean onBackPressed() {
        return true;
    }

    public abstract View getView();

    /**
     * Needs attachActivity to have run first; before that mAttachedActivity is null. The same
     * holds for the three methods below.
     */
    public Activity getActivity() {
        return mAttachedActivity.get();
    }

    public String getPackageName() {
        return mAttachedActivity.get().getPackageName();
    }

    protected void runOnUiThread(Runnable action) {
        mAttachedActivity.get().runOnUiThread(action);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mAttachedActivity.get().startActivityForResult(intent, requestCode);
    }

    /**
     * True both before the frame is attached and after it is detached.
     */
    public boolean isFinishing() {
        return !mIsAttach;
    }

    /**
     * Receives the result of a frame that finished while this frame was next on the stack.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setRequest(int requestCode) {
        mRequestCode = requestCode;
    }

    public void setResult(int resultCode) {
        mResultCode = resultCode;
    }

    public void setResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    public void onNewIntent(Bundle intent) {

    }

    public int getRequestCode() {
        return mRequestCode;
    }

    /**
     * When the container has wrapped the view, the wrapper's visibility is switched so the dimmed
     * backdrop shows or hides with it.
     */
    public void show() {
        if (getView().getParent() != null) {
            Logger2.info(TAG, "show login:");

            View parent = (View) getView().getParent();
            parent.setVisibility(View.VISIBLE);
            parent.invalidate();
        } else {
            Logger2.info(TAG, "show login: parent null");

            getView().setVisibility(View.VISIBLE);
            getView().invalidate();
        }
    }

    public void hide() {
        if (getView().getParent() != null) {
            View parent = (View) getView().getParent();
            parent.setVisibility(View.GONE);
            parent.invalidate();
        } else {
            getView().setVisibility(View.GONE);
            getView().invalidate();
        }
    }

    /**
     * Delayed by 200 ms and posted on the frame's view, so the view must exist; getActivity() must
     * have an attached Activity when the runnable runs.
     */
    public void showLoading() {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingView = LoadingView.show(getActivity(), false);
            }
        }, 200L);
    }
}
