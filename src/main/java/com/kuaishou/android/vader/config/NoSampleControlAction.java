/*
 * Sets sampleRatio, a ControlAction field, to 1.0 on construction.
 */
package com.kuaishou.android.vader.config;

/**
 * The action when no rule matches: every log is kept.
 */
public class NoSampleControlAction extends ControlAction {

    public NoSampleControlAction() {
        sampleRatio = 1.0f;
    }
}
