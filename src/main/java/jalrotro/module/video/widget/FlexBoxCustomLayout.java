/*
 * Extends FlexboxLayout with a constructor that takes only a Context and an onMeasure override
 * that runs the parent measurement first.
 */
package jalrotro.module.video.widget;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayout;

public class FlexBoxCustomLayout extends FlexboxLayout {
    public FlexBoxCustomLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getChildAt(0);
    }
}
