/*
 * Limits annotated String values to "resume" and "pause"; source retention means lint checks it
 * and nothing remains at runtime.
 */
package com.kwai.yoda.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({"resume", "pause"})
@Retention(RetentionPolicy.SOURCE)
public @interface LifecycleEvent {
  String RESUME = "resume";
  String PAUSE = "pause";
}
