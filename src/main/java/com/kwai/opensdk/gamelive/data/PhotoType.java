/*
 * Each constant keeps its number in a field, so toInt stays the same if the constants are
 * reordered.
 */
package com.kwai.opensdk.gamelive.data;

/**
 * The kind of a work, as its number in referer urls.
 */
public enum PhotoType {
    VIDEO(0),
    IMAGE(1),
    LIVESTREAM(2);

    private final int mValue;

    PhotoType(int value) {
        mValue = value;
    }

    public int toInt() {
        return mValue;
    }
}
