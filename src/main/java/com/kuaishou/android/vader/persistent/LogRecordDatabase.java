/*
 * Stores log records in one SQLite table and offers batch insert and delete, a ranged read per
 * channel, eviction by age and a count. Its methods run on the caller's thread; LogRecordPersistor
 * submits them all to one thread. The (channel, channel_seq_id) index serves the ranged read's
 * filter and its order.
 */
package com.kuaishou.android.vader.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.ChannelConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志数据库: one table of log records, keyed by the global sequence id.
 */
public class LogRecordDatabase extends SQLiteOpenHelper {
    public static final String NAME = "vader_log_records.db";
    public static final String TABLE = "log_record";

    public LogRecordDatabase(Context context) {
        // Version 1; raising it runs onUpgrade.
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // custom_type is the only nullable column, matching a null customType.
        db.execSQL("CREATE TABLE " + TABLE + " (seq_id INTEGER PRIMARY KEY, channel INTEGER NOT NULL, "
                + "channel_seq_id INTEGER NOT NULL, custom_type TEXT, custom_seq_id INTEGER NOT NULL, "
                + "client_timestamp INTEGER NOT NULL, payload BLOB NOT NULL)");
        db.execSQL("CREATE INDEX idx_channel_seq ON " + TABLE + " (channel, channel_seq_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, so every stored log is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void insert(List<LogRecord> logs) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction per batch: if any insert throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back every row of the batch.
        db.beginTransaction();
        try {
            for (LogRecord log : logs) {
                ContentValues values = new ContentValues();
                values.put("seq_id", log.seqId());
                // Channel is stored as an int through ChannelConverter; the ranged read converts
                // its channel argument the same way.
                values.put("channel", ChannelConverter.toInt(log.channel()));
                values.put("channel_seq_id", log.channelSeqId());
                values.put("custom_type", log.customType());
                values.put("custom_seq_id", log.customSeqId());
                values.put("client_timestamp", log.clientTimestamp());
                values.put("payload", log.payload());
                // CONFLICT_REPLACE makes re-inserting a log with the same seq_id overwrite the row
                // instead of failing.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(List<LogRecord> logs) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (LogRecord log : logs) {
                // Rows already gone are skipped; a missing id does not make the delete fail.
                db.delete(TABLE, "seq_id = ?", new String[]{String.valueOf(log.seqId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Up to limit logs of the channel with lowerBound <= channel seq id < upperBound, oldest first.
     */
    public List<LogRecord> getChannelLogsBetween(Channel channel, int lowerBound, int upperBound, int limit) {
        List<LogRecord> logs = new ArrayList<>();
        // Half-open range with a LIMIT: channel ids from 0 to 40 with limit 500 return ids 0..39
        // in ascending order, at most 500 rows. The channel column is not read back; the argument
        // is reused.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null,
                "channel = ? AND channel_seq_id >= ? AND channel_seq_id < ?",
                new String[]{String.valueOf(ChannelConverter.toInt(channel)), String.valueOf(lowerBound), String.valueOf(upperBound)},
                null, null, "channel_seq_id ASC", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                logs.add(new LogRecord(cursor.getInt(cursor.getColumnIndexOrThrow("seq_id")), channel,
                        cursor.getInt(cursor.getColumnIndexOrThrow("channel_seq_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("custom_type")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("custom_seq_id")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("client_timestamp")),
                        cursor.getBlob(cursor.getColumnIndexOrThrow("payload"))));
            }
        }
        return logs;
    }

    /**
     * Deletes logs written before the time; the number deleted.
     */
    public int deleteOlderThan(long clientTimestamp) {
        // Strictly older: a record exactly at the cutoff stays.
        return getWritableDatabase().delete(TABLE, "client_timestamp < ?", new String[]{String.valueOf(clientTimestamp)});
    }

    public int count() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            // COUNT(*) on an empty table gives 0; the 0 fallback covers the case where no row
            // comes back.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
