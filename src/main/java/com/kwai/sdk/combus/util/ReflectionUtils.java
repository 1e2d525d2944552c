/*
 * Calls a method by name through reflection. The search starts at the given class and walks up its
 * superclasses, makes non-public methods accessible, and wraps every failure in
 * IllegalStateException.
 */
package com.kwai.sdk.combus.util;

import java.lang.reflect.Method;

/**
 * 反射调用方法（含非公开方法及父类中声明的方法）
 */
public class ReflectionUtils {

    /**
     * 调用 target 上名为 name、参数个数与 args 相同的方法
     */
    public static Object invoke(Object target, String name, Object... args) {
        return invoke(target.getClass(), target, name, args);
    }

    /**
     * 在 clazz 及其父类上查找方法并调用，target 为空时调用静态方法
     */
    public static Object invoke(Class<?> clazz, Object target, String name, Object[] args) {
        int count = args == null ? 0 : args.length;
        // A subclass's declaration is found before the one it overrides, because the search starts
        // from the most specific class.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Only the name and the argument count are compared, not the types, so among
                // overloads with the same count the first one getDeclaredMethods returns is
                // called.
                if (method.getName().equals(name) && method.getParameterTypes().length == count) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (Exception e) {
                        // This covers access errors, wrong argument types, and exceptions thrown
                        // by the called method itself, which arrive as the cause of an
                        // InvocationTargetException.
                        throw new IllegalStateException("invoke " + name + " failed", e);
                    }
                }
            }
        }
        throw new IllegalStateException("no method " + name + " on " + clazz.getName());
    }
}
