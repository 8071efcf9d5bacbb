/*
 * Thin wrappers over java.lang.reflect. They create instances through Class.newInstance, which
 * needs an accessible no-arg constructor, look up fields declared on the class itself but not
 * inherited ones, and read a field after making it accessible.
 */
package org.fenmevik.db.core.util;

import java.lang.reflect.Field;

public final class ReflectUtils {

    public static <T> T newInstance(Class<T> clazz) throws IllegalAccessException, InstantiationException {
        return clazz.newInstance();
    }

    public static Field[] getDeclaredFields(Class<?> clazz) {
        return clazz.getDeclaredFields();
    }

    public static Field getDeclaredField(Class<?> clazz, String name) throws NoSuchFieldException {
        return clazz.getDeclaredField(name);
    }

    public static Object getFieldValue(Field field, Object object) throws IllegalAccessException {
        if (!field.isAccessible()) field.setAccessible(true);
        return field.get(object);
    }
}
