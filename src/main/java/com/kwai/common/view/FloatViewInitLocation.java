/*
 * Lists the four corners where a floating view can start, each with a code.
 */
package com.kwai.common.view;

public enum FloatViewInitLocation {
    LEFT_TOP(0), LEFT_BOTTOM(1), RIGHT_TOP(2), RIGHT_BOTTOM(3);
    int location;

    FloatViewInitLocation(int location) {
        this.location = location;
    }

    public int getLocation() {
        return location;
    }
}
