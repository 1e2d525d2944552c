/*
 * Table-level counterpart of the column constraint base: subclasses set type to one of four codes
 * tested by the is-methods and supply the clause through getSqlString.
 */
package com.kwai.opensdk.gamelive.dao.constraint;

public abstract class TableConstraint {
    public static final int TYPE_UNIQUE = 1;
    public static final int TYPE_PRIMARY_KEY = 2;
    public static final int TYPE_FOREIGN_KEY = 3;
    public static final int TYPE_CHECK = 4;

    protected int type;

    public boolean isCheck() {
        return type == TYPE_CHECK;
    }

    public boolean isForeignKey() {
        return type == TYPE_FOREIGN_KEY;
    }

    public boolean isPrimaryKey() {
        return type == TYPE_PRIMARY_KEY;
    }

    public boolean isUnique() {
        return type == TYPE_UNIQUE;
    }

    public abstract String getSqlString();
}
