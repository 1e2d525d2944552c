/*
 * Measures like an ordinary FrameLayout. Then, when its first child implements SpaceExtraProvider,
 * it shortens its own measured height by the amount that child reports. Only the first child is
 * consulted, and a zero or negative amount changes nothing.
 */
package jalrotro.module.social.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a text view and drops the line spacing that text views leave below their last line, so
 * a bubble ends right under the text.
 */
public class LineSpaceExtraContainer extends FrameLayout {

    public interface SpaceExtraProvider {
        int getSpaceExtra();
    }

    public LineSpaceExtraContainer(Context context) {
        super(context);
    }

    public LineSpaceExtraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            if (child instanceof SpaceExtraProvider) {
                int extra = ((SpaceExtraProvider) child).getSpaceExtra();
                if (extra > 0) {
                    // For example, a measured height of 120 with an extra of 8 gives 112, and the
                    // width is unchanged. The child is not measured again.
                    setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - extra);
                }
            }
        }
    }
}
