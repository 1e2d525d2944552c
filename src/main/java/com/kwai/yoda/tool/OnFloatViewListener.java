/*
 * Receives the tapped FloatingView, so one listener can serve several views.
 */
package com.kwai.yoda.tool;

/**
 * Taps on a floating view.
 */
public interface OnFloatViewListener {
  void onClick(FloatingView view);
}
