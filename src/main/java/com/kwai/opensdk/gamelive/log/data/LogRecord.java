/*
 * Holds one stored log row: the serialized event bytes, the row id, when sending first failed and
 * how many sends failed. LogRecordDao builds records from a cursor or ContentValues when reading,
 * and toContentValues turns them back into ContentValues for writes, where sentinel checks decide
 * which columns are written.
 */
package com.kwai.opensdk.gamelive.log.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.kwai.opensdk.gamelive.dao.ContentValuesable;
import com.kwai.opensdk.gamelive.log.storage.LogRecordDatabaseHelper;

public class LogRecord implements ContentValuesable {
  /**
   * 自增id，唯一
   */
  private long id = -2147389650L;
  /**
   * 日志内容
   */
  private byte[] logContent = INVALID_BYTES;
  /**
   * 首次发送失败的时间保存
   */
  private long firstFailTimestamp = 0L;
  /**
   * 日志发送失败次数
   */
  private int failedCount = 0;

  public LogRecord() {
  }

  public LogRecord(Long id) {
    this.id = id;
  }

  /**
   * Each boxed argument is unboxed into a primitive field, so passing null throws
   * NullPointerException.
   */
  public LogRecord(Long id, byte[] logContent, Long failedTimes, Integer failedCount) {
    this.id = id;
    this.logContent = logContent;
    this.firstFailTimestamp = failedTimes;
    this.failedCount = failedCount;
  }

  public LogRecord(ContentValues values) {
    updateByContentValues(values);
  }

  /**
   * Reads columns by position, so the cursor must list them in the order id, content, first-fail
   * time, failed count; a null cursor keeps the defaults.
   */
  public LogRecord(Cursor cursor) {
    if (cursor != null) {
      id = cursor.getLong(0);
      logContent = cursor.getBlob(1);
      firstFailTimestamp = cursor.getLong(2);
      failedCount = cursor.getInt(3);
    }
  }

  public Integer getFailedCount() {
    return failedCount;
  }

  public Long getFirstFailTimestamp() {
    return firstFailTimestamp;
  }

  public Long getId() {
    return id;
  }

  public byte[] getLogContent() {
    return logContent;
  }

  public void setFailedCount(Integer failedCount) {
    this.failedCount = failedCount;
  }

  public void setFirstFailTimestamp(Long firstFailTimestamp) {
    this.firstFailTimestamp = firstFailTimestamp;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setLogContent(byte[] logContent) {
    this.logContent = logContent;
  }

  @Override
  public ContentValues toContentValues() {
    ContentValues contentValues = new ContentValues(4);

    // The _id column is left out while the id still equals the sentinel it starts with.
    if (id != -2147389650L)
      contentValues.put(BaseColumns._ID, id);

    // This is a reference comparison, so content is written only when a different array has been
    // set.
    if (logContent != INVALID_BYTES)
      contentValues.put(LogRecordDatabaseHelper.COLUMN_LOG_CONTENT, logContent);

    // firstFailTimestamp and failedCount start at 0 rather than the sentinel, so a new record
    // writes both columns, as 0.
    if (firstFailTimestamp != -2147389650L)
      contentValues.put(LogRecordDatabaseHelper.COLUMN_FIRST_FAIL_TIMESTAMP, firstFailTimestamp);

    if (failedCount != -2147389650)
      contentValues.put(LogRecordDatabaseHelper.COLUMN_FAILED_COUNT, failedCount);

    return contentValues;
  }

  @Override
  public void updateByContentValues(ContentValues contentValues) {
    // A key that is absent leaves its field unchanged, so a partial map updates only the columns
    // it carries.
    if (contentValues == null)
      return;

    if (contentValues.containsKey(BaseColumns._ID))
      id = contentValues.getAsLong(BaseColumns._ID);

    if (contentValues.containsKey(LogRecordDatabaseHelper.COLUMN_LOG_CONTENT))
      logContent = contentValues.getAsByteArray(LogRecordDatabaseHelper.COLUMN_LOG_CONTENT);

    if (contentValues.containsKey(LogRecordDatabaseHelper.COLUMN_FIRST_FAIL_TIMESTAMP))
      firstFailTimestamp = contentValues.getAsLong(LogRecordDatabaseHelper.COLUMN_FIRST_FAIL_TIMESTAMP);

    if (contentValues.containsKey(LogRecordDatabaseHelper.COLUMN_FAILED_COUNT))
      failedCount = contentValues.getAsInteger(LogRecordDatabaseHelper.COLUMN_FAILED_COUNT);
  }
}
