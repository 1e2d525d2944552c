/*
 * Holds a sample ratio whose getter only yields values from 0 to 1.
 */
package com.kuaishou.android.vader.config;

public class ControlAction {
  public float sampleRatio;

  public float getSampleRatio() {
    // Out-of-range values fall back to 1.0, so both -0.5 and 2.0 read as 1.0.
    if (sampleRatio < 0.0f || sampleRatio > 1.0f) {
      return 1.0f;
    } else {
      return sampleRatio;
    }
  }
}
