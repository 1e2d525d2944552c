/*
 * Changes only touch interception; everything else is plain ViewPager behavior.
 */
package jalrotro.component.common.widget.imageviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片查看用的 ViewPager：页面内的缩放手势会让 ViewPager 拦截触摸时抛出 IllegalArgumentException，这里吞掉该异常
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child view, so a failed interception
            // doesn't cut off the gesture it belongs to.
            return false;
        }
    }
}
