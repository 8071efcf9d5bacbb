package org.fenmevik.db.core.util;

/**
 * 表名
 */
public final class TableNames {

    /**
     * 获取表名
     *
     * @param object 对象
     * @return 表名
     */
    public static String getTableName(Object object) {
        return getTableName(object.getClass());
    }

    /**
     * 获取表名
     *
     * @param clazz 类
     * @return 表名
     */
    public static String getTableName(Class<?> clazz) {
        // Dots are replaced, so com.a.User becomes com_a_User; moving or renaming a class changes
        // its table.
        return clazz.getName().replace(".", "_");
    }

}
