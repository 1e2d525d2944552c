/*
 * Lists three provider types, each with a fixed int value that toFreeType maps back.
 */
package com.kwai.opensdk.phonelogin.pwfree.model;

public enum PWFreeType {
    CMCC(1), CUCC(2), CTCC(3);
    int value;

    PWFreeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Inverse of getValue: 2 gives CUCC, while any value outside 1 to 3 gives null.
     */
    public static PWFreeType toFreeType(int value) {
        if (value == 1) {
            return CMCC;
        } else if (value == 2) {
            return CUCC;
        } else if (value == 3) {
            return CTCC;
        }
        return null;
    }
}
