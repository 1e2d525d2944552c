/*
 * Callback for a click on a list row, given the row's view and position.
 */
package app.list;

import android.view.View;

public interface OnItemClickListener {
    /**
     * item点击事件
     */
    void onItemClick(View view, int position);
}
