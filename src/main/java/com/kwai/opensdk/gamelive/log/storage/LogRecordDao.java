/*
 * A lazily created singleton DAO for the log record table. It turns cursors and ContentValues into
 * LogRecord objects, and update and delete match rows by _ID only.
 */
package com.kwai.opensdk.gamelive.log.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.dao.CommonDaoImpl;
import com.kwai.opensdk.gamelive.dao.db.DatabaseHelper;
import com.kwai.opensdk.gamelive.log.data.LogRecord;

import java.util.List;

public class LogRecordDao extends CommonDaoImpl<LogRecord> {

	private final static String CRITERIA_UNIQUE = BaseColumns._ID;

	private static LogRecordDao sInstance = null;

	private LogRecordDao(DatabaseHelper dbHelper, Context context) {
		super(dbHelper, context);
	}

	@Override
	protected List<String> getLogicalPrimaryKeyColunmName() {
		return null;
	}

	@Override
	public int update(LogRecord obj) {
		if (obj != null) {
			// Writes every column that toContentValues includes, on the row whose id equals the
			// record's id; a null record changes nothing and returns 0.
			return update(obj.toContentValues(), CRITERIA_UNIQUE + "=?", new String[] { String.valueOf(obj.getId()) });
		}
		return 0;
	}

	@Override
	public int delete(LogRecord obj) {
		if (obj != null) {
			return delete(CRITERIA_UNIQUE + "=?", new String[] { String.valueOf(obj.getId()) });
		}
		return 0;
	}

	@Override
	protected LogRecord getDataObject(Cursor cursor) {
		return new LogRecord(cursor);
	}

	@Override
	protected LogRecord getDataObject(ContentValues contentValues) {
		return new LogRecord(contentValues);
	}

	/**
	 * Synchronized so that concurrent first calls share one instance, built from a new helper and
	 * the GameLive context.
	 */
	public static synchronized LogRecordDao getInstance() {
		if(null == sInstance) {
			sInstance = new LogRecordDao(new LogRecordDatabaseHelper(), GameLive.getInstance().getContext());
		}
		return sInstance;
	}

}
