/*
 * Describes the log database: a fixed file name, version 1, and one table holding the event blob
 * plus a first-failure time and a failure count, both defaulting to 0.
 */
package com.kwai.opensdk.gamelive.log.storage;

import android.database.sqlite.SQLiteDatabase;

import com.kwai.opensdk.gamelive.dao.db.DatabaseHelper;
import com.kwai.opensdk.gamelive.dao.property.TableProperty;

public class LogRecordDatabaseHelper extends DatabaseHelper{

	private static final String TAG = "LogRecordDatabaseHelper";

	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "recordDatabase.db";

	/**logRecord 表 */
	private static final String TABLE_NAME = "record_data";
	public static final String COLUMN_LOG_CONTENT = "log_content";
	public static final String COLUMN_FIRST_FAIL_TIMESTAMP = "first_fail_timestamp";
	public static final String COLUMN_FAILED_COUNT = "failed_count";


	public LogRecordDatabaseHelper() {
		super();
		// This is the only table registered, and LogRecordBiz reaches it through
		// getFirstTableProperty.
		TableProperty tableProperty = new TableProperty(TABLE_NAME);
		tableProperty.addColumnProperty(COLUMN_LOG_CONTENT, " BLOB ");
		tableProperty.addColumnProperty(COLUMN_FIRST_FAIL_TIMESTAMP, " INTEGER DEFAULT 0 ");
		tableProperty.addColumnProperty(COLUMN_FAILED_COUNT, " INTEGER DEFAULT 0 ");
		addTableProperty(tableProperty);
	}

	/**
	 * Empty, so no migration runs when the version number changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	}


	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}

	@Override
	public int getDatabaseVersion() {
		return DATABASE_VERSION;
	}
}
