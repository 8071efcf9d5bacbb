/*
 * Mutable pair of a column name and a value; ModelMapper.getIdKeyValue returns one holding the key
 * column name and the entity's current key value.
 */
package org.fenmevik.db.core.model;

public class KeyValue {

    private String key;
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "KeyValue{" +
                "key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
