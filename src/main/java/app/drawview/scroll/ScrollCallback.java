/*
 * Receives the content bounds and viewport after ScrollHandler changes them; ScrollHandler passes
 * its own RectF fields, not copies.
 */
package app.drawview.scroll;

import android.graphics.RectF;

// 滚动回调接口
public interface ScrollCallback {

    void onContentChanged(RectF contentBounds);
    void onViewportChanged(RectF viewport);
}
