/*
 * Builds an entity from the cursor's current row by reflection, and turns arbitrary objects into
 * Java serialization bytes and back. fromCursor creates the instance through its no-arg
 * constructor. It matches each non-null column to a field of the same name and reads the column
 * with the getter for that field's type. Field types without their own branch are read as a blob
 * and deserialized, which pairs with serialize as used by ModelMapper when it stores such values.
 * Both serialization helpers print the error and return null instead of throwing.
 */
package org.fenmevik.db.core.util;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * 游标与实体之间的映射
 */
public final class CursorMapper {

    /**
     * 映射游标获取对象
     *
     * @param clazz  映射类
     * @param cursor 游标对象
     * @param <T>    泛型
     * @return           映射后的实体
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public static <T> T fromCursor(Class<T> clazz, Cursor cursor) throws IllegalAccessException, InstantiationException, NoSuchFieldException {
        T instance = ReflectUtils.newInstance(clazz);
        int columnCount = cursor.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            // A NULL column is skipped, so the field keeps whatever value the constructor gave it.
            if (cursor.isNull(i)) continue;
            // The column name must equal the field name exactly, and only fields declared on clazz
            // itself are searched. A column with no such field ends the mapping with the declared
            // NoSuchFieldException.
            Field field = ReflectUtils.getDeclaredField(clazz, cursor.getColumnName(i));
            if (null == field) continue;
            Class<?> type = field.getType();
            // This makes private fields writable.
            if (!field.isAccessible()) field.setAccessible(true);
            if (type == String.class)
                field.set(instance, cursor.getString(i));
            else if (type == double.class || type == Double.class)
                field.set(instance, cursor.getDouble(i));
            else if (type == float.class || type == Float.class)
                field.set(instance, cursor.getFloat(i));
            else if (type == long.class || type == Long.class)
                field.set(instance, cursor.getLong(i));
            else if (type == int.class || type == Integer.class)
                field.set(instance, cursor.getInt(i));
            else if (type == byte.class || type == Byte.class) {
                // The byte is read as text and parsed. For example, "12" gives 12, while "300"
                // throws NumberFormatException, which is printed, and the field keeps its prior
                // value.
                String value = cursor.getString(i);
                try {
                    field.set(instance, Byte.parseByte(value));
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if (type == short.class || type == Short.class)
                field.set(instance, cursor.getShort(i));
            else if (type == byte[].class) {
                field.set(instance, cursor.getBlob(i));
            } else if (type == boolean.class || type == Boolean.class)
                field.set(instance, cursor.getInt(i) != 0);
            else if (type == Date.class) {
                // Dates are held as epoch milliseconds in an integer column, matching ModelMapper,
                // which writes Date.getTime().
                long time = cursor.getLong(i);
                field.set(instance, new Date(time));
            } else {
                // Any other type is taken as a blob written by serialize, and the object read back
                // must be assignable to the field's type.
                field.set(instance, deserialize(cursor.getBlob(i)));
            }
        }
        return instance;
    }

    /**
     * 对象序列化
     *
     * @param obj 被序列化的对象
     * @return
     */
    public static byte[] serialize(Object obj) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Flushing pushes buffered object-stream bytes into baos before toByteArray copies
            // them.
            oos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (null != oos) oos.close();
                baos.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // This is reached only when writing failed. ModelMapper then puts a null blob for that
        // column.
        return null;
    }

    public static Object deserialize(byte[] bytes) {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = null;
        try {
            // The constructor reads the stream header, so bytes not produced by ObjectOutputStream
            // fail here with IOException.
            ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (null != ois) ois.close();
                bais.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // This is reached on any read failure or unknown class, and the caller receives null.
        return null;
    }
}
