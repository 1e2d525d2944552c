/*
 * Tracks the outcome of each package in an update round and reports them together. mActionRecords
 * holds every id expected to finish, whether marked pending or given a record; mHybridRecords
 * holds finished outcomes; mDirSizeMap holds measured or downloaded directory sizes. tryCommit
 * saves both maps and reports every record once the two counts match. The singleton is created on
 * first use through the holder class.
 */
package com.kwai.yoda.hybrid;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.logger.HybridLoadParams;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.logger.YodaLogger;
import com.kwai.yoda.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HybridRecorder {

  public final Map<String, HybridLoadParams.HybridRecord> mHybridRecords = new HashMap<>();
  public final Map<String, Long> mDirSizeMap = new HashMap<>();
  public final Set<String> mActionRecords = new HashSet<>();

  public static final class Holder {
    public static final HybridRecorder INSTANCE = new HybridRecorder();
  }

  public static HybridRecorder get() {
    return Holder.INSTANCE;
  }

  public void addPendingRecord(String hyId) {
    mActionRecords.add(hyId);
  }

  /**
   * True only when the last outcome was SUCCESS or NO_CHANGE and its size equals the stored dir
   * size, a missing size counting as 0; e.g. record 500 with dir size 480 gives false.
   */
  public boolean available(String hyId) {
    final HybridLoadParams.HybridRecord record = mHybridRecords.get(hyId);
    final Long lastDirSize = mDirSizeMap.get(hyId);

    if (record == null) {
      return false;
    }

    boolean valid = record.mResultType == ResultType.SUCCESS
        || record.mResultType == ResultType.NO_CHANGE;

    return valid && record.mSize == (lastDirSize != null ? lastDirSize : 0);
  }

  public long getSize(String hyId) {
    Long size = mDirSizeMap.get(hyId);
    return size != null ? size : 0;
  }

  public void refreshCacheDirSize() {
    File tDirectory = Azeroth.get().getContext().getFilesDir();
    if (!tDirectory.exists()) {
      return;
    }
    for (File file : tDirectory.listFiles()) {
      if (!file.isDirectory()) {
        continue;
      }
      if (!new File(file, "_manifest_.json").exists()) {
        continue;
      }
      mDirSizeMap.put(file.getName(), FileUtil.getFileSize(file));
    }
  }

  public void removeRecord(String hyId) {
    mHybridRecords.remove(hyId);
    mActionRecords.remove(hyId);
  }

  public void save() {
    synchronized (mHybridRecords) {
      SharedPreferencesUtil.putMap(
          Azeroth.get().getContext(),
          "hybrid_record",
          mHybridRecords
      );
    }

    synchronized (mDirSizeMap) {
      SharedPreferencesUtil.putMap(
          Azeroth.get().getContext(),
          "hybrid_dir_size",
          mDirSizeMap
      );
    }
  }

  public void tryCommit() {
    save();

    // Counts are compared, not ids: e.g. two pending ids with one record give 1 against 2, so
    // nothing is reported yet.
    boolean finished = mHybridRecords.size() == mActionRecords.size();

    if (finished) {
      YodaLogger.reportHybridLoadEvent(
          new ArrayList<>(mHybridRecords.values())
      );
    }
  }

  public void updateDirSize(String hyId, long size) {
    mDirSizeMap.put(hyId, size);
  }

  public void updateRecord(HybridLoadParams.HybridRecord record) {
    mHybridRecords.put(record.mHyId, record);
    mActionRecords.add(record.mHyId);
  }
}
