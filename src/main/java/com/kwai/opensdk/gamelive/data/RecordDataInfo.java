/*
 * Holds one mutable choice, CAPTURE_SCREEN until setMethod changes it; setMethod stores whatever
 * it gets, null included.
 */
package com.kwai.opensdk.gamelive.data;

/**
 * The capture method chosen for the current live.
 */
public class RecordDataInfo {
    private RecordMethod method = RecordMethod.CAPTURE_SCREEN;

    public RecordMethod getMethod() {
        return method;
    }

    public void setMethod(RecordMethod method) {
        this.method = method;
    }
}
