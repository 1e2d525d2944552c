// Stand-in for com.gcssloop.widget.RCRelativeLayout (rclayout): a RelativeLayout that the library
// draws with rounded corners; here drawn as a plain RelativeLayout.
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {
    /**
     * Only this XML constructor exists here; the library also has the (Context) and three-argument
     * forms.
     */
    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
