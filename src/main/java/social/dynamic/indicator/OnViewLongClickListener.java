/*
 * Callback receiving the view that was long-pressed.
 */
package social.dynamic.indicator;

import android.view.View;

/**
 * <pre>
 *     desc   : OnViewLongClickListener.
 * </pre>
 */
public interface OnViewLongClickListener
{
    void onViewLongClick(View v);
}
