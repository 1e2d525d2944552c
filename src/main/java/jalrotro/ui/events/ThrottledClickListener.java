/*
 * Click listener that drops a click when the view is tagged as a clicked span. Otherwise it passes
 * at most one click per second to onThrottledClick.
 */
package jalrotro.ui.events;

import android.view.View;

import jalrotro.module.social.R;

public abstract class ThrottledClickListener implements View.OnClickListener {
    public long lastClickTime = 0;


    @Override
    public void onClick(View v) {
        if ("1".equals(v.getTag(R.id.tag_span_clicked))) {
            return;
        }
        long last = System.currentTimeMillis();
        // More than 1000 ms must pass since the last accepted click. With one accepted at 5000,
        // clicks at 5500 and 6000 are dropped and a click at 6001 passes.
        if (last - lastClickTime > 1000) {
            lastClickTime = last;
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
