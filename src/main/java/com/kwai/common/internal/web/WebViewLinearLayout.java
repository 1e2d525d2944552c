/*
 * A share sheet tile that is clickable from creation so it receives press states; setPressed
 * halves its alpha while it is held.
 */
package com.kwai.common.internal.web;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Share sheet tile: dims while pressed.
 */
public class WebViewLinearLayout extends LinearLayout {

    public WebViewLinearLayout(Context context) {
        super(context);
        setClickable(true);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
