/*
 * Names the two orientations a web page's window may take.
 */
package com.kwai.common.internal.web.model;

import android.content.pm.ActivityInfo;

/**
 * 网页方向, as ActivityInfo screen orientation values.
 */
public enum AllInWebViewOrientation {
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT), LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    private final int value;

    AllInWebViewOrientation(int value) {
        this.value = value;
    }

    /**
     * Returns the ActivityInfo constant, which is the form Activity.setRequestedOrientation takes.
     */
    public int getValue() {
        return value;
    }
}
