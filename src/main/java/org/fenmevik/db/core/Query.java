/*
 * Reads every row of one class's table back as objects. list opens the database readable, returns
 * null when the class has never been saved, and otherwise selects each column under its field's
 * name, using Database's naming and quoting. Each row is turned into an object by
 * CursorMapper.fromCursor, and the cursor and helper are closed in finally. A Query holds no
 * cursor between calls, so list can be run again for fresh results.
 */
package org.fenmevik.db.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.fenmevik.db.core.util.CursorMapper;
import org.fenmevik.db.core.util.TableNames;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * A query over every row of one class's table, made by {@link Database#query(Class)}.
 */
public class Query<T> {

    private final Database database;
    private final Class<T> clazz;

    Query(Database database, Class<T> clazz) {
        this.database = database;
        this.clazz = clazz;
    }

    /**
     * Lists every row as an object (CursorMapper.fromCursor), or returns null when the class has
     * no table yet.
     */
    public List<T> list() throws InstantiationException, ParseException, IllegalAccessException,
            NoSuchFieldException {
        String table = TableNames.getTableName(clazz);
        SQLiteDatabase db = database.helper().getReadableDatabase();
        try {
            if (!Database.hasTable(db, table)) {
                // null rather than an empty list, so callers can tell a never-saved class from an
                // empty table; AppTestBase.storedIds treats it as empty.
                return null;
            }
            // Each column is selected under its field's name, which CursorMapper maps it by.
            StringBuilder sql = new StringBuilder("SELECT ");
            String separator = "";
            for (Field field : Database.columnFields(clazz)) {
                // Example: a key field id stored under column _id becomes "_id" AS "id", so the
                // cursor's column names match the field names again.
                sql.append(separator).append(Database.quote(Database.columnName(clazz, field.getName())))
                        .append(" AS ").append(Database.quote(field.getName()));
                separator = ", ";
            }
            sql.append(" FROM ").append(Database.quote(table));
            List<T> list = new ArrayList<>();
            // No selection arguments: the table and column names are quoted into the SQL and
            // nothing is bound.
            Cursor cursor = db.rawQuery(sql.toString(), null);
            try {
                while (cursor.moveToNext()) {
                    // A reflection or parse error thrown here propagates after both finally blocks
                    // have closed the cursor and the database.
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
