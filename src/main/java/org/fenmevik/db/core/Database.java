/*
 * Maps plain objects to SQLite rows through reflection: save turns an object into ContentValues
 * with ModelMapper and runs INSERT OR REPLACE, delete removes the row matching the key field, and
 * query returns a Query that reads rows back. The schema is made lazily, since every save issues
 * CREATE TABLE IF NOT EXISTS from the class's fields while onCreate and onUpgrade do nothing. Each
 * call opens the database through helper and closes it in finally. The package-private helpers are
 * shared with Query so both name tables, columns and quotes the same way.
 */
package org.fenmevik.db.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.fenmevik.db.core.model.KeyValue;
import org.fenmevik.db.core.util.ModelMapper;
import org.fenmevik.db.core.util.ReflectUtils;
import org.fenmevik.db.core.util.TableNames;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Core of the ORM: one SQLite database in which each class's objects are rows of the table that
 * TableNames gives it. A table is made on the first save of its class: a column for each field
 * that ModelMapper does not ignore, typed by ModelMapper.getColumnType, with the key field
 * (ModelMapper's id rules, named by getIdColumnName) as primary key.
 */
public class Database {

    private static final String TAG = "db";

    private final SQLiteOpenHelper helper;
    /**
     * When true, every statement that goes through execute is logged under the tag db.
     */
    private final boolean debug;

    private Database(DatabaseConfig settings) {
        this.debug = settings.debug;
        // SQLiteOpenHelper opens or creates the file only on the first getWritableDatabase or
        // getReadableDatabase, not here.
        this.helper = new SQLiteOpenHelper(settings.context, settings.name, null, settings.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made on the first save of each class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Tables are kept as they are.
            }
        };
    }

    /**
     * Opens the database that settings names.
     */
    public static Database open(DatabaseConfig settings) {
        return new Database(settings);
    }

    /**
     * Saves object as a row of its class's table, making the table first; a row with the same key
     * is replaced.
     */
    public void save(Object object) throws IllegalAccessException {
        // The table and its columns are looked up by the runtime class of object.
        Class<?> clazz = object.getClass();
        ContentValues values = ModelMapper.toContentValues(object);
        List<String> columns = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        // Each entry's field name is turned into its column name, so the key field is written
        // under getIdColumnName; columns and args are filled in the same order so each value meets
        // its column.
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            columns.add(quote(columnName(clazz, entry.getKey())));
            args.add(entry.getValue());
        }
        // One placeholder per value: three values give ?,?,?. The values are bound by execSQL
        // rather than written into the SQL text.
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < args.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        // When the class has a key column, INSERT OR REPLACE deletes a row with the same key
        // before inserting, which is how saving an object again updates it.
        String sql = "INSERT OR REPLACE INTO " + quote(TableNames.getTableName(clazz))
                + " (" + String.join(",", columns) + ") VALUES (" + marks + ")";
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // The create runs before every insert; IF NOT EXISTS makes it do nothing once the
            // table is there, and an existing table is left as it is.
            createTable(db, clazz);
            execute(db, sql, args.toArray());
        } finally {
            // Closes after every call, so the next call opens the database again.
            helper.close();
        }
    }

    /**
     * Deletes the row whose key equals object's key; nothing happens when its class has no table.
     */
    public void delete(Object object) throws IllegalAccessException {
        // The key field's column and value as ModelMapper finds them; without a key there is no
        // row to pick, so delete throws instead.
        KeyValue key = ModelMapper.getIdKeyValue(object);
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no key field");
        }
        String table = TableNames.getTableName(object.getClass());
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Checking first keeps the DELETE from failing with no such table for a class that was
            // never saved.
            if (hasTable(db, table)) {
                execute(db, "DELETE FROM " + quote(table) + " WHERE " + quote(key.getKey()) + " = ?",
                        new Object[]{key.getValue()});
            }
        } finally {
            helper.close();
        }
    }

    /**
     * The query over every row of clazz's table.
     */
    public <T> Query<T> query(Class<T> clazz) {
        // Building a Query opens nothing; the database is read only when list runs.
        return new Query<>(this, clazz);
    }

    SQLiteOpenHelper helper() {
        return helper;
    }

    /**
     * Looks the name up in sqlite_master, SQLite's catalogue of its schema; any row found means
     * the table exists.
     */
    static boolean hasTable(SQLiteDatabase db, String table) {
        android.database.Cursor cursor = db.rawQuery(
                "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * The fields that become columns: those ModelMapper does not ignore.
     */
    static List<Field> columnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Fields in the order ReflectUtils gives them; that order is the column order of both
        // CREATE TABLE and Query's SELECT.
        for (Field field : ReflectUtils.getDeclaredFields(clazz)) {
            if (!ModelMapper.shouldIgnore(field)) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The column of a field: the key field's column is getIdColumnName, any other's its name.
     */
    static String columnName(Class<?> clazz, String fieldName) {
        // Example: if the key field is id and getIdColumnName gives _id, columnName(clazz, "id")
        // is _id while columnName(clazz, "title") stays title.
        Field idField = ModelMapper.findIdField(clazz);
        if (idField != null && idField.getName().equals(fieldName)) {
            return ModelMapper.getIdColumnName(clazz);
        }
        return fieldName;
    }

    static String quote(String name) {
        // Double quotes make the text an SQLite identifier and inner quotes are doubled: my"table
        // becomes "my""table", so names that are keywords or hold quotes still parse.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private void createTable(SQLiteDatabase db, Class<?> clazz) {
        Field idField = ModelMapper.findIdField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(TableNames.getTableName(clazz))).append(" (");
        String separator = "";
        for (Field field : columnFields(clazz)) {
            // Each column is its quoted name followed by the name() of what getColumnType gives
            // for the field's Java type, used as the SQL type.
            sql.append(separator).append(quote(columnName(clazz, field.getName()))).append(' ')
                    .append(ModelMapper.getColumnType(field.getType()).name());
            // Only the field findIdField picks becomes PRIMARY KEY; a class without one gets a
            // table with no key, where INSERT OR REPLACE finds nothing to replace and always adds
            // a row.
            if (field.equals(idField)) {
                sql.append(" PRIMARY KEY");
            }
            separator = ", ";
        }
        execute(db, sql.append(')').toString(), new Object[0]);
    }

    private void execute(SQLiteDatabase db, String sql, Object[] args) {
        if (debug) {
            Log.d(TAG, sql);
        }
        // execSQL binds args to the ? marks in order and returns no rows, so it serves CREATE,
        // INSERT and DELETE alike.
        db.execSQL(sql, args);
    }
}
