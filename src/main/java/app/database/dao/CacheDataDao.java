/*
 * Stores string values by key in the cache_data table of the contact database, along with a write
 * timestamp and an expiry time. Reads return null when the key is absent or the query fails, and
 * every failure is logged instead of thrown.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseManager;
import app.logging.AppLog;

public class CacheDataDao {
	private static final String TAG = "CacheDataDao";

    /**
     * time is always the current clock, while expired_time is whatever the caller passes, stored
     * unchecked.
     */
    public static ContentValues buildValues(String key, String value, long expiredTime) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        values.put("time", System.currentTimeMillis());
        values.put("expired_time", expiredTime);
        return values;
    }
	
	public static String get(String key) {
		SQLiteDatabase db = DatabaseManager.getInstance().getMainDb().getDatabase();
		String value = null;
		Cursor cursor = null;
		try {
			cursor = db.query("cache_data", new String[] { "value" }, "key=?", new String[] { key },
					null, null, null);
			if (cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
		} catch (Throwable ex) {
			AppLog.logErrorTrace(TAG, ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return value;
	}

	public static void put(String key, String value) {
		// The expiry is taken from the clock at the call, so it is effectively the same instant as
		// the write time.
		putWithExpiry(key, value, System.currentTimeMillis());
	}

	public static void putWithExpiry(String key, String value, long expiredTime) {
		SQLiteDatabase db = DatabaseManager.getInstance().getMainDb().getDatabase();
		try {
			ContentValues values = buildValues(key, value, expiredTime);

			try {
				// CONFLICT_REPLACE removes any row that clashes on a unique constraint and then
				// inserts, so if key is unique a second put for the same key overwrites the first.
				db.insertWithOnConflict("cache_data", null, values,
						SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception ex) {
				AppLog.logErrorTrace(TAG, ex);
			}
		} catch (Throwable throwable) {
			AppLog.logErrorTrace(TAG, throwable);
		}
	}

	public static void remove(String key) {
		SQLiteDatabase db = DatabaseManager.getInstance().getMainDb().getDatabase();
		try {
			db.delete("cache_data", "key=?", new String[] { key });
		} catch (Throwable throwable) {
			AppLog.logErrorTrace(TAG, throwable);
		}
	}
	
}
