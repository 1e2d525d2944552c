/*
 * Stores each ReportEvent as a serialized blob row keyed by a client-side counter, and reads rows
 * back into events. The counter lives in memory and in a SharedPreferences file named from the
 * constructor's name, which is the only use of that name; the table itself is reached through
 * LogRecordBiz and the LogRecordDao singleton. Reads decode the blobs, and the failure methods
 * track a first failure time and a running count per row.
 */
package com.kwai.opensdk.gamelive.log.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.opensdk.gamelive.log.data.LogRecord;

import java.util.List;

/**
 * 存储至数据库
 */

public class DatabaseLogStorage implements LogStorage {

  private static final String KEY_LAST_LOG_ID = "lastLogId";

  private SharedPreferences mPreferences;
  /**
   * The last id handed out. It is loaded from preferences so ids keep rising across restarts.
   */
  private long mLogId = -1;
  private final Context mContext;

  public DatabaseLogStorage(Context context, String name) {
    mContext = context;
    mPreferences = mContext.getSharedPreferences("log_" + name, Context.MODE_PRIVATE);
    mLogId = mPreferences.getLong(KEY_LAST_LOG_ID, 0);
  }

  /**
   * Mutates the given event, stamping it with the current time and the next id before serializing
   * it. Example: a stored counter of 41 gives the event and its row the id 42, then 42 is saved.
   * An insert error is logged inside LogRecordBiz, so the counter still advances; an error before
   * the insert leaves the in-memory counter raised but unsaved.
   */
  @Override
  public void addLog(ClientLog.ReportEvent log) {
    if(!isDataBaseValid())
      return;

    try {
      LogRecord logRecord = new LogRecord();
      log.clientTimestamp = System.currentTimeMillis();
      mLogId++;
      log.clientIncrementId = mLogId;
      logRecord.setLogContent(MessageNano.toByteArray(log));
      LogRecordBiz.insertRecord(mLogId, logRecord);
      mPreferences.edit().putLong(KEY_LAST_LOG_ID, mLogId).apply();

    } catch (Exception e) {
      String msg = e.getMessage();
      Log.e("DatabaseLogStorage", TextUtils.isEmpty(msg) ? "" : msg);
    }
  }

  @Override
  public void deleteAll() {
    if(!isDataBaseValid())
      return;

    LogRecordBiz.deleteAll();
  }

  @Override
  public void deleteLog(ClientLog.ReportEvent[] ids) {
    if(!isDataBaseValid())
      return;

    if (ids == null || ids.length == 0) {
      return;
    }
    // Rows are matched by each event's clientIncrementId, which both getLogs methods set to the
    // row id.
    final Long[] params = new Long[ids.length];

    for (int i = 0; i < ids.length; i++) {
      params[i] = ids[i].clientIncrementId;
    }
    try {
      LogRecordBiz.deleteRecordByIds(params);

    } catch (Exception e) {
      // If the batched delete fails, each row is deleted one at a time instead.
      for (ClientLog.ReportEvent id : ids) {
        deleteLog(id.clientIncrementId);
      }
    }
    // Only the first id is checked. If that row survived, the batch delete runs once more, outside
    // the try, so an error there reaches the caller.
    ClientLog.ReportEvent remaining = getLog(ids[0].clientIncrementId);

    if (remaining != null) {
      LogRecordBiz.deleteRecordByIds(params);
    }
  }

  @Override
  public void deleteLog(long id) {
    if(!isDataBaseValid())
      return;

    LogRecordBiz.deleteRecordById(id);
  }

  @Override
  public int getFailedCount(long id) {

    LogRecord logRecord = getLogInner(id);
    if (logRecord == null) {
      return 0;
    }
    return logRecord.getFailedCount() != null ? logRecord.getFailedCount() : 0;
  }

  @Override
  public long getFailedTime(long id) {
    if(!isDataBaseValid())
      return 0;

    LogRecord logRecord = getLogInner(id);
    if (logRecord == null) {
      return 0;
    }
    return logRecord.getFirstFailTimestamp() != null ? logRecord.getFirstFailTimestamp() : 0;
  }

  @Override
  public ClientLog.ReportEvent getLog(long id) {
    if(!isDataBaseValid())
      return null;

    LogRecord LogRecord = getLogInner(id);
    if (LogRecord == null) {
      return null;
    }
    ClientLog.ReportEvent ReportEvent;
    try {
      // The id is not copied from the row because addLog already embedded it in the blob. A blob
      // that cannot be decoded is deleted, and null is returned.
      ReportEvent = MessageNano.mergeFrom(new ClientLog.ReportEvent(), LogRecord.getLogContent());

    } catch (Exception e) {
      ReportEvent = null;
      LogRecordBiz.deleteRecord(LogRecord);
    }
    return ReportEvent;
  }

  @Override
  public ClientLog.ReportEvent[] getLogBelowId(long id) {
    // Looks up only the row whose id equals the argument. Returns null when that row is absent;
    // otherwise returns a one-element array, whose element stays null if decoding fails.
    LogRecord logRecord = LogRecordBiz.getLogRecordById(id);
    ClientLog.ReportEvent[] ReportEvents = null;
    if (logRecord != null) {
      ReportEvents = new ClientLog.ReportEvent[1];
      try {
        ClientLog.ReportEvent ReportEvent = MessageNano
            .mergeFrom(new ClientLog.ReportEvent(), logRecord.getLogContent());
        ReportEvent.clientIncrementId = logRecord.getId();
        ReportEvents[0] = ReportEvent;
      } catch (Exception ignore) {
      }
    }
    return ReportEvents;

  }

  @Override
  public ClientLog.ReportEvent[] getLogs() {
    if(!isDataBaseValid())
      return null;

    List<LogRecord> LogRecords = LogRecordBiz.getAllLogRecord();
    ClientLog.ReportEvent[] ReportEvents = null;
    // Returns null, not an empty array, when there are no rows. A row that cannot be decoded is
    // logged and kept, and its slot stays null.
    if (LogRecords != null && !LogRecords.isEmpty()) {
      ReportEvents = new ClientLog.ReportEvent[LogRecords.size()];

      for (int i = 0; i < LogRecords.size(); i++) {
        try {
          ClientLog.ReportEvent ReportEvent = MessageNano
              .mergeFrom(new ClientLog.ReportEvent(), LogRecords.get(i).getLogContent());
          ReportEvent.clientIncrementId = LogRecords.get(i).getId();
          ReportEvents[i] = ReportEvent;
        } catch (Exception e) {
          Log.e("DatabaseLogStorage", "getLogs error");
        }
      }
    }
    return ReportEvents;
  }

  @Override
  public ClientLog.ReportEvent[] getLogs(int limit) {
    if(!isDataBaseValid())
      return null;

    // Returns the oldest rows first, at most limit of them. Unlike getLogs(), an empty result is
    // an empty array, and an undecodable row is deleted with its slot left null.
    List<LogRecord> LogRecord = LogRecordBiz.getLogRecords(limit);
    ClientLog.ReportEvent[] ReportEvents = new ClientLog.ReportEvent[LogRecord.size()];
    if (!LogRecord.isEmpty()) {

      for (int i = 0; i < LogRecord.size(); i++) {
        try {
          ClientLog.ReportEvent ReportEvent = MessageNano
              .mergeFrom(new ClientLog.ReportEvent(), LogRecord.get(i).getLogContent());
          ReportEvent.clientIncrementId = LogRecord.get(i).getId();
          ReportEvents[i] = ReportEvent;
        } catch (Exception e) {
          LogRecordBiz.deleteRecord(LogRecord.get(i));

        }
      }
    }
    return ReportEvents;
  }

  @Override
  public void updateFailureLog(long id) {
    if(!isDataBaseValid())
      return;

    LogRecord LogRecord = getLogInner(id);
    if (LogRecord == null) {
      return;
    }
    // The first failure time is set only while it is still 0, and the count rises by one on every
    // call. Example: a count of 2 with a saved time becomes 3, with the same time.
    if (LogRecord.getFirstFailTimestamp() == null || LogRecord.getFirstFailTimestamp() == 0) {
      LogRecord.setFirstFailTimestamp(System.currentTimeMillis());
    }
    int count = LogRecord.getFailedCount() == null ? 0 : LogRecord.getFailedCount();

    ++count;

    LogRecord.setFailedCount(count);
    LogRecordBiz.updateRecord(LogRecord);
  }

  private LogRecord getLogInner(long id) {
    return LogRecordBiz.getLogRecordById(id);
  }

  private boolean isDataBaseValid()
  {
    return  true;
  }
}
