/*
 * Each write takes the helper's write lock, opens the writable database from a private
 * SQLiteOpenHelperImpl and works on the table named by the helper's first table property; reads
 * take the read lock instead. Subclasses supply row conversion from a Cursor or ContentValues and
 * their own object-level update and delete. They can reach the same database through
 * getWritableDatabase.
 */
package com.kwai.opensdk.gamelive.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.opensdk.gamelive.dao.db.DatabaseHelper;
import com.kwai.opensdk.gamelive.dao.db.SQLiteOpenHelperImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Insert, update, delete and query of one table (the helper's first), under the helper's
 * read/write lock.
 */
public abstract class CommonDaoImpl<T extends ContentValuesable> {
    private final DatabaseHelper mDbHelper;
    private final SQLiteOpenHelperImpl mOpenHelper;

    protected CommonDaoImpl(DatabaseHelper dbHelper, Context context) {
        mDbHelper = dbHelper;
        mOpenHelper = new SQLiteOpenHelperImpl(dbHelper, context);
    }

    protected abstract List<String> getLogicalPrimaryKeyColunmName();

    public abstract int update(T obj);

    public abstract int delete(T obj);

    protected abstract T getDataObject(Cursor cursor);

    protected abstract T getDataObject(ContentValues contentValues);

    public DatabaseHelper getDatabaseHelper() {
        return mDbHelper;
    }

    public SQLiteDatabase getWritableDatabase() {
        return mOpenHelper.getWritableDatabase();
    }

    private String getTableName() {
        return mDbHelper.getFirstTableProperty().getTableName();
    }

    /**
     * With replace, a row with the same key is overwritten; else such an insert fails. Gives the
     * new row id, -1 on failure.
     */
    public long insert(T obj, boolean replace) {
        try {
            // The lock is taken before the database is opened and released in finally, so a thrown
            // SQLException still frees it for other readers and writers.
            mDbHelper.tryLockWrite();
            SQLiteDatabase db = getWritableDatabase();
            return replace ? db.replace(getTableName(), null, obj.toContentValues())
                    : db.insert(getTableName(), null, obj.toContentValues());
        } finally {
            mDbHelper.tryUnlockWrite();
        }
    }

    /**
     * Returns the number of rows changed; as with SQLiteDatabase, a null whereClause updates every
     * row of the table.
     */
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        try {
            mDbHelper.tryLockWrite();
            return getWritableDatabase().update(getTableName(), values, whereClause, whereArgs);
        } finally {
            mDbHelper.tryUnlockWrite();
        }
    }

    /**
     * Returns the number of rows deleted; a null whereClause deletes every row.
     */
    public int delete(String whereClause, String[] whereArgs) {
        try {
            mDbHelper.tryLockWrite();
            return getWritableDatabase().delete(getTableName(), whereClause, whereArgs);
        } finally {
            mDbHelper.tryUnlockWrite();
        }
    }

    /**
     * Reads all columns (null projection) of the matching rows and turns each row into T through
     * getDataObject(Cursor); no match gives an empty list, never null.
     */
    public List<T> queryList(String selection, String[] selectionArgs, String groupBy, String having,
                             String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            mDbHelper.tryLockRead();
            cursor = mOpenHelper.getReadableDatabase().query(getTableName(), null, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            while (cursor.moveToNext()) {
                list.add(getDataObject(cursor));
            }
        } finally {
            // The cursor is closed before the read lock is released, so reading is finished before
            // writers can proceed.
            if (cursor != null) {
                cursor.close();
            }
            mDbHelper.tryUnlockRead();
        }
        return list;
    }
}
