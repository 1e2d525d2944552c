/*
 * Models one SQLite column constraint: a subclass stores one of the six TYPE_ codes in type, each
 * is-method compares type against a single code, and getSqlString supplies the clause text.
 */
package com.kwai.opensdk.gamelive.dao.constraint;

public abstract class ColumnConstraint {

    public static final int TYPE_NOT_NULL = 1;
    public static final int TYPE_DEFAULT = 2;
    public static final int TYPE_UNIQUE = 3;
    public static final int TYPE_PRIMARY_KEY = 4;
    public static final int TYPE_CHECK = 5;
    public static final int TYPE_COLLATE = 6;

    /**
     * Starts at 0, which no is-method matches, until a subclass assigns a code.
     */
    protected int type;

    public boolean isCheck() {
        return type == TYPE_CHECK;
    }

    public boolean isCollate() {
        return type == TYPE_COLLATE;
    }

    public boolean isDefault() {
        return type == TYPE_DEFAULT;
    }

    public boolean isNotNull() {
        return type == TYPE_NOT_NULL;
    }

    public boolean isPrimaryKey() {
        return type == TYPE_PRIMARY_KEY;
    }

    public boolean isUnique() {
        return type == TYPE_UNIQUE;
    }

    public abstract String getSqlString();
}
