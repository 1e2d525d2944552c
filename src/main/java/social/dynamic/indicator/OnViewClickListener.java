/*
 * Callback receiving the view that was clicked.
 */
package social.dynamic.indicator;

import android.view.View;

/**
 * <pre>
 *     desc   : OnViewClickListener.
 * </pre>
 */
public interface OnViewClickListener
{
    void onViewClick(View v);
}
