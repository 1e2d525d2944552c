/*
 * Static helpers that map log record reads, writes and deletes onto the LogRecordDao singleton.
 * The batch and full deletes are built as raw SQL against the helper's first registered table.
 */
package com.kwai.opensdk.gamelive.log.storage;

import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.opensdk.gamelive.dao.property.TableProperty;
import com.kwai.opensdk.gamelive.log.data.LogRecord;

import java.util.List;

public class LogRecordBiz {

    public static void deleteRecord(LogRecord record) {
        LogRecordDao.getInstance().delete(record);
    }


    public static void updateRecord(LogRecord record) {
        LogRecordDao.getInstance().update(record);
    }

    public static void insertRecord(long id, LogRecord record) {
        // The row id is set to the caller's counter value so that the row key matches the event's
        // clientIncrementId; insert errors are logged and swallowed.
        record.setId(id);
        try {
            LogRecordDao.getInstance().insert(record, false);
        } catch (Exception e) {
            String msg = e.getMessage();
            Log.e("LogRecordBiz", TextUtils.isEmpty(msg) ? "" : msg);
        }
    }


    public static List<LogRecord> getAllLogRecord() {
        final List<LogRecord> logRecordList = LogRecordDao.getInstance().queryList(null, null, null, null,
                BaseColumns._ID + " ASC ", null);
        return logRecordList;
    }

    public static LogRecord getLogRecordById(long id) {

        // Matches a single _ID through a bound argument with a limit of 1, and returns null when
        // no row matches.
        StringBuilder selection = new StringBuilder(20).append(BaseColumns._ID).append("=?");
        final List<LogRecord> logRecordList = LogRecordDao.getInstance().queryList(selection.toString(),
                new String[]{String.valueOf(id)}, null, null, null, "1");

        if (logRecordList != null && logRecordList.size() > 0) {
            return logRecordList.get(0);
        }
        return null;
    }

    /**
     * Sorted by _ID ascending, so the oldest rows come first.
     */
    public static List<LogRecord> getLogRecords(int limitNum) {
        final List<LogRecord> logRecordList = LogRecordDao.getInstance().queryList(null, null, null, null,
                BaseColumns._ID + " ASC ", String.valueOf(limitNum));
        return logRecordList;
    }


    public static void deleteRecordById(long id) {
        // Only the id is set because LogRecordDao.delete matches rows by id alone.
        LogRecord record = new LogRecord();
        record.setId(id);
        deleteRecord(record);
    }

    public static void deleteRecordByIds(Long[] ids) {
        TableProperty tableProperty = LogRecordDao.getInstance().getDatabaseHelper().getFirstTableProperty();
        // The Long ids are joined into an IN list; for example, {3, 5} gives "delete from <table>
        // where _id in (3,5)".
        String sql = "delete from " + tableProperty.getTableName() + " where " +
                BaseColumns._ID + " in (" + TextUtils.join(",", ids) + ")";
        LogRecordDao.getInstance().getWritableDatabase().execSQL(sql);
    }

    public static void deleteAll() {
        try {
            // Errors while clearing the table are ignored.
            TableProperty tableProperty = LogRecordDao.getInstance().getDatabaseHelper().getFirstTableProperty();
            String sql = "delete from " + tableProperty.getTableName();
            LogRecordDao.getInstance().getWritableDatabase().execSQL(sql);
        } catch (Exception e) {

        }

    }
}
