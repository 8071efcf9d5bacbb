/*
 * Turns entity objects into ContentValues and locates their primary key, all by reflection over
 * fields declared on the entity's own class. A field takes part unless it is static, final or
 * marked @Ignore. The key field is the single @PrimaryKey field, or failing that a field named
 * "id". Its column name is the annotation's non-empty name, otherwise the field name. The two
 * toContentValues methods map every non-null field to an entry keyed by field name, serializing
 * types they do not know. getColumnType gives the column type that matches each Java type.
 */
package org.fenmevik.db.core.util;

import android.content.ContentValues;

import org.fenmevik.db.core.annotation.Ignore;
import org.fenmevik.db.core.annotation.PrimaryKey;
import org.fenmevik.db.core.model.ColumnType;
import org.fenmevik.db.core.model.KeyValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

/**
 * 实体属性映射
 */
public class ModelMapper {

    private static final String ID_FIELD_NAME = "id";

    /**
     * 是否忽略
     *
     * @param field
     * @return true-忽略
     */
    public static boolean shouldIgnore(Field field) {
        // Static and final fields never become columns. For example, a static final
        // serialVersionUID is skipped.
        return Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || null != field.getAnnotation(Ignore.class);
    }

    /**
     * 查找{@link PrimaryKey}注解的字段
     * @param clazz
     * @return
     */
    public static Field findIdField(Class<?> clazz) {
        // Inherited fields are not examined.
        Field[] fields = ReflectUtils.getDeclaredFields(clazz);
        return findIdField(fields);
    }

    public static Field findIdField(Field[] fields) {
        // A class with no declared fields has no key, so this returns null.
        if (null == fields || 0 == fields.length) {
            return null;
        }

        Field result = null;
        // Ignored fields do not count even if annotated. A second annotated field throws at once
        // instead of picking one.
        for (Field field : fields) {
            if (shouldIgnore(field)) {
                continue;
            }

            PrimaryKey pk = field.getAnnotation(PrimaryKey.class);
            if (null != pk) {
                if (null != result) {
                    throw new IllegalStateException(
                            "a class must have only one ID annotation");
                }
                result = field;
            }
        }

        // look for field named id
        if (null == result) {
            // This second pass runs only without an annotated field. The match is case-sensitive,
            // so a field named "ID" is not taken.
            for (Field field : fields) {
                if (shouldIgnore(field)) {
                    continue;
                }
                if (ID_FIELD_NAME.equals(field.getName())) {
                    result = field;
                    break;
                }
            }
        }

        return result;
    }

    public static String getIdColumnName(Class clazz) {
        String result = null;
        Field idField = findIdField(clazz);
        if (null != idField) {
            result = idField.getName();
            PrimaryKey pk = idField.getAnnotation(PrimaryKey.class);
            if (null != pk) {
                if (!"".equals(pk.name()))
                    result = pk.name();
            }
        }
        return result;
    }

    /**
     * This applies the same naming rule as getIdColumnName and also reads the field's current
     * value. A primitive comes back boxed, so a long 5 becomes Long 5. Returns null without a key
     * field.
     */
    public static KeyValue getIdKeyValue(Object object) throws IllegalAccessException {
        Field idField = findIdField(ReflectUtils.getDeclaredFields(object.getClass()));
        if (null != idField) {
            PrimaryKey pk = idField.getAnnotation(PrimaryKey.class);
            String key = idField.getName();
            if (null != pk && !"".equals(pk.name()))
                key = pk.name();
            Object value = ReflectUtils.getFieldValue(idField, object);
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(key);
            keyValue.setValue(value);
            return keyValue;
        }
        return null;
    }

    public static ContentValues toContentValues(final Object object) throws IllegalAccessException {
        // Fields whose value is null are left out entirely rather than stored as a null entry.
        ContentValues cv = new ContentValues();
        for (Field field : ReflectUtils.getDeclaredFields(object.getClass())) {
            if (shouldIgnore(field)) continue;
            // This also makes private fields readable.
            Object fieldValue = ReflectUtils.getFieldValue(field, object);
            if (null != fieldValue) {
                String key = field.getName();
                // field.get returns primitives boxed, so the instanceof tests do the matching. An
                // int field holding 7 arrives as Integer 7 and is put as an Integer. A Date is put
                // as its millisecond time, and unlisted types go through serialize as a blob.
                if (fieldValue instanceof String)
                    cv.put(key, String.valueOf(fieldValue));
                else if (fieldValue instanceof Double || fieldValue.getClass() == double.class)
                    cv.put(key, Double.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Float || fieldValue.getClass() == float.class)
                    cv.put(key, Float.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Long || fieldValue.getClass() == long.class)
                    cv.put(key, Long.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Integer || fieldValue.getClass() == int.class)
                    cv.put(key, Integer.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Short || fieldValue.getClass() == short.class)
                    cv.put(key, Short.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Byte || fieldValue.getClass() == byte.class)
                    cv.put(key, Byte.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Boolean || fieldValue.getClass() == boolean.class)
                    cv.put(key, Boolean.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof byte[])
                    cv.put(key, (byte[]) fieldValue);
                else if (fieldValue instanceof Date)
                    cv.put(key, ((Date) fieldValue).getTime());
                else
                    cv.put(key, CursorMapper.serialize(fieldValue));
            }
        }
        return cv;
    }

    public static ContentValues toContentValuesWithoutId(final Object object) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Field field : ReflectUtils.getDeclaredFields(object.getClass())) {
            if (shouldIgnore(field)) continue;
            PrimaryKey pk = field.getAnnotation(PrimaryKey.class);
            if (null != pk) {
                continue;
            }
            Object fieldValue = ReflectUtils.getFieldValue(field, object);
            if (null != fieldValue) {
                String key = field.getName();
                // The branches below mirror toContentValues, so a change to one mapping must be
                // made in both.
                if (fieldValue instanceof String)
                    cv.put(key, String.valueOf(fieldValue));
                else if (fieldValue instanceof Double || fieldValue.getClass() == double.class)
                    cv.put(key, Double.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Float || fieldValue.getClass() == float.class)
                    cv.put(key, Float.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Long || fieldValue.getClass() == long.class)
                    cv.put(key, Long.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Integer || fieldValue.getClass() == int.class)
                    cv.put(key, Integer.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Short || fieldValue.getClass() == short.class)
                    cv.put(key, Short.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Byte || fieldValue.getClass() == byte.class)
                    cv.put(key, Byte.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof Boolean || fieldValue.getClass() == boolean.class)
                    cv.put(key, Boolean.valueOf(String.valueOf(fieldValue)));
                else if (fieldValue instanceof byte[])
                    cv.put(key, (byte[]) fieldValue);
                else if (fieldValue instanceof Date)
                    cv.put(key, ((Date) fieldValue).getTime());
                else
                    cv.put(key, CursorMapper.serialize(fieldValue));
            }
        }
        return cv;
    }

    /**
     * Booleans and Dates map to INTEGER because they are stored as 0/1 and as milliseconds. Every
     * type without a branch, including byte[] and serialized objects, maps to BLOB. NULL, VARCHAR,
     * CHAR and TIME are never returned here.
     */
    public static ColumnType getColumnType(Class<?> clazz) {
        if (clazz == int.class || clazz == Integer.class ||
                clazz == byte.class || clazz == Byte.class ||
                clazz == short.class || clazz == Short.class ||
                clazz == long.class || clazz == Long.class ||
                clazz == boolean.class || clazz == Boolean.class ||
                clazz == Date.class) {
            return ColumnType.INTEGER;
        } else if (clazz == float.class || clazz == Float.class ||
                clazz == double.class || clazz == Double.class) {
            return ColumnType.REAL;
        } else if (clazz == String.class)
            return ColumnType.TEXT;
        else
            return ColumnType.BLOB;
    }

}
