/*
 * FrameLayout used as the root of each managed window. It carries the IWindow that displays it,
 * which WindowHolder.show sets, so code holding the root can reach that window.
 */
package com.kwai.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 弹窗管理布局
 */
public class WindowRootFrameLayout extends FrameLayout {

    ViewManager.IWindow mIWindow;

    public WindowRootFrameLayout(Context context) {
        super(context);
    }

    public ViewManager.IWindow getIWindow() {
        return mIWindow;
    }

    public void setWindow(ViewManager.IWindow iWindow) {
        mIWindow = iWindow;
    }

    public WindowRootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowRootFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
