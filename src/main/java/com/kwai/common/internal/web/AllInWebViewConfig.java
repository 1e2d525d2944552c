/*
 * Holds mutable settings a game fills in before opening a page. Public flags say what to hide, and
 * there is a share value and an orientation. Accessors cover cache clearing, the floating window's
 * size and corner, and the activity class to open. The defaults are a full-screen window with
 * cache clearing on; the floating values, orientation and target class stay null until set.
 */
package com.kwai.common.internal.web;

import com.kwai.common.internal.web.model.AllInWebViewOrientation;
import com.kwai.common.internal.web.model.AllInWebViewWindowStyle;

/**
 * 游戏网页配置: window style and size, what to hide, share options and orientation.
 */
public class AllInWebViewConfig {
    public AllInWebViewWindowStyle windowStyle = AllInWebViewWindowStyle.FullScreen;
    public boolean hideToolBar;
    public boolean hideProgressBar;
    public boolean hideTitle;
    /**
     * Share options as an int. GameStyleWebView adds its share button only when the share value it
     * receives is above zero, so 0 means no button.
     */
    public int shareValue;
    public AllInWebViewOrientation orientation;
    /**
     * On by default, matching BaseWebView, where a true value turns off the web cache and clears
     * it on destroy.
     */
    private boolean clearCache = true;
    private Size floatingWindowSize;
    private Point floatWindowTopLeftCornerPoint;
    private Class<?> targetActivityClass;

    public boolean isClearCache() {
        return clearCache;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public Size getFloatingWindowSize() {
        return floatingWindowSize;
    }

    public void setFloatingWindowSize(Size size) {
        floatingWindowSize = size;
    }

    public Point getFloatWindowTopLeftCornerPoint() {
        return floatWindowTopLeftCornerPoint;
    }

    public void setFloatWindowTopLeftCornerPoint(Point point) {
        floatWindowTopLeftCornerPoint = point;
    }

    public Class<?> getTargetActivityClass() {
        return targetActivityClass;
    }

    public void setTargetActivityClass(Class<?> targetActivityClass) {
        this.targetActivityClass = targetActivityClass;
    }

    /**
     * Floating window size in pixels.
     */
    public static class Size {
        /**
         * Size is in pixels. No check is made here for zero or negative values.
         */
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Floating window corner as percentages of the screen width and height.
     */
    public static class Point {
        /**
         * Percent of screen width per the class comment; for example, 25 on a 1080-pixel-wide
         * screen is 270 pixels from the left edge.
         */
        public final int xAxisComparison;
        public final int yAxisComparision;

        public Point(int xAxisComparison, int yAxisComparision) {
            this.xAxisComparison = xAxisComparison;
            this.yAxisComparision = yAxisComparision;
        }
    }
}
