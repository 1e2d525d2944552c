/*
 * Keeps the columns in a LinkedHashMap so the CREATE TABLE text and getColumnIndex both follow
 * insertion order. It builds the create, drop and index SQL strings from DBConstants pieces and
 * the table name.
 */
package com.kwai.opensdk.gamelive.dao.property;

import com.kwai.opensdk.gamelive.dao.db.DBConstants;
import com.kwai.opensdk.gamelive.dao.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One table: its name and columns in order. The _id key column always comes first, so column
 * indexes count from it.
 */
public class TableProperty {
    private final String mTableName;
    private final LinkedHashMap<String, String> mColumns = new LinkedHashMap<>();
    private final List<String> mIndexPropertyList = new ArrayList<>();

    public TableProperty(String tableName) {
        mTableName = tableName;
        // Put first in the constructor, so _id is column 0; adding _id again would replace its
        // primary key definition while keeping that position.
        mColumns.put(DatabaseHelper._ID, DBConstants.INTEGER_PRIMARY_KEY);
    }

    public String getTableName() {
        return mTableName;
    }

    /**
     * The definition holds the type and constraints, e.g. " INTEGER DEFAULT 0 ".
     */
    public void addColumnProperty(String column, String definition) {
        // A column added twice keeps its first position and takes the last definition.
        mColumns.put(column, definition);
    }

    /**
     * Counts keys in insertion order: after adding "a" then "b", "b" gives 2 because _id is 0; an
     * unknown name gives -1.
     */
    public int getColumnIndex(String column) {
        int index = 0;
        for (String name : mColumns.keySet()) {
            if (name.equals(column)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * The indexed columns, one index each.
     */
    public List<String> getIndexPropertyList() {
        return mIndexPropertyList;
    }

    public String getCreateTableSql() {
        StringBuilder sql = new StringBuilder(DBConstants.CREATE_TABLE).append(DBConstants.IF_NOT_EXISTS)
                .append(mTableName).append(" (");
        boolean first = true;
        for (Map.Entry<String, String> column : mColumns.entrySet()) {
            if (!first) {
                sql.append(',');
            }
            first = false;
            // Name and definition are joined with nothing between them, so each definition must
            // start with a space.
            sql.append(column.getKey()).append(column.getValue());
        }
        return sql.append(')').toString();
    }

    public String getDropTableSql() {
        return DBConstants.DROP_TABLE_SQL + DBConstants.IF_EXISTS + mTableName;
    }

    public String getCreateIndexSql(String column) {
        return DBConstants.CREATE_INDEX + DBConstants.IF_NOT_EXISTS + indexName(column)
                + DBConstants.ON + mTableName + " (" + column + ")";
    }

    public String getDropIndexSql(String column) {
        return DBConstants.DROP_INDEX_SQL + DBConstants.IF_EXISTS + indexName(column);
    }

    /**
     * For example, table "gift" and column "uid" give "gift_uid_index", and create and drop both
     * use that name.
     */
    private String indexName(String column) {
        return mTableName + "_" + column + "_index";
    }
}
