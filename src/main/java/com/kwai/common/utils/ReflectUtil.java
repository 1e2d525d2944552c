/*
 * Finds a method by name whose parameter list fits the runtime types of the arguments and invokes
 * it. The search walks the target's class and then each superclass, private methods included.
 * Every failure — a null target, no match, an access or invocation error — ends in null. A null
 * result therefore looks the same as a void method or a method that really returned null.
 */
package com.kwai.common.utils;

import java.lang.reflect.Method;

/**
 * 反射调用: calls a method by name with the given arguments; a missing method is skipped.
 */
public class ReflectUtil {

    /**
     * The public or declared method whose parameters take the arguments; its result, or null.
     */
    public static Object callMethod(Object target, String methodName, Object... args) {
        if (target == null) {
            return null;
        }
        // The subclass is searched before its parents, so an override is found before the method
        // it hides.
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                // The first method with a matching name and fitting arguments wins; among
                // overloads in one class that order comes from getDeclaredMethods and is
                // unspecified.
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    try {
                        // setAccessible lets private and package-private methods be called as
                        // well.
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any parameter; for a primitive parameter invoke then throws,
            // which the caller turns into null. Example: callMethod(obj, "setX", 5) boxes 5 to
            // Integer, and box(int.class) makes it fit a setX(int).
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        // Class.isInstance is always false for a primitive class, so primitives are mapped to
        // their wrappers before the check.
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // After the seven checks above, the only remaining primitive a parameter can have is char.
        return Character.class;
    }
}
