/*
 * Wraps a View so that taps reach a ClickListener at most once per time window. with() installs
 * the view's click listener; each tap pushes a value into a PublishSubject that is filtered by
 * throttleFirst and observed on the Android main thread. With the default 1500 ms, taps at 0, 500
 * and 1600 ms deliver the first and the third. The subject is built on the first tap, so timeOut
 * must be called before then to take effect.
 */
package com.kwai.sdk.subbus.account.login.view;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

/**
 * 限时首个有效点击
 */
public class ThrottleClickView {

    public interface ClickListener {
        void onClick(View v);
    }

    private final View mTargetView;
    private long timeOutOffset = 1500L; // default is 1500ms
    private PublishSubject<Integer> mPublishSubject;
    private ClickListener mOuterClickListener;

    private ThrottleClickView(View targetView) {
        mTargetView = targetView;
    }

    private void attachClickListener() {
        if (mTargetView != null) {
            mTargetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick(v);
                }
            });
        }
    }

    /**
     * The subscriber captures the view from the first tap and passes that same view on every later
     * delivery.
     */
    private void performClick(final View v) {
        if (mPublishSubject == null) {
            mPublishSubject = PublishSubject.create();
            mPublishSubject.throttleFirst(timeOutOffset, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Integer integer) {
                    if (mOuterClickListener != null) {
                        mOuterClickListener.onClick(v);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

            });
        }
        mPublishSubject.onNext(1);
    }

    public static ThrottleClickView with(View clickViewTarget) {
        ThrottleClickView throttleClickView = new ThrottleClickView(clickViewTarget);
        throttleClickView.attachClickListener();
        return throttleClickView;
    }

    /**
     * Replaces the listener; the subscriber reads the field on each delivery, so the change
     * applies to the next tap that passes.
     */
    public void click(ClickListener clickListener) {
        mOuterClickListener = clickListener;
    }

    public ThrottleClickView timeOut(long timeOut) {
        this.timeOutOffset = timeOut;
        return this;
    }
}
