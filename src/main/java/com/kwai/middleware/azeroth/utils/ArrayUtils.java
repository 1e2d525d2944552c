/*
 * Null-tolerant array helpers for emptiness checks, copying to a list and joining arrays.
 */
package com.kwai.middleware.azeroth.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 数组工具
 */
public final class ArrayUtils {

  private ArrayUtils() {
  }

  public static <T> boolean isEmpty(T[] array) {
    return array == null || array.length == 0;
  }

  @SafeVarargs
  public static <T> ArrayList<T> asArrayList(T... array) {
    // Copied into a new ArrayList so the result can grow, unlike the fixed-size Arrays.asList
    // view; a null array gives an empty list.
    return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
  }

  /**
   * One array holding the given arrays' elements in order; null arrays add nothing.
   */
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T> T[] concat(Class<T> type, T[]... arrays) {
    int length = 0;
    for (T[] array : arrays) {
      length += array == null ? 0 : array.length;
    }
    // type supplies the runtime component type, since a generic T[] cannot be created directly;
    // e.g. concat(String.class, {"a"}, null, {"b"}) gives {"a","b"}.
    T[] result = (T[]) Array.newInstance(type, length);
    int offset = 0;
    for (T[] array : arrays) {
      if (array != null) {
        System.arraycopy(array, 0, result, offset, array.length);
        offset += array.length;
      }
    }
    return result;
  }
}
