/*
 * Declares one no-argument getter, called each time the value is needed.
 */
package com.kwai.yoda.util;

/**
 * Gives a value when it is asked for, so the latest one is used.
 */
public interface Supplier<T> {
  T get();
}
