// Stand-in for the CC player wrapper's PlayerView: the view a video is drawn in (nothing is drawn).
package com.netease.cc.ccplayerwrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {
    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
