/*
 * Base click listener that accepts a click only if at least the given interval has passed since
 * the last accepted click; subclasses put their action in doClick. onClick is final, so the filter
 * cannot be bypassed by an override.
 */
package com.kwai.common.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops clicks coming within the interval after the last accepted one.
 */
public abstract class DuplicatedClickFilter implements View.OnClickListener {
    private final long mInterval;
    /**
     * 0 means no click accepted yet, so the first click always passes.
     */
    private long mLastClickTime;

    public DuplicatedClickFilter(long interval) {
        mInterval = interval;
    }

    @Override
    public final void onClick(View v) {
        // elapsedRealtime counts from boot and is not moved by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        // Example with interval 500: clicks at 1000 and 1500 pass, a click at 1300 is dropped (300
        // < 500); dropped clicks do not restart the window.
        if (mLastClickTime != 0 && now - mLastClickTime < mInterval) {
            return;
        }
        mLastClickTime = now;
        doClick(v);
    }

    public abstract void doClick(View v);
}
