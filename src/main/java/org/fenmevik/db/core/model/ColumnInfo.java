/*
 * Read-only description of one table column: its position, name, declared type, not-null flag,
 * default value and primary-key flag. There are no setters, so the private fields can only be
 * filled by reflection, such as CursorMapper.fromCursor, which matches cursor column names to
 * field names.
 */
package org.fenmevik.db.core.model;

/**
 * 列信息
 */
public class ColumnInfo {

    private int cid;
    private String name;
    /**
     * 列类型 {@link org.fenmevik.db.core.model.ColumnType}
     */
    private String type;
    private int notNull;
    private String defaultValue;
    /**
     * 主键(primary key)
     */
    private int pk;

    public int getCid() {
        return cid;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getName() {
        return name;
    }

    public int getNotNull() {
        return notNull;
    }

    public int getPk() {
        return pk;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // The labels notnull and dflt_value differ from the field names notNull and defaultValue.
        return "ColumnInfo{" +
                "cid=" + cid +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", notnull=" + notNull +
                ", dflt_value='" + defaultValue + '\'' +
                ", pk=" + pk +
                '}';
    }
}
