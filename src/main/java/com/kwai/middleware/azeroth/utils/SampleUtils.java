/*
 * Decides with one shared Random whether to keep an event: a ratio of 1 or more always keeps, 0 or
 * less never does.
 */
package com.kwai.middleware.azeroth.utils;

import java.util.Random;

/**
 * 采样: sample(0.25f) is true for about one call in four.
 */
public final class SampleUtils {

  private static final Random RANDOM = new Random();

  private SampleUtils() {
  }

  public static boolean sample(float ratio) {
    if (ratio >= 1f) {
      return true;
    }
    if (ratio <= 0f) {
      return false;
    }
    return RANDOM.nextFloat() < ratio;
  }
}
