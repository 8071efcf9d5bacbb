package org.fenmevik.db.core.model;

/**
 * 列类型
 */
public enum ColumnType {

    /**
     * ModelMapper.getColumnType only ever returns INTEGER, REAL, TEXT or BLOB.
     */
    NULL,
    VARCHAR,
    CHAR,
    /**
     * 整数类型
     */
    INTEGER,
    /**
     * 浮点类型
     * FLOAT
     * DOUBLE
     */
    REAL,
    TEXT,
    BLOB,
    TIME;
}
