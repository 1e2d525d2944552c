// Stand-in for com.rd.PageIndicatorView (the PageIndicatorView library, not served): a plain view
// that the profile layout's bindings can hold; it draws nothing.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    public PageIndicatorView(Context context) {
        super(context);
    }

    /**
     * Indicator attributes such as a dot count are ignored here, unlike the PageIndicatorView
     * library, whose view reads them to draw its dots.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
