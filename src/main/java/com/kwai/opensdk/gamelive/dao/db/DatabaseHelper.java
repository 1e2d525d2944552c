/*
 * Describes one database for SQLiteOpenHelperImpl: a subclass supplies the name, version and
 * upgrade logic and registers TableProperty descriptors, whose create and drop SQL the open helper
 * runs. It also owns a read-write lock that data-access code takes through the try-methods, which
 * swallow lock errors.
 */
package com.kwai.opensdk.gamelive.dao.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.opensdk.gamelive.dao.property.TableProperty;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 多线程对数据库操作，加锁
 */
public abstract class DatabaseHelper {
    /**
     * Name of the rowid-alias column that DBUtils.createTable writes first in each table it
     * builds.
     */
    public static final String _ID = "_id";

    /**
     * Kept in registration order; the first entry is the default table for getColumnIndex.
     */
    private final ArrayList<TableProperty> mTablePropertyList = new ArrayList<>();

    protected final ReentrantReadWriteLock mReadWriteLock = new ReentrantReadWriteLock(false);

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public final void addTableProperty(TableProperty table)  {
        // contains uses equals, so registering an equal descriptor twice is ignored.
        if (table != null && !mTablePropertyList.contains(table)) {
            mTablePropertyList.add(table);
        }
    }

    public final int getColumnIndex(String column) { // return firstTableProperty columnIndex
        if (getFirstTableProperty() != null) {
            return getFirstTableProperty().getColumnIndex(column);
        }
        return -1;
    }

    public final TableProperty getFirstTableProperty() { // return null --forget addTableProperty
        if (!mTablePropertyList.isEmpty()) {
            return mTablePropertyList.get(0);
        }
        return null;
    }

    public final TableProperty getTableProperty(String table) { // return null --not find
        if (!TextUtils.isEmpty(table)) {
            for (TableProperty tp : mTablePropertyList) {
                if (table.equals(tp.getTableName())) {
                    return tp;
                }
            }
        }
        return null;
    }

    public final ArrayList<TableProperty> getTablePropertyList() {
        return mTablePropertyList;
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("DatabaseHelper", "try downgrade database " + getDatabaseName() + " from " + oldVersion + " to " + newVersion);
    }

    public void tryLockRead() {
        try {
            // Releases one read hold first, if the thread has one, so repeated calls keep the
            // thread's read count at one; unlocking an unheld read lock throws
            // IllegalMonitorStateException, which is swallowed.
            tryUnlockRead();
            mReadWriteLock.readLock().lock();
        } catch (Exception e) {}
    }

    public void tryLockWrite() {
        try {
            tryUnlockRead(); // Prevent deadlock readLock acquires the writeLock
            // The write lock is reentrant, but skipping the lock when already held keeps the hold
            // count at one, so a single tryUnlockWrite releases it.
            if(!mReadWriteLock.isWriteLockedByCurrentThread()) {
                mReadWriteLock.writeLock().lock();
            }
        } catch (Exception e) {}
    }

    public void tryUnlockRead() {
        try {
            mReadWriteLock.readLock().unlock();
        } catch (Exception e) {}
    }

    public void tryUnlockWrite() {
        try {
            if(mReadWriteLock.isWriteLockedByCurrentThread()) {
                mReadWriteLock.writeLock().unlock();
            }
        } catch (Exception e){}
    }

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
