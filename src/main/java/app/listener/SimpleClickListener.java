/*
 * Lets subclasses implement only onSingleClick; each click that the parent passes to
 * onThrottledClick is forwarded to it unchanged.
 */
package app.listener;

import android.view.View;

import jalrotro.ui.events.ThrottledClickListener;

/**
 * A click listener that passes on one click per second: repeated taps while the first one's
 * work starts are dropped.
 */
public abstract class SimpleClickListener extends ThrottledClickListener {

    @Override
    public void onThrottledClick(View v) {
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
