/*
 * Source-only int constants naming the corner where a new State first places the button.
 */
package com.kwai.sdk.combus.view.floatview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FloatViewInitLocation {
  /**
   * default
   */
  int LEFT_TOP = 0;

  int LEFT_BOTTOM = 2;

  int RIGHT_TOP = 3;

  int RIGHT_BOTTOM = 4;
}
