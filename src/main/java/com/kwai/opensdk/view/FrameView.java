/*
 * Base class for a screen shown inside a FrameViewContainer instead of in its own activity.
 * Subclasses supply getView, and the container calls attachActivity and detachedActivity.
 * setRequest and setResult store codes that finish hands on: it removes the frame, then gives the
 * request code, result code and data to the next top frame. When no frame is left, they go to the
 * attached activity's onActivityResult, the same way an activity result is delivered.
 */
package com.kwai.opensdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kwai.common.internal.log.Flog;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.utils.ReflectUtil;

import java.lang.ref.WeakReference;

public abstract class FrameView {
    private static final String TAG = "KwaiRouter";

    /**
     * Same values as the Activity result constants: RESULT_OK -1, RESULT_CANCELED 0,
     * RESULT_FIRST_USER 1.
     */
    protected final int RESULT_FIRST_USER = 1;
    protected final int RESULT_CANCELED = 0;
    protected final int RESULT_OK = -1;
    /**
     * Held weakly so the frame doesn't keep the activity alive; it is null before attachActivity,
     * and its get() can return null once the activity is collected.
     */
    private WeakReference<Activity> mAttachedActivity;

    private LoadingView mLoadingView;
    protected boolean mIsAttach;
    protected int mRequestCode;
    private int mResultCode;
    private Intent mResultData = null;

    /**
     * Both arguments are ignored; the activity is bound later through attachActivity.
     */
    public FrameView(Activity activity, Bundle bundle) {

    }

    public void onNewIntent(Bundle params) {
    }

    public void processParams(Bundle params) {
    }

    public void processIntent(Bundle params) {
    }

    /**
     * Needs attachActivity first, because it dereferences the stored activity directly; the same
     * holds for getPackageName, startActivityForResult and getActivity.
     */
    protected void runOnUiThread(Runnable runnable) {
        mAttachedActivity.get().runOnUiThread(runnable);
    }

    public void attachActivity(Activity activity) {
        mAttachedActivity = new WeakReference<Activity>(activity);
        mIsAttach = true;
        Flog.d(TAG, getClass().getName() + " attached on " + activity.getComponentName().getClassName());
    }

    public void detachedActivity() {
        if (mAttachedActivity != null) {
            Activity activity = mAttachedActivity.get();
            if (activity != null) {
                Flog.d(TAG, getClass().getName() + " detached from " + activity.getComponentName().getClassName());
            }
        }
        mIsAttach = false;
    }

    public abstract View getView();

    public String getPackageName() {
        return mAttachedActivity.get().getPackageName();
    }

    public void onBackPressed() {
    }

    /**
     * When the view sits in a parent, such as the wrapper the container adds, the parent is shown
     * so its backdrop appears too; otherwise only the view itself is shown.
     */
    public void show() {
        if (getView().getParent() != null) {
            ((View) getView().getParent()).setVisibility(View.VISIBLE);
            ((View) getView().getParent()).invalidate();
        } else {
            getView().setVisibility(View.VISIBLE);
            getView().invalidate();
        }

    }


    public void hide() {
        if (getView().getParent() != null) {
            ((View) getView().getParent()).setVisibility(View.GONE);
            ((View) getView().getParent()).invalidate();
        } else {
            getView().setVisibility(View.GONE);
            getView().invalidate();
        }

    }

    /**
     * Does nothing when there is no current container. After removing itself, it sends the result
     * to the new top frame, or to the attached activity if no frame is left and that activity is
     * still alive.
     */
    public void finish() {
        FrameViewContainer container = FrameViewContainer.getCurrent();
        if (container != null) {
            container.remove(this);
            FrameView topFrameView = container.getTopFrame();
            if (topFrameView != null) {
                topFrameView.onActivityResult(mRequestCode, mResultCode, mResultData);
            } else {
                if (mAttachedActivity != null) {
                    Activity activity = mAttachedActivity.get();
                    if (activity != null) {
                        if (activity instanceof KwaiWebViewActivity) {
                            ((KwaiWebViewActivity) mAttachedActivity.get()).onActivityResult(mRequestCode, mResultCode, mResultData);
                        } else {
                            // For other activity types, onActivityResult is called by name through
                            // ReflectUtil.
                            ReflectUtil.callMethod(mAttachedActivity.get(), "onActivityResult", mRequestCode, mResultCode, mResultData);
                        }
                    }
                }
            }
        }
    }

    /**
     * A frame counts as finishing until attachActivity runs, and again after detachedActivity.
     */
    public boolean isFinishing() {
        return !mIsAttach;
    }

    public void setRequest(int requestCode) {
        mRequestCode = requestCode;
    }

    public void setResult(int resultCode) {
        mResultCode = resultCode;
    }

    public void setResult(int resultCode, Intent resultData) {
        mResultData = resultData;
        mResultCode = resultCode;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mAttachedActivity.get().startActivityForResult(intent, requestCode);
    }

    public Activity getActivity() {
        return mAttachedActivity.get();
    }

    public void onLoginResponse(GameLoginResponse loginResponse) {
    }

    /**
     * Showing and dismissing post with the same 200 ms delay, so a dismiss posted after a show
     * runs after it.
     */
    public void showLoading() {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingView = LoadingView.show(FrameView.this.getActivity(), false);
            }
        }, 200);
    }

    public void dismissLoading() {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    mLoadingView.removeSelf();
                }
            }
        }, 200);
    }

    /**
     * Returning false makes the container attach the activity but skip wrapping the view and
     * adding it to the layout.
     */
    public boolean neeAddToLayout(){ return true; }
}
