/*
 * Copies field values as they are, so any referenced objects end up shared between source and
 * target.
 */
package lib.base.app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies the instance fields a bean's class (and its super classes) declares onto another bean
 * that has the same fields.
 */
public class BeanUtils {

    public static void copyProperties(Object source, Object target) {
        // Walks from the source's class up to Object and skips any level the target is not an
        // instance of; for example, a subclass source copied onto a base-class target copies only
        // base-class fields.
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(target)) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                // Static and final fields are left alone; an IllegalAccessException skips just
                // that field.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(source));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }
}
