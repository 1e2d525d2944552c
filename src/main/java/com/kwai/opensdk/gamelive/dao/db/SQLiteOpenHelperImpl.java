/*
 * Connects a DatabaseHelper to Android's SQLiteOpenHelper: onCreate builds every registered table
 * and its indexes, upgrades and downgrades are delegated to the helper, and dropAllTables removes
 * all registered tables under the helper's write lock. The platform calls onCreate, onUpgrade and
 * onDowngrade from getWritableDatabase or getReadableDatabase inside its own transaction, which it
 * commits only if the callback returns normally.
 */
package com.kwai.opensdk.gamelive.dao.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.opensdk.gamelive.dao.property.TableProperty;

public class SQLiteOpenHelperImpl extends SQLiteOpenHelper {
    private DatabaseHelper mDbHelper;

    public SQLiteOpenHelperImpl(DatabaseHelper databaseHelper, Context context) {
        super(context, databaseHelper.getDatabaseName(), null, databaseHelper.getDatabaseVersion());
        mDbHelper = databaseHelper;
        if (mDbHelper == null) {
            throw new IllegalArgumentException("DatabaseHelper is null");
        }
    }

    public void dropAllTables() {
        SQLiteDatabase db = null;
        try { // delete all data
            // The write lock is taken before getWritableDatabase, so code that takes this helper's
            // read or write lock waits while tables disappear.
            mDbHelper.tryLockWrite();
            db = getWritableDatabase();
            db.beginTransaction();
            for (TableProperty tb : mDbHelper.getTablePropertyList()) {
                if (tb != null) {
                    db.execSQL(tb.getDropTableSql());
                    if (tb.getIndexPropertyList() != null) {
                        for (int i = 0; i < tb.getIndexPropertyList().size(); i++) {
                            String sql = tb.getDropIndexSql(tb.getIndexPropertyList().get(i));
                            if (sql != null) {
                                db.execSQL(sql);
                            }
                        }
                    }
                }
            }
            // Reached only if every drop succeeded; an SQLException skips it, so endTransaction
            // rolls back all drops and the tables stay intact.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("SQLiteOpenHelperImpl", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            // Runs in finally so the lock is released even when opening or dropping fails.
            mDbHelper.tryUnlockWrite();
        }
    }


    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            if (mDbHelper.getTablePropertyList() != null) {
                for (int i = 0; i < mDbHelper.getTablePropertyList().size(); i++) {
                    TableProperty tb = mDbHelper.getTablePropertyList().get(i);
                    if (tb != null) {
                        // safeExecuteSQL logs and swallows a failing statement, so the remaining
                        // tables and indexes are still created and the transaction is still marked
                        // successful.
                        DBUtils.safeExecuteSQL(db, tb.getCreateTableSql()); // create table
                        if (tb.getIndexPropertyList() != null) {
                            for (int j = 0; j < tb.getIndexPropertyList().size(); j++) {
                                DBUtils.safeExecuteSQL(db, tb.getCreateIndexSql(tb.getIndexPropertyList().get(j))); // create table index
                            }
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("SQLiteOpenHelperImpl", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        } finally {
            // This transaction nests in the platform's; ending it after setTransactionSuccessful
            // only closes the inner level.
            db.endTransaction();
        }
    }

    @Override
    public synchronized void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Unlike onUpgrade, an SQLException here is only logged, so the platform still records
            // the new version.
            mDbHelper.onDowngrade(db, oldVersion, newVersion);
        } catch (SQLException e) {
            Log.e("SQLiteOpenHelperImpl", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            mDbHelper.onUpgrade(db, oldVersion, newVersion);
        } catch (SQLException e) {
            Log.e("SQLiteOpenHelperImpl", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            // Rethrown so the platform rolls back its upgrade transaction and leaves the stored
            // version unchanged, letting the next open retry the upgrade.
            throw e;
        }
    }
}
