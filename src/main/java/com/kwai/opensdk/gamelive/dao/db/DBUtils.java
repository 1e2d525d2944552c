/*
 * Builds and runs SQLite DDL from plain strings and produces placeholder lists for IN clauses. The
 * create methods take colNames as alternating name and definition entries and execute at once,
 * raising SQLException on failure; the safe variants route through safeExecuteSQL or a catch
 * block, so the error is only logged and the caller carries on.
 */
package com.kwai.opensdk.gamelive.dao.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/***
 *  all methods do not use transaction.
 */
public class DBUtils {

    /**
     * Pairs colNames by index, 0 with 1, 2 with 3 and so on, into name-definition columns after an
     * _id INTEGER PRIMARY KEY column. For {"title","TEXT","n","INTEGER"} and table t the text is
     * CREATE TABLE t(_id INTEGER PRIMARY KEY , title TEXT,n INTEGER); with extra spaces from the
     * constants.
     */
    public static void createTable(SQLiteDatabase db, String tableName, String[] colNames) { // colNames have " type constraints "
        StringBuilder sb = null;
        if (colNames != null && colNames.length > 0) {
            sb = new StringBuilder(colNames.length * 20 + 60);
        } else {
            sb = new StringBuilder(128);
        }
        sb.append(DBConstants.CREATE_TABLE);
        sb.append(tableName);
        sb.append("(");
        sb.append(DatabaseHelper._ID);
        sb.append(DBConstants.INTEGER_PRIMARY_KEY);
        sb.append(", ");

        // Stopping at length - 1 keeps i + 1 in range, so an odd trailing entry is ignored rather
        // than read past the end.
        for (int i = 0; i < colNames.length - 1; i+= 2) {
            // Comma only before the second and later pairs; the first pair follows the ", "
            // written after _id.
            if (i != 0) {
                sb.append(",");
            }
            sb.append(colNames[i] + " " + colNames[i + 1]);
        }
        sb.append(");");
        db.execSQL(sb.toString());
    }

    /**
     * Same pairing as the three-argument form, but _id is a plain INTEGER and the key is a
     * separate PRIMARY KEY clause listing primaryKeys in order, or _id alone when primaryKeys is
     * null. With primaryKeys {"a","b"} the statement ends in , PRIMARY KEY (a,b));.
     */
    public static void createTable(SQLiteDatabase db, String tableName, String[] colNames, String[] primaryKeys) { // colNames have " type constraints "
        StringBuilder sb = null;
        if (colNames != null && colNames.length > 0) {
            sb = new StringBuilder(colNames.length * 20 + 60);
        } else {
            sb = new StringBuilder(128);
        }
        sb.append(DBConstants.CREATE_TABLE);
        sb.append(tableName);
        sb.append("(");
        sb.append(DatabaseHelper._ID);
        sb.append(DBConstants.INTEGER);
        sb.append(",");

        for (int i = 0; i < colNames.length - 1; i+= 2) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(colNames[i] + " " + colNames[i + 1]);
        }
        sb.append(",");
        sb.append(DBConstants.PRIMARY_KEY);
        sb.append("(");

        if (primaryKeys != null) {
            for (int i = 0; i < primaryKeys.length; i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(primaryKeys[i]);
            }
        } else {
            // Null falls back to _id so the statement still declares a key.
            sb.append(DatabaseHelper._ID);
        }
        sb.append("));");
        db.execSQL(sb.toString());
    }

    /**
     * Creates an FTS4 full-text table; unlike createTable no _id column is written, only the pairs
     * given.
     */
    public static void createVirtualTableUsingFTS4(SQLiteDatabase db, String tableName, String[] colNames) { // colNames have " type constraints "
        StringBuilder sb = null;
        if (colNames != null && colNames.length > 0) {
            sb = new StringBuilder(colNames.length * 20 + 60);
        } else {
            sb = new StringBuilder(128);
        }
        sb.append(DBConstants.CREATE_VIRTUAL_TABLE);
        sb.append(tableName);
        sb.append(DBConstants.USING_FTS4);
        sb.append("(");

        for (int i = 0; i < colNames.length - 1; i+= 2) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(colNames[i] + " " + colNames[i + 1]);
        }
        sb.append(");");
        db.execSQL(sb.toString());
    }

    /**
     * Returns false without touching storage when context is null or the name is empty; otherwise
     * the result of Context.deleteDatabase.
     */
    public static boolean deleteDatabase(Context context, String databaseName) {
        if (context != null && !TextUtils.isEmpty(databaseName)) {
            return context.deleteDatabase(databaseName);
        }
        return false;
    }

    // return " name IN ( ?,?,?,? ,count<=0 return "" "; // count>=1
    public static String getInClauseWithPlaceholders(String columnName, int count) {
        if (TextUtils.isEmpty(columnName) || count <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(15 + columnName.length() + count * 2);
        sb.append(" ");
        sb.append(columnName);
        sb.append(" IN ");
        sb.append("( ");
        sb.append(getSqlPlaceholders(count));
        sb.append(" )");
        return sb.toString();
    }

    // return " name NOT IN ( ?,?,?,? ,count<=0 return "" "; // count>=1
    public static String getNotInClauseWithPlaceholders(String columnName, int count) {
        if (TextUtils.isEmpty(columnName) || count <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(20 + columnName.length() + count * 2);
        sb.append(" ");
        sb.append(columnName);
        sb.append(" NOT IN ");
        sb.append("( ");
        sb.append(getSqlPlaceholders(count));
        sb.append(" )");
        return sb.toString();
    }

    // return ?,?,?,?...,count<=0 return ""; // count>=1
    public static String getSqlPlaceholders(int count) {
        String sqlPlaceholders = "";
        if (count > 0) {
            // Exactly count question marks and count - 1 commas fit, so for count 4 the capacity 7
            // matches "?,?,?,?".
            StringBuilder placeholders = new StringBuilder(count * 2 - 1);
            placeholders.append("?");
            for (int i = 1; i < count; i++) {
                placeholders.append(",?");
            }
            sqlPlaceholders = placeholders.toString();
        }
        return sqlPlaceholders;
    }

    @Deprecated
    private static ArrayList<String> getWhereClauseUseINOperator(String columnName, Collection<?> datas, boolean addStringQuote) {
        if (datas != null && datas.iterator().hasNext()) {
            ArrayList<String> whereClause = new ArrayList<>();
            Iterator<?> iterator = datas.iterator();
            Object data = iterator.next();
            if (!iterator.hasNext()) {
                whereClause.add(new StringBuilder(10 + columnName.length() + data.toString().length()).append(columnName).append(" IN ").append("('").append(data.toString()).append("')").toString());
            } else {
                StringBuilder sb = null;
                if (datas.size() > 0) {
                    // Caps the initial buffer at 4800, the same threshold at which a chunk is
                    // flushed.
                    if (datas.size() * 10 < 4800) {
                        sb = new StringBuilder(datas.size() * 10);
                    } else {
                        sb = new StringBuilder(4800);
                    }
                } else {
                    sb = new StringBuilder(32);
                }
                if (data != null) {
                    if (addStringQuote) {
                        sb.append("'").append(data).append("'");
                    } else {
                        sb.append(data);
                    }
                }
                while (iterator.hasNext()) {
                    // Flushes the current chunk before appending more, then resets the buffer so
                    // the next value starts a new clause.
                    if (sb.length() > 4800) {
                        if (sb.toString().endsWith(",")) {
                            sb.delete(sb.length() - 1, sb.length());
                        }
                        whereClause.add(new StringBuilder(10 + columnName.length() + sb.length()).append(columnName).append(" IN ").append("(").append(sb.toString()).append(")").toString());
                        sb.setLength(0);
                    }
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    data = iterator.next();
                    if (data != null) {
                        if (addStringQuote) {
                            sb.append("'").append(data).append("'");
                        } else {
                            sb.append(data);
                        }
                    }
                }
                if (sb.length() > 0) {
                    if (sb.toString().endsWith(",")) {
                        sb.delete(sb.length() - 1, sb.length());
                    }
                    whereClause.add(new StringBuilder(10 + columnName.length() + sb.length()).append(columnName).append(" IN ").append("(").append(sb.toString()).append(")").toString());
                    sb.setLength(0);
                }
            }
            return whereClause;
        }
        return null;
    }

    /**
     * Builds ALTER TABLE t ADD COLUMN c def and hands it to safeExecuteSQL, so an SQLite error,
     * such as the column already existing when an upgrade step runs again, is logged instead of
     * thrown.
     */
    public static void safeAddColumn(SQLiteDatabase db, String tableName, String columnName, String columnDefinition) {
        StringBuilder sql = new StringBuilder(64);
        sql.append(DBConstants.ALTER_TABLE);
        sql.append(tableName);
        sql.append(DBConstants.ADD_COLUMN);
        sql.append(columnName);
        sql.append(" ");
        sql.append(columnDefinition);
        safeExecuteSQL(db, sql.toString());
    }

    public static void safeCreateTable(SQLiteDatabase db, String tableName, String[] colNames) { // colNames have " type constraints "
        try {
            createTable(db, tableName, colNames);
        } catch (SQLException e) {
            Log.e("DBUtils safeCreateTable", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
    }

    public static void safeCreateTable(SQLiteDatabase db, String tableName, String[] colNames, String[] primaryKeys) { // colNames have " type constraints "
        try {
            createTable(db, tableName, colNames, primaryKeys);
        } catch (SQLException e) {
            Log.e("DBUtils safeCreateTable", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
    }

    /**
     * Does nothing for a null database or empty SQL; an SQLException is logged and swallowed,
     * while other runtime exceptions still reach the caller.
     */
    public static void safeExecuteSQL(SQLiteDatabase db, String sql) {
        if (db != null && !TextUtils.isEmpty(sql)) {
            try {
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.e("DBUtils safeExecuteSQL", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
        }
    }

    /**
     * Renames through ALTER TABLE t RENAME TO t2, with failures only logged via safeExecuteSQL.
     */
    public static void safeRenameTable(SQLiteDatabase db, String tableName, String newTableName) {
        StringBuilder sql = new StringBuilder(64);
        sql.append(DBConstants.ALTER_TABLE);
        sql.append(tableName);
        sql.append(DBConstants.RENAME_TO);
        sql.append(newTableName);
        safeExecuteSQL(db, sql.toString());
    }

    /**
     * Prepares a value for a LIKE pattern that uses '/' as its ESCAPE character, and doubles
     * single quotes for literal embedding. Slashes are doubled first so the slashes added later
     * are not escaped again: "a_b%" becomes "a/_b/%" and "it's" becomes "it''s". Null is returned
     * unchanged.
     */
    public static String sqliteEscape(String name) {
        return name == null ? name : name.replace("/", "//").replace("'", "''").replace("[", "/[").replace("]", "/]").replace("%", "/%").replace("&", "/&").replace("_", "/_").replace("(", "/(").replace(")", "/)");
    }
}
