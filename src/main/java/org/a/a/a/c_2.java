package org.a.a.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.fenmevik.db.core.util.CursorMapper;
import org.fenmevik.db.core.util.TableNames;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * A query over every row of one class's table, made by {@link b_2#e(Class)}.
 */
public class c_2<T> {

    private final b_2 database;
    private final Class<T> clazz;

    c_2(b_2 database, Class<T> clazz) {
        this.database = database;
        this.clazz = clazz;
    }

    /**
     * Lists every row as an object (CursorMapper.fromCursor), or returns null when the class has
     * no table yet.
     */
    public List<T> c() throws InstantiationException, ParseException, IllegalAccessException,
            NoSuchFieldException {
        String table = TableNames.getTableName(clazz);
        SQLiteDatabase db = database.helper().getReadableDatabase();
        try {
            if (!b_2.hasTable(db, table)) {
                return null;
            }
            // Each column is selected under its field's name, which CursorMapper maps it by.
            StringBuilder sql = new StringBuilder("SELECT ");
            String separator = "";
            for (Field field : b_2.columnFields(clazz)) {
                sql.append(separator).append(b_2.quote(b_2.columnName(clazz, field.getName())))
                        .append(" AS ").append(b_2.quote(field.getName()));
                separator = ", ";
            }
            sql.append(" FROM ").append(b_2.quote(table));
            List<T> list = new ArrayList<>();
            Cursor cursor = db.rawQuery(sql.toString(), null);
            try {
                while (cursor.moveToNext()) {
                    list.add(CursorMapper.fromCursor(clazz, cursor));
                }
            } finally {
                cursor.close();
            }
            return list;
        } finally {
            database.helper().close();
        }
    }
}
