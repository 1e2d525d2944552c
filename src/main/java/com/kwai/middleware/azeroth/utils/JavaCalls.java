/*
 * Reads fields and calls methods by reflection; the instance lookups walk from the target's class
 * up through its superclasses, because getDeclaredMethod and getDeclaredField only see members
 * declared on one class.
 */
package com.kwai.middleware.azeroth.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射调用: reads fields and calls methods by name, searching the class and its supertypes.
 */
public final class JavaCalls {

  private JavaCalls() {
  }

  /**
   * Calls the no-argument method with this name; null when it is missing or throws.
   */
  @SuppressWarnings("unchecked")
  public static <T> T callMethod(Object target, String methodName) {
    // The first class declaring the name wins, so a subclass method hides a superclass one; target
    // must not be null, and a failure while invoking gives null, as does a method that returns
    // null.
    for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
      try {
        Method method = clazz.getDeclaredMethod(methodName);
        method.setAccessible(true);
        return (T) method.invoke(target);
      } catch (NoSuchMethodException e) {
        // look in the superclass
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  /**
   * The value of the field with this name; null when it is missing.
   */
  @SuppressWarnings("unchecked")
  public static <T> T getField(Object target, String fieldName) {
    for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
      try {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return (T) field.get(target);
      } catch (NoSuchFieldException e) {
        // look in the superclass
      } catch (IllegalAccessException e) {
        return null;
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static <T> T getStaticFieldOrThrow(Class<?> clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException {
    // Looks only at the given class, not its superclasses, and lets lookup and access errors reach
    // the caller.
    Field field = clazz.getDeclaredField(fieldName);
    field.setAccessible(true);
    return (T) field.get(null);
  }
}
