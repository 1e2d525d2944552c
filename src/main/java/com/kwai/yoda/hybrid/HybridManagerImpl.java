/*
 * Implements the offline package manager as a lazily created singleton whose constructor starts
 * background loads of the saved biz version map, app config and package config from
 * SharedPreferences. checkAppConfigUpdate posts the known biz versions, stores a non-degraded
 * reply in YodaBridge, saves it and tells listeners. checkHybridConfigUpdate posts the known
 * package versions and, for each returned package, removes, keeps or downloads it while
 * HybridRecorder gathers one record per package and reports when the counts match. Listeners sit
 * in a copy-on-write set, so each notification loop walks a snapshot even if another listener
 * registers meanwhile.
 */
package com.kwai.yoda.hybrid;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.async.Async;
import com.kwai.middleware.azeroth.utils.Callback;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.cache.ResourceCache;
import com.kwai.yoda.logger.HybridLoadParams;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridConfigParams;
import com.kwai.yoda.model.HybridPackageInfo;
import com.kwai.yoda.util.FileUtil;
import com.kwai.yoda.util.GsonUtil;
import com.kwai.yoda.util.StringUtil;
import com.kwai.yoda.util.YodaLogUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class HybridManagerImpl extends HybridManager {

  /**
   * Both are paths handed to doPostRequest; https is used unless the common params report debug
   * mode.
   */
  public final static String BIZ_UPDATE_URL = "/rest/zt/appsupport/hybrid/biz/checkupdate";
  public final static String PKG_UPDATE_URL = "/rest/zt/appsupport/hybrid/pkg/checkupdate";

  /**
   * Form field names under which the JSON-encoded version lists are sent.
   */
  public static final String KEY_BIZ_LIST = "bizList";
  public static final String KEY_PKG_LIST = "packageList";

  /**
   * volatile so the double-checked locking in getInstance does not publish a half-built instance
   * to another thread.
   */
  public static volatile HybridManagerImpl sInstance;

  public final String TAG = "HybridManagerImpl";

  public Set<ConfigUpdateListener> mUpdateListenerSet = new CopyOnWriteArraySet<>();

  public Context mContext;
  /**
   * Biz id to last known version; filled on a background task at construction and replaced whole
   * after each accepted app config, so it can still be null shortly after start.
   */
  public Map<String, Integer> mBizVersionMap;

  // Key to SharedPreferencesUtil
  public static final String KEY_BIZ_CONFIG = "key_biz_config";
  /**
   * Saved biz id to version map, read back into mBizVersionMap when the manager is created.
   */
  public static final String KEY_BIZ_VERSION_MAP = "key_biz_version";
  /**
   * Saved package id to HybridPackageInfo map, written after each package reply and by clearCache.
   */
  public static final String KEY_HYBRID_CONFIG = "key_hybrid_config";

  /**
   * Both loads are submitted to Async, so neither has finished when the constructor returns.
   */
  public HybridManagerImpl() {
    mContext = Azeroth.get().getContext();
    initBizVersionMap();
    initCacheConfig();
  }

  /**
   * The unlocked check skips the lock once the instance exists; the second check inside the lock
   * stops two threads that both saw null from each creating one.
   */
  public static HybridManagerImpl getInstance() {
    if (sInstance == null) {
      synchronized (HybridManagerImpl.class) {
        if (sInstance == null) {
          sInstance = new HybridManagerImpl();
        }
      }
    }
    return sInstance;
  }

  private void initCacheConfig() {
    Async.submit(new Runnable() {
      @Override
      public void run() {
        AppConfigParams appConfigParams =
            SharedPreferencesUtil.getObject(
                mContext,
                KEY_BIZ_CONFIG,
                AppConfigParams.class
            );
        // The same lock guards the write in checkAppConfigUpdate, so the check and the set below
        // act as one step against it.
        synchronized (YodaBridge.CONFIG_PARAM_LOCK) {
          // Saved config is applied only when nothing is loaded yet or the current one is
          // degraded, so a server reply set before this task runs is not replaced by older saved
          // data.
          if ((getAppConfigParams() == null
              || getAppConfigParams().mDegraded)
              && appConfigParams != null) {
            setAppConfigParams(appConfigParams);
            notifyConfigChanged(appConfigParams);
          }
        }

        Map<String, HybridPackageInfo> hybridPackageInfoMap = SharedPreferencesUtil.getMap(
            mContext,
            KEY_HYBRID_CONFIG,
            String.class,
            HybridPackageInfo.class
        );

        // The saved map is handed to YodaBridge as the current package map without comparing it to
        // what is already there.
        setHybridConfigParams(hybridPackageInfoMap);
      }
    });
  }

  /**
   * Null entries are skipped; listeners run on the calling thread, here the Async worker.
   */
  private void notifyConfigChanged(AppConfigParams appConfigParams) {
    for (ConfigUpdateListener updateListener : mUpdateListenerSet) {
      if (updateListener != null) {
        updateListener.onAppConfigUpdate(appConfigParams);
      }
    }
  }

  private void initBizVersionMap() {
    Async.submit(new Runnable() {
      @Override
      public void run() {
        // Copies the saved map into a ConcurrentHashMap; the field is only ever reassigned, not
        // edited in place, so readers see either the old map or the new one.
        mBizVersionMap =
            new ConcurrentHashMap<String, Integer>(
                SharedPreferencesUtil.getMap(
                    mContext,
                    KEY_BIZ_VERSION_MAP,
                    String.class,
                    Integer.class
                )
            );
        if (mBizVersionMap == null) {
          mBizVersionMap = new ConcurrentHashMap<>();
        }
      }
    });
  }

  /**
   * Sends an empty form body with the biz version list passed as the parameter map; the reply
   * arrives through the Callback and failures are only logged.
   */
  @Override
  public void checkAppConfigUpdate(String biz) {
    Azeroth.get().newApiRequesterBuilder("yoda")
        .setSubBiz(biz)
        .setUseHttps(!Azeroth.get().getCommonParams().isDebugMode())
        .build()
        .doPostRequest(
            BIZ_UPDATE_URL,
            null,
            buildBizRequestParams(),
            RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"),
                StringUtil.EMPTY_STRING
            ),
            AppConfigParams.class,
            new Callback<AppConfigParams>() {
              @Override
              public void onFailure(Throwable e) {
                // Falls back to an empty string when the throwable or its message is missing.
                YodaLogUtil.d(
                    TAG,
                    e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : StringUtil.EMPTY_STRING
                );
              }

              @Override
              public void onSuccess(AppConfigParams appConfigParams) {
                YodaLogUtil.d(
                    TAG,
                    GsonUtil.toJson(appConfigParams)
                );
                // A degraded reply is ignored entirely: the stored config, saved data, feature
                // flags and listeners stay as they were.
                if (!appConfigParams.mDegraded) {
                  synchronized (YodaBridge.CONFIG_PARAM_LOCK) {
                    setAppConfigParams(appConfigParams);
                  }
                  // Submitted after the in-memory set, so the background task reads and saves this
                  // reply or a newer one.
                  asyncUpdateAppConfigParams();

                  // Feature flags change only when the reply carries domain info; otherwise
                  // earlier values stay.
                  if (appConfigParams.mDomainInfo != null) {
                    Yoda.get().getConfig().setOfflinePackageEnable(
                        appConfigParams.mDomainInfo.enableOfflinePackage);
                    Yoda.get().getConfig().setPreloadWebViewEnable(
                        appConfigParams.mDomainInfo.enablePreloadWebView);
                  }
                  for (ConfigUpdateListener updateListener : mUpdateListenerSet) {
                    if (updateListener != null) {
                      updateListener.onAppConfigUpdate(appConfigParams);
                    }
                  }
                }
              }
            }
        );
  }

  /**
   * Rebuilds mBizVersionMap from the current config's biz list, e.g. entries {a, version 3} and
   * {b, version 5} give {a=3, b=5}, and saves it. Without a config or biz list the field becomes
   * an empty map that is not saved; the config itself is saved afterwards either way.
   */
  private void asyncUpdateAppConfigParams() {
    Async.submit(new Runnable() {
      @Override
      public void run() {
        AppConfigParams appConfigParams = HybridManager.get().getAppConfigParams();
        if (appConfigParams == null || appConfigParams.mBizInfoList == null) {
          mBizVersionMap = new ConcurrentHashMap<>();
        } else {
          ConcurrentHashMap<String, Integer> bizVersionMap = new ConcurrentHashMap<>();
          for (AppConfigParams.BizInfo bizInfo : appConfigParams.mBizInfoList) {
            if (bizInfo != null) {
              // A later entry with the same biz id overwrites an earlier one.
              bizVersionMap.put(bizInfo.mBizId, bizInfo.mVersion);
            }
          }
          mBizVersionMap = bizVersionMap;
          SharedPreferencesUtil.putMap(mContext, KEY_BIZ_VERSION_MAP, mBizVersionMap);
        }

        SharedPreferencesUtil.putObject(mContext, KEY_BIZ_CONFIG, appConfigParams);
      }
    });
  }

  /**
   * Posts the known package versions; the size refresh runs on the calling thread and does disk
   * reads before the request starts, and a reply is handled by handleHybirdPackageResult.
   */
  @Override
  public void checkHybridConfigUpdate(String biz) {
    // Refresh the cached package dir sizes before checking
    HybridRecorder.get().refreshCacheDirSize();

    Azeroth.get().newApiRequesterBuilder("yoda")
        .setSubBiz(biz)
        .setUseHttps(!Azeroth.get().getCommonParams().isDebugMode())
        .build()
        .doPostRequest(
            PKG_UPDATE_URL,
            null,
            buildPackageRequestBody(),
            RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"),
                StringUtil.EMPTY_STRING
            ),
            HybridConfigParams.class,
            new Callback<HybridConfigParams>() {
              @Override
              public void onFailure(Throwable e) {
                YodaLogUtil.d(TAG, e.getMessage());
              }

              @Override
              public void onSuccess(HybridConfigParams hybridConfigParams) {
                handleHybirdPackageResult(hybridConfigParams);
              }
            }
        );
  }

  /**
   * Only a reply with result code 1 and a package list is applied. Each package is put into the
   * shared package map, then deleted when its URL is empty or else kept or downloaded; after the
   * loop the recorder may report, the map is saved in the background and listeners are told.
   */
  private void handleHybirdPackageResult(HybridConfigParams hybridConfigParams) {
    YodaLogUtil.d(TAG, GsonUtil.toJson(hybridConfigParams));
    if (hybridConfigParams != null && hybridConfigParams.mResultCode == 1) {
      List<HybridPackageInfo> tHybridPackageInfoList = hybridConfigParams.mPackageInfoList;
      if (tHybridPackageInfoList != null) {
        for (HybridPackageInfo packageInfo : tHybridPackageInfoList) {
          // Null entries and ids whose unzip path lands outside the files directory are skipped
          // before any map or disk change.
          if (packageInfo == null || !isInsideFilesDir(packageInfo.mHyId)) {
            continue;
          }
          getHybridConfigParams().put(packageInfo.mHyId, packageInfo);

          // An empty URL is treated as removal: cleanHybrid queues the directory delete and drops
          // the entry just put above.
          if (TextUtils.isEmpty(packageInfo.mPackageUrl)) {
            cleanHybrid(packageInfo.mHyId);
          } else {
            tryDownloadHybrid(packageInfo);
          }
        }
        // Called even when no download started; it reports only when the record count matches the
        // expected count.
        HybridRecorder.get().tryCommit();
        // Saves the shared map object itself on a worker, so edits made before the task runs are
        // included.
        Async.submit(() -> SharedPreferencesUtil.putMap(mContext, KEY_HYBRID_CONFIG, getHybridConfigParams()));
        for (ConfigUpdateListener updateListener : mUpdateListenerSet) {
          if (updateListener != null) {
            updateListener.onHybridConfigUpdate(hybridConfigParams);
          }
        }
      }
    }
  }

  /**
   * Compares canonical paths, so ".." parts and symlinks are judged by where they really point;
   * e.g. id "../x" resolves beside the files directory and fails the prefix test. Adding the
   * separator keeps a sibling such as "files2" from matching "files", and an empty id resolving to
   * the files directory itself is rejected. An IOException counts as outside.
   */
  private static boolean isInsideFilesDir(String hyId) {
    try {
      String base = Azeroth.get().getContext().getFilesDir().getCanonicalPath();
      String target = new File(HybridManager.getUnzipPath(hyId)).getCanonicalPath();
      return target.startsWith(base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * The size is read before the delete is queued; the REMOVE record carries that last known size,
   * while the delete itself runs later on Async.
   */
  private void cleanHybrid(String id) {
    long size = HybridRecorder.get().getSize(id);

    clearTargetPath(HybridManager.getUnzipPath(id));

    getHybridConfigParams().remove(id);

    final HybridLoadParams.HybridRecord hybridRecord = new HybridLoadParams.HybridRecord();
    hybridRecord.mResultType = ResultType.REMOVE;
    hybridRecord.mHyId = id;
    hybridRecord.mSize = size;

    HybridRecorder.get().updateRecord(hybridRecord);
  }

  /**
   * Package type 1 forces a fresh install: the old directory is queued for deletion and its record
   * dropped, skipping the reuse check. Otherwise a recorded SUCCESS or NO_CHANGE whose size
   * matches the measured directory is kept with a NO_CHANGE record and no download.
   */
  private void tryDownloadHybrid(HybridPackageInfo packageInfo) {
    String unzipPath = HybridManager.getUnzipPath(packageInfo.mHyId);

    if (packageInfo.mPackageType == 1) {
      clearTargetPath(unzipPath);
      HybridRecorder.get().removeRecord(packageInfo.mHyId);
    } else if (HybridRecorder.get().available(packageInfo.mHyId)) {
      final HybridLoadParams.HybridRecord hybridRecord = new HybridLoadParams.HybridRecord();
      hybridRecord.mResultType = ResultType.NO_CHANGE;
      hybridRecord.mHyId = packageInfo.mHyId;
      hybridRecord.mSize = HybridRecorder.get().getSize(packageInfo.mHyId);
      hybridRecord.mUrl = TextUtils.emptyIfNull(packageInfo.mPackageUrl);

      HybridRecorder.get().updateRecord(hybridRecord);

      return;
    }

    // Load types 1 and 2 download, 2 also unzipping; any other load type adds neither a pending id
    // nor a record.
    if (packageInfo.mLoadType == 1 || packageInfo.mLoadType == 2) {
      // Marking the id pending first raises the expected count, so tryCommit waits for this
      // download's record before reporting.
      HybridRecorder.get().addPendingRecord(packageInfo.mHyId);
      boolean unzip = packageInfo.mLoadType == 2;
      // downloadPackage writes the record before calling these methods, so tryCommit already
      // counts it.
      downloadPackage(packageInfo.mHyId, packageInfo.mPackageUrl, unzip, packageInfo.mChecksum, unzipPath, new FileDownloadCallback() {
        @Override
        public void onFailure(ResultType resultType, String msg) {
          super.onFailure(resultType, msg);
          HybridRecorder.get().tryCommit();
        }

        @Override
        public void onFinish(long size) {
          super.onFinish(size);
          HybridRecorder.get().tryCommit();
        }
      });
    }
  }

  /**
   * Deletion runs on Async, so the directory may still exist when this returns.
   */
  private void clearTargetPath(final String path) {
    Async.submit(new Runnable() {
      @Override
      public void run() {
        File tPackageDir = new File(path);
        if (tPackageDir.exists()) {
          deleteFile(tPackageDir);
        }
      }
    });
  }

  /**
   * Serializes mBizVersionMap as a JSON list, e.g. {a=3} gives [{"bizId":"a","version":3}];
   * entries with a null version are skipped. If the map is not loaded yet a reload is started and
   * an empty list "[]" is sent this time.
   */
  private Map<String, String> buildBizRequestParams() {
    Map<String, String> map = new HashMap<>();
    List<BizRequestBodyParams> bizRequestBodyParamsList = new ArrayList<>();
    if (mBizVersionMap == null) {
      initBizVersionMap();
    } else {
      BizRequestBodyParams bizRequestBodyParams;
      for (String bizId : mBizVersionMap.keySet()) {
        Integer version = mBizVersionMap.get(bizId);
        if (version == null) {
          continue;
        }
        bizRequestBodyParams = new BizRequestBodyParams();
        bizRequestBodyParams.mBizId = TextUtils.emptyIfNull(bizId);
        bizRequestBodyParams.mVersion = version;
        bizRequestBodyParamsList.add(bizRequestBodyParams);
      }
    }
    map.put(KEY_BIZ_LIST, TextUtils.emptyIfNull(GsonUtil.toJson(bizRequestBodyParamsList)));
    return map;
  }

  /**
   * Builds the package list the same way from the shared package map as hyId and version pairs; an
   * exception while iterating is printed and the pairs gathered so far are still sent.
   */
  private Map<String, String> buildPackageRequestBody() {
    Map<String, String> map = new HashMap<>();
    List<HybridRequestBodyParams> hybridRequestBodyParamsList = new ArrayList<>();

    try {
      // Each key is looked up again, so an entry removed in between reads as null and is skipped.
      for (String hyId : getHybridConfigParams().keySet()) {
        HybridPackageInfo packageInfo = getHybridConfigParams().get(hyId);
        if (packageInfo == null) {
          continue;
        }
        HybridRequestBodyParams hybridRequestBodyParams = new HybridRequestBodyParams();
        hybridRequestBodyParams.mHyId = TextUtils.emptyIfNull(hyId);
        hybridRequestBodyParams.mVersion = packageInfo.mVersion;
        hybridRequestBodyParamsList.add(hybridRequestBodyParams);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    map.put(KEY_PKG_LIST, TextUtils.emptyIfNull(GsonUtil.toJson(hybridRequestBodyParamsList)));
    return map;
  }

  /**
   * Deletes depth first, files directly and directories only after their contents, since a
   * directory must be empty to be deleted; each path is printed to standard output.
   */
  public static void deleteFile(File file) {
    if (file.isFile()) {
      System.out.println(file.getAbsoluteFile());
      file.delete();
      return;
    }
    for (String path : file.list()) {
      deleteFile(new File(file.getAbsoluteFile() + "/" + path));
    }
    System.out.println(file.getAbsoluteFile());
    file.delete();
  }

  /**
   * Runs on Async: empties the package map and resource cache, saves the empty map, then deletes
   * each files-directory child that holds a _manifest_.json, the same marker the size scans look
   * for. Other entries there are left in place.
   */
  @Override
  public void clearCache() {
    Async.submit(new Runnable() {
      @Override
      public void run() {
        getHybridConfigParams().clear();
        ResourceCache.clear();

        SharedPreferencesUtil.putMap(mContext, KEY_HYBRID_CONFIG, getHybridConfigParams());

        File tDirectory = Azeroth.get().getContext().getFilesDir();
        if (!tDirectory.exists()) {
          return;
        }
        for (String childDirName : tDirectory.list()) {
          String subDirName = childDirName;
          if (new File(tDirectory + File.separator + subDirName + File.separator + "_manifest_.json")
              .exists()) {
            deleteFile(new File(tDirectory, subDirName));
          }
        }
      }
    });
  }

  @Override
  public void registerConfigUpdateListener(ConfigUpdateListener updateListener) {
    // Set semantics: registering the same listener again keeps a single entry.
    mUpdateListenerSet.add(updateListener);
  }

  /**
   * Wraps the caller's callback: on either outcome a HybridRecorder record is written first, then
   * the caller's callback runs if given. Success also stores the downloaded size as the dir size,
   * so record size and dir size match and the next available() check returns true.
   */
  @Override
  public void downloadPackage(final String id, final String url, boolean unCompress, String checkSum,
                              String unzipPath,
                              final FileDownloadCallback callback) {
    YodaHttpRequest.download(
        id,
        url,
        unCompress,
        checkSum,
        new File(unzipPath),
        new FileDownloadCallback() {
          @Override
          public void onFailure(ResultType resultType, String msg) {
            super.onFailure(resultType, msg);
            YodaLogUtil.d(TAG, "onFailure : " + msg);
            final HybridLoadParams.HybridRecord record = new HybridLoadParams.HybridRecord();
            record.mResultType = resultType;
            record.mHyId = id;
            record.mUrl = TextUtils.emptyIfNull(url);
            record.mErrorMessage = TextUtils.emptyIfNull(msg);

            HybridRecorder.get().updateRecord(record);
            if (callback != null) {
              callback.onFailure(resultType, msg);
            }
          }

          @Override
          public void onFinish(long size) {
            super.onFinish(size);
            YodaLogUtil.d(TAG, "onFinish");
            final HybridLoadParams.HybridRecord record = new HybridLoadParams.HybridRecord();
            record.mResultType = ResultType.SUCCESS;
            record.mHyId = id;
            record.mSize = size;
            record.mUrl = TextUtils.emptyIfNull(url);

            // Update cache dir size, read when checking for package updates.
            HybridRecorder.get().updateDirSize(record.mHyId, size);
            HybridRecorder.get().updateRecord(record);
            if (callback != null) {
              callback.onFinish(size);
            }
          }
        }
    );
  }

  /**
   * Measures each files-directory subfolder holding _manifest_.json, keyed by folder name, e.g. a
   * (manifest, 120 bytes) and b (no manifest) give {a=120}; a missing files directory gives an
   * empty map.
   */
  @Override
  @Deprecated
  public Map<String, Long> getCacheDirSizeMap() {
    File tDirectory = Azeroth.get().getContext().getFilesDir();
    Map<String, Long> pathSizeMap = new HashMap<>();
    if (!tDirectory.exists()) {
      return pathSizeMap;
    }
    for (File file : tDirectory.listFiles()) {
      if (!file.isDirectory()) {
        continue;
      }
      if (!new File(file, "_manifest_.json").exists()) {
        continue;
      }
      pathSizeMap.put(file.getName(), FileUtil.getFileSize(file));
    }
    return pathSizeMap;
  }

  /**
   * Element of the biz list field; Gson writes it under the names bizId and version.
   */
  public class BizRequestBodyParams implements Serializable {
    public static final long serialVersionUID = 8456175766202882744L;

    @SerializedName("bizId")
    public String mBizId = StringUtil.EMPTY_STRING;

    @SerializedName("version")
    public int mVersion;
  }

  /**
   * Element of the package list field, written as hyId and version.
   */
  public class HybridRequestBodyParams implements Serializable {
    public static final long serialVersionUID = 8456175766202882744L;

    @SerializedName("hyId")
    public String mHyId = StringUtil.EMPTY_STRING;

    @SerializedName("version")
    public int mVersion;
  }
}
