/*
 * Manages a device identifier through a process-wide singleton. It loads a stored id or requests
 * one, waits for user consent where required, hands the id to a host callback, and then sends a
 * correction request whose body pairs a server-side record with an app-side record. initDid is the
 * entry point: with the privacy flag it creates a one-count latch that onUserAgree releases, and
 * repairOldUserId waits on that latch before building the correction. State is shared through
 * public string fields (did, didTag, currentDid, decision, serverTag) and through atomic flags
 * that keep fetch, check and correction requests from overlapping. Retries go through
 * tryReSendRequest and sendCorrectRequest, and release tears down the retry receiver, task and
 * alarm.
 */
package com.kuaishou.dfp.cloudid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.kuaishou.dfp.ResponseDidCallback;
import com.kuaishou.dfp.detect.ConsentManager;
import com.kuaishou.dfp.detect.DfpLiteManager;
import com.kuaishou.dfp.detect.DidPrefs;
import com.kuaishou.dfp.detect.IdStorage;
import com.kuaishou.dfp.cloudid.request.DfpLiteRequest;
import com.kuaishou.dfp.cloudid.request.IdCheckRequest;
import com.kuaishou.dfp.cloudid.request.IdCorrectRequest;
import com.kuaishou.dfp.cloudid.track.CloudIdTracker;
import com.kuaishou.dfp.cloudid.track.TrackEvent;
import com.kuaishou.dfp.cloudid.bridge.CloudIdBridge;
import com.kuaishou.dfp.receiver.RetryReceiver;
import com.kuaishou.dfp.util.RequestOptions;
import com.kuaishou.dfp.util.DateUtils2;
import com.kuaishou.dfp.util.Logger2;
import com.kuaishou.dfp.util.CommonUtils2;
import com.kuaishou.dfp.util.RetryTask;
import com.kuaishou.dfp.util.report.ReportManager;
import com.kuaishou.dfp.util.task.TaskExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class DidManager {
  /**
   * Tag values compared against the tag strings returned by fetches and storage; TAG_RESET ("7")
   * and TAG_KEEP ("3") change control flow below.
   */
  public static final String TAG_FETCH     = "1";

  public static final String TAG_REPAIR    = "2";
  public static final String TAG_KEEP      = "3";
  public static final String TAG_CLEAN     = "4";
  public static final String TAG_SYNC      = "5";
  public static final String TAG_LEGACY    = "6";
  public static final String TAG_RESET     = "7";
  public static final String TAG_PENDING   = "8";
  public static final String TAG_EMPTY     = "";
  public static final String TAG_10        = "10";
  public static final String TAG_11        = "11";
  public static final String TAG_12        = "12";
  public static final String TAG_13        = "13";
  public static final String TAG_14        = "14";
  public static final String TAG_15        = "15";

  /**
   * Tag values compared with DfpLiteManager's tag, e.g. "-2" in fetchDid decides whether the old
   * id replaces an empty one.
   */
  public static final String CODE_MINUS_ONE    = "-1";
  public static final String CODE_MINUS_TWO    = "-2";
  /**
   * Volatile so the double-checked locking in getInstance publishes a fully built instance to
   * other threads.
   */
  public static volatile DidManager    instance;
  public  Context          context;
  public  IdStorage        idStorage;

  // Whether this device was detected as a cloned phone
  public Boolean isClonePhone = false;

  /**
   * These flags guard single runs: correctRunning and checkRunning drop concurrent calls, and
   * correctSaved makes every later sendCorrectRequest return early.
   */
  public AtomicBoolean correctRunning = new AtomicBoolean(false);
  public AtomicBoolean checkRunning   = new AtomicBoolean(false);
  public AtomicBoolean correctSaved   = new AtomicBoolean(false);

  /**
   * Null when initDid ran without the privacy flag; otherwise a one-count latch that
   * repairOldUserId awaits and onUserAgree counts down.
   */
  public CountDownLatch       initLatch;
  /**
   * Set on every fetchDid call; it decides whether repairOldUserId puts the server id into the
   * correction body.
   */
  public AtomicBoolean fetchRequested = new AtomicBoolean(false);
  public AtomicBoolean agreeHandled   = new AtomicBoolean(false);
  /**
   * Set only after a correction request has been handed off; tryReSendRequest resends a correction
   * only once this is true.
   */
  public AtomicBoolean correctSent    = new AtomicBoolean(false);

  public ResponseDidCallback          didCallback;
  /**
   * Flipped by the first successful invokeDidCallback; later calls through that method return
   * false without reaching the host.
   */
  public AtomicBoolean callbackInvoked = new AtomicBoolean(false);
  public AtomicBoolean dfpLiteRunning  = new AtomicBoolean(false);

  public AtomicBoolean userAgreed  = new AtomicBoolean(false);
  public String                notifiedOdid = "";

  public ReentrantLock lock = new ReentrantLock();

  public RetryReceiver receiver;

  public String did = "";
  public String didTag = "";
  public String currentDid = "";
  public String decision = "";
  public String serverTag = "";

  /**
   * JSON array string with the server record first and the app record second; also persisted
   * through idStorage.
   */
  public String correctBody = "";

  public String errorMessage = "";
  /**
   * Written by setErrorCode; repairOldUserId maps -2, -1 and -33 to a decision, and 0 means the
   * request may not have finished.
   */
  public int    errorCode    = 0;

  public DidManager(Context context) {
    this.context = context;
    this.idStorage = new IdStorage(context);
  }

  public RetryTask retryTask;
  public RequestOptions        requestOptions;

  /**
   * The context from the first call is kept; contexts passed to later calls are ignored.
   */
  public static DidManager getInstance(Context context) {
    if (instance == null) {
      synchronized (DidManager.class) {
        if (instance == null) {
          instance = new DidManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * Builds and sends the correction request once the id is known. If a consent latch exists and
   * consent is still pending, it blocks until onUserAgree and then takes the lock. With no latch
   * it is treated as an old user, so the host callback is skipped and only the correction is sent.
   */
  public void repairOldUserId() {
    boolean isLockByUser = false;
    boolean fetch = false;
    boolean oldUserOnly = false;

    String fetchDid;
    String fetchTag;

    try {
      // get the did and tag from fetch:
      fetchDid = DfpLiteManager.getInstance().getDid();
      fetchTag = DfpLiteManager.getInstance().getDidTag();

      if (initLatch != null) {
        if (!userAgreed.get()) {
          // await has no timeout, so this thread waits until onUserAgree counts the latch down.
          initLatch.await();
          lock.lock();
          isLockByUser = true;
        } else {
          // user already agreed before our init:
          Logger2.debug("user agreed before our init???");
          if (TextUtils.isEmpty(decision)) {
            decision = "";
          }
          fetch = true;
        }
      } else {
        // With the "0" fetch tag, this calls the host directly rather than through
        // invokeDidCallback, so callbackInvoked is neither checked nor set. The tag argument is
        // TAG_LEGACY parsed to 6.
        if (SCOPE_ZERO.equals(fetchTag)) {
          Logger2.info("");
          didCallback.onGetDid(fetchDid, Integer.parseInt(TAG_LEGACY), "14");
          CloudIdBridge.getInstance().notifyChange("new_did");
          fetchTag = DfpLiteManager.getInstance().getDidTag();
        }
        this.did = fetchDid;
        this.didTag = fetchTag;

        Logger2.debug("old user only need repair!");
        decision = "";
        oldUserOnly = true;
      }

      JSONObject cloudId = new JSONObject();
      JSONObject currentId = new JSONObject();

      // Both records are filled only when a host callback exists; otherwise the body holds two
      // empty objects.
      if (didCallback != null) {
        currentId.put("source", "app");
        currentId.put("did", fetchDid);
        currentId.put("didTag", fetchTag);

        // A server id exists, or the tag is "7". With "7" the id is replaced by DfpLiteManager's
        // old id before it becomes currentDid.
        if (!TextUtils.isEmpty(did) || TAG_RESET.equals(didTag)) {
          serverTag = didTag;
          if (TAG_RESET.equals(serverTag)) {
            this.did = DfpLiteManager.getInstance().getOldDid();
            Logger2.debug("fetch got 7 now set olddid " + did);
          }

          this.currentDid = did;
          cloudId.put("source", "server");
          // The server record carries the real id only if fetchDid has been called; otherwise its
          // id and tag are blank.
          if (fetchRequested.get()) {
            decision = "";
            cloudId.put("did", this.currentDid);
            cloudId.put("didTag", serverTag);
          } else {
            cloudId.put("did", "");
            cloudId.put("didTag", "");
          }

          // for debug:
          Logger2.debug("waitUserAgreeNotify hgid:" + currentDid + " decision:" + decision + " tag:" + serverTag);
        } else {
          // No server id, so the app's fetched id is reported instead and the decision is derived
          // from errorCode. Only -33 puts errorMessage into the decision.
          Logger2.info("Host need to told odid here!!! errorCode = " + errorCode);

          currentDid = fetchDid;
          if (CODE_MINUS_ONE.equals(fetchTag)) {
            Logger2.warn("Please check !!! should not be rdid here!!!!");
          }

          serverTag = "";
          if (errorCode != 0) {
            Logger2.debug("id request got error ! " + errorMessage);
            if (-2 == errorCode) {
              if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("Net Connection need reset")) {
                decision = "";
              } else {
                decision = "";
              }
            } else if (-1 == errorCode) {
              decision = "";
            } else if (-33 == errorCode) {
              decision = "" + errorMessage;
            }
          } else {
            Logger2.info("id request may not complete");
            decision = "";
          }

          Logger2.debug("return odid: " + currentDid + " decision: " + decision + " tag: " + serverTag);

          cloudId.put("source", "server");
          cloudId.put("did", "");
          cloudId.put("didTag", "");
        }
      }

      // Old-user runs skip the host callback. OdidNotifyTask is queued only when this call
      // actually delivered the id and the tag is not "3".
      if (!oldUserOnly) {
        if (invokeDidCallback(currentDid, serverTag, decision)) {
          CloudIdTracker.getInstance(context).logRepairEvent(TrackEvent.DID_CALLBACK, 0, null);
          if (!TAG_KEEP.equals(serverTag)) {
            TaskExecutor.getInstance().execute(new OdidNotifyTask(this));
          }
        }
      }
      Logger2.debug("start correct id request!");
      JSONArray userArray = new JSONArray();
      userArray.put(cloudId);
      userArray.put(currentId);
      correctBody = userArray.toString();
      // The decision and body are persisted before sending so that later retries can rebuild the
      // same request.
      idStorage.setDecision(decision);
      idStorage.setCorrectBody(correctBody);
      CloudIdTracker.getInstance(context).logRepairEvent(TrackEvent.CORRECT_REQUEST, 0, null);
      // retryDfpLite is true unless consent was already given before the latch path, and source 1
      // exempts this send from the daily retry cap.
      sendCorrectRequest(currentDid, decision, !fetch, false, null, 1, false);
    } catch (Throwable e) {
      if (didCallback != null) {
        didCallback.onError(-2, Logger2.getStackTraceString(e));
      }
      Logger2.error(e);
    } finally {
      // Only the waiting branch takes the lock, so the other paths must not unlock here.
      if (isLockByUser && lock.isLocked()) {
        lock.unlock();
        Logger2.debug("unlock by waitUserAgreeNotify!");
      }
    }
  }

  public boolean isUserAgreed() {
    return userAgreed.get();
  }

  /**
   * Static accessors that read or write a given instance's fields; each setter returns the value
   * it stored.
   */
  public static RetryReceiver setReceiver(DidManager t, RetryReceiver receiver) {
    t.receiver = receiver;
    return receiver;
  }

  public static RetryReceiver getReceiver(DidManager t) {
    return t.receiver;
  }

  public static Context getContext(DidManager t) {
    return t.context;
  }

  public static RetryTask getRetryTask(DidManager t) {
    return t.retryTask;
  }

  public static RetryTask setRetryTask(DidManager t, RetryTask retryTask) {
    t.retryTask = retryTask;
    return retryTask;
  }

  public String getCorrectBody() {
    return correctBody;
  }

  /**
   * Forwards only when a callback is set and the content is non-empty; otherwise the call does
   * nothing.
   */
  public void reportError(String didPre, String content) {
    if (didCallback != null && !TextUtils.isEmpty(content)) {
      didCallback.report(didPre, content);
    }
  }

  // All needed operations after init
  public void onUserAgree() {
    try {
      // agreeHandled makes the body run once. The latch is counted down before userAgreed is set,
      // so a released waiter may still read userAgreed as false.
      if (agreeHandled.compareAndSet(false, true)) {
        if (initLatch != null) {
          initLatch.countDown();
        }
        CloudIdTracker.agreeTime = System.currentTimeMillis();
        userAgreed.set(true);
        ConsentManager.getInstance().onUserAgree();

        CloudIdBridge.getInstance().notifyChange("new_did");
      }
    } catch (Throwable e) {
      Logger2.error(e);
    }
  }

  /**
   * Static guard shared by all instances; scheduleLocalCheck queues RetryRunnable only while it is
   * false, and release clears it.
   */
  public static boolean retryScheduled   = false;

  private void scheduleLocalCheck() {
    if (retryScheduled) {
      return;
    }
    retryScheduled = true;
    TaskExecutor.getInstance().execute(new RetryRunnable(this));
  }

  /**
   * Clears the retry guard so later calls can schedule again. Nulling the receiver after
   * unregistering it makes a second release skip the unregister.
   */
  public synchronized void release() {
    retryScheduled = false;
    try {
      Logger2.info("release did-retry methods");
      if (context != null && receiver != null) {
        context.unregisterReceiver(receiver);
        receiver = null;
      }
      if (retryTask != null) {
        retryTask.stop();
      }
      DateUtils2.resetAlarm(context, 0, true);
    } catch (Throwable e) {
      Logger2.error(e);
    }
  }

      /**
       * Clears the saved-correction status in memory and storage, which lifts the correctSaved
       * gate. It then schedules a retry and sends a source-9 correction, which sendCorrectRequest
       * logs as a recheck and counts toward the daily cap.
       */
      public void resetRepairStatus() {
        Logger2.debug("resetRepairStatusByCheck");

        correctSaved.set(false);
        // reset did check values
        idStorage.setCorrectSaved(false);
        idStorage.setCorrectBody("");

        // add retry
        scheduleLocalCheck();
        sendCorrectRequest(did, "", false, false, null, 9, false);
      }

  public static String getCurrentDid(DidManager t) {
    return t.currentDid;
  }

  /**
   * SCOPE_ZERO is the fetch tag that repairOldUserId checks; the others are only declared here.
   */
  public static final String SCOPE_ZERO = "0";
  public static final String SCOPE_THREE = "3";
  public static final String SCOPE_FOUR = "4";
  public static final String SCOPE_TWO = "2";
  public static final String SCOPE_SIX = "6";
  public static final String SCOPE_SEVEN = "7";

  public static String getDidTag(DidManager t) {
    return t.didTag;
  }

  static public String getDid(DidManager t) {
    return t.did;
  }

  static public String getServerTag(DidManager t) {
    return t.serverTag;
  }

  /**
   * Updates the in-memory id and tag before persisting them with device info. The boolean result
   * decides whether tryReSendRequest releases the retry machinery.
   */
  public synchronized boolean saveDid(String did, String tag) {
    this.did = did;
    this.didTag = tag;
    DidPrefs sdDidPreference = DidPrefs.getInstance(context);
    String deviceInfo = CommonUtils2.getDeviceInfo(context);
    Logger2.debug("saveDid");
    return sdDidPreference.saveDid(did, tag, deviceInfo);
  }

  /**
   * Entry point for retries, with cases checked in order: refetch while consent is pending, resend
   * a correction after consent, or, once the correction is saved, write the id to storage and
   * release on success.
   */
  public synchronized void tryReSendRequest(int type) {
    try {
      Logger2.debug("tryReSendRequest " + type);
      // Refetch only when a latch exists, no id is known, nothing has been delivered, consent is
      // not given, and fetchDid has not run.
      if ((initLatch != null) && TextUtils.isEmpty(did) && !callbackInvoked.get() && !userAgreed.get()
          && !fetchRequested.get()) {
        Logger2.debug(" did now fetch id retry " + type);
        dispatchDfpLiteRequest(true, false, type, false);
      } else if (userAgreed.get() && !idStorage.isCorrectSaved() && correctSent.get()) {
        Logger2.info(" did now try to send correct request from " + type);
        sendCorrectRequest(currentDid, decision, true, false, null, type, false);

      } else if (idStorage.isCorrectSaved()) {
        // check the did in sdcard now
        Logger2.debug("check did in sdcard!!");
        if (saveDid(did, didTag)) {
          Logger2.debug("check did in sdcard!! ok!");
          release();
        }
      }
    } catch (Throwable e) {
      Logger2.error(e);
    }
  }

  /**
   * Returns true only for the call that flips callbackInvoked from false to true. An empty did or
   * a missing callback returns false and leaves the flag unset. The tag is parsed to int, so "7"
   * gives 7 and an empty tag gives 0.
   */
  public boolean invokeDidCallback(String did, String tag, String decision) {
    boolean result = false;
    try {
      if (didCallback != null && !TextUtils.isEmpty(did)) {
        result = callbackInvoked.compareAndSet(false, true);
        if (result) {
          Logger2.info("invoke hdid Call back");
          // An exception from the host or from a non-numeric tag is only logged; the flag is
          // already set and the result stays true.
          try {
            didCallback.onGetDid(did, TextUtils.isEmpty(tag) ? 0 : Integer.parseInt(tag), decision);
            CloudIdBridge.getInstance().notifyChange("new_did");
          } catch (Throwable e) {
            Logger2.error(e);
          }
        } else {
          Logger2.info("did callback give up");
        }
      }
    } catch (Throwable e) {
      Logger2.error(e);
    }

    return result;
  }

  public void setErrorCode(int errorCode, String content) {
    this.errorCode = errorCode;
    Logger2.debug("set code!!" + this.errorCode);
    this.errorMessage = content;
  }

  /**
   * Switches to the id the host was told about. It stores "9" as the persisted decision while the
   * in-memory decision is empty, and saves the id only if this call delivered it. It then sends a
   * correction whose body puts the server record first and the app record second, the same order
   * as repairOldUserId.
   */
  private void handleCloneNotify(String notifiedHdid) {
    try {
      notifiedOdid = notifiedHdid;
      Logger2.debug("clone status.notify odid by host! need repair id");
      currentDid = notifiedOdid;

      serverTag = "";
      decision = "";
      idStorage.setDecision("9");
      // if the host was told the odid, save it to sdcard
      if (invokeDidCallback(currentDid, serverTag, decision)) {
        saveDid(currentDid, serverTag);
      }

      // 1: server odid/error, 2: old tag/did
      JSONObject userId = new JSONObject();
      JSONObject cloudId = new JSONObject();

      userId.put("source", "server");
      userId.put("did", "");
      userId.put("didTag", "");
      cloudId.put("source", "app");
      cloudId.put("did", DfpLiteManager.getInstance().getDid());
      cloudId.put("didTag", DfpLiteManager.getInstance().getDidTag());

      JSONArray userArray = new JSONArray();
      userArray.put(userId);
      userArray.put(cloudId);
      correctBody = userArray.toString();
      idStorage.setCorrectBody(correctBody);
      CloudIdTracker.getInstance(context).logRepairEvent(TrackEvent.CORRECT_REQUEST, 0, null);
      sendCorrectRequest(currentDid, decision, false, false, null, 1, false);
    } catch (Throwable e) {
      Logger2.error(e);
    }
  }

  /**
   * Marks the correction as saved in memory and storage, with a timestamp, so every later
   * sendCorrectRequest returns early. For a confirmed clone with a notified id, it saves
   * currentDid with tag "3". The callback here has no effect if callbackInvoked is already set.
   */
  public synchronized void onCloneConfirmed(boolean isClone) {
    correctSaved.set(true);
    idStorage.setCorrectSaved(true);
    idStorage.setCorrectSavedTime(System.currentTimeMillis());

    if (!TextUtils.isEmpty(notifiedOdid) && isClonePhone && isClone) {
      Logger2.debug("Cloned,server told us use odid");
      invokeDidCallback(currentDid, "", decision);
      saveDid(currentDid, TAG_KEEP);
    }
  }

  public static int sequence = 0;

  /**
   * Initialises id handling under the lock. isPrivacy defers consent to a latch; clone devices
   * wipe stored ids; otherwise a stored id is loaded and delivered. The method then fetches,
   * corrects or repairs as needed and schedules retries. fetch means no local id was found, and
   * fetchInfo means a local id exists whose correction was never saved.
   */
  public void initDid(boolean isPrivacy, boolean using6, ResponseDidCallback callback, RequestOptions requestOptions) {
    boolean fetch = false;

    boolean fetchInfo = false;
    boolean isLockByUser = false;

    try {

      // The lock is held for the whole method, so a concurrent fetchDid fails tryLock and returns
      // without acting.
      lock.lock();
      isLockByUser = true;
      this.didCallback = callback;

      if (isPrivacy) {
        initLatch = new CountDownLatch(1);

        TaskExecutor.getInstance().execute(new LocalCheckTask(this));

      } else {
        Logger2.debug("User has Agreed!");
        userAgreed.set(true);
        ConsentManager.getInstance().onUserAgree();
      }

      isClonePhone = CommonUtils2.isClonePhone(context);
      if (isClonePhone) {
        Logger2.info("found clone phone here! clean old data");
        // clean the old did stuff
        DidPrefs.getInstance(context).clear();
        idStorage.setFetchDid("");
        idStorage.setFetchDidTag("");
        idStorage.setCorrectSaved(false);
        // set new clear status
        idStorage.setDecision("");
        idStorage.setCorrectBody("");
        if (!isPrivacy) {
          Logger2.debug("clone only need to repair id!");
          handleCloneNotify(DfpLiteManager.getInstance().getOldDid());
        }
      } else {
        // check the did stored via privacy first
        boolean viaPrivacy = false;
        // The privacy store is read first and the sdcard copy is the fallback; viaPrivacy records
        // which one supplied the id.
        Pair<String, String> identify = DidPrefs.getInstance(context).getPrivacyDid();
        if (identify == null || TextUtils.isEmpty(identify.first)) {
          identify = DidPrefs.getInstance(context).getSdcardDid(context);
        } else {
          Logger2.debug("get did from privace :" + identify.first + " " + identify.second);
          viaPrivacy = true;
        }

        if (identify == null || TextUtils.isEmpty(identify.first)) {
          Logger2.info("no did in local! need fetch!!!");
          fetch = true;
        } else {
          did = identify.first;
          didTag = identify.second;
          Logger2.debug("local get saved did:" + did + " tag:" + didTag);
          // A "7" tag is replaced by the old id and delivered only when consent is given or not
          // restricted; otherwise nothing is delivered here.
          if (TAG_RESET.equals(didTag)) {
            if (isUserAgreed() || !ConsentManager.getInstance().isRestricted()) {
              did = DfpLiteManager.getInstance().getOldDid();
              Logger2.debug("return did by local here:" + did);
              invokeDidCallback(did, didTag, "");
            }
          } else {
            Logger2.debug("return did by local here:" + did);
            invokeDidCallback(did, didTag, "");
          }

          if (!isPrivacy) {
            // When the correction is already saved, only a periodic check runs. A retry is
            // scheduled if the sdcard copy is missing or differs from the privacy-store id. The
            // return skips everything below, including storing requestOptions.
            if (idStorage.isCorrectSaved()) {
              Logger2.debug("local has did and repaired ! try repair check here!");
              checkIdCorrect(1);

              Logger2.debug("local has did and repaired !");
              if (viaPrivacy) {
                Logger2.debug("local has did and repaired ! to check sd");
                Pair<String, String> sdId = DidPrefs.getInstance(context).getSdcardDid(context);
                if (sdId == null || !did.equals(sdId.first)) {
                  Logger2.debug("local has did and repaired ! add retry for sd");
                  scheduleLocalCheck();
                }
              }
              return;
            } else {
              Logger2.debug("local need to repair id!");
              decision = "";
              fetchInfo = true;
              // old memory stored did but not repaired
            }
          }
        }
      }

      this.requestOptions = requestOptions;

      if (isPrivacy) {

        // Fetches if either the id or the tag is empty; otherwise the local id is kept and the
        // real request waits for consent.
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(didTag)) {
          Logger2.debug("Fetch Id!!");
          CloudIdTracker.getInstance(context).logEvent(TrackEvent.FETCH_ID, 0, null);
          dispatchDfpLiteRequest(true, using6, 1, false);
        } else {
          Logger2.debug("need privacy but retrieve id： " + did);
          decision =  "";
        }

      } else {

        // fetchInfo resends a correction for the stored id. fetch hands off to repairOldUserId,
        // which runs with this lock already held, and the lock is reentrant.
        if (fetchInfo) {
          Logger2.debug("local stored did but never repair!!");
          CloudIdTracker.getInstance(context).logRepairEvent(TrackEvent.CORRECT_REQUEST, 0, null);
          sendCorrectRequest(did, decision, false, false, null, 1, false);
        } else if (fetch) {
          Logger2.debug("olduser local stored did is empty,only correct id ??");
          repairOldUserId();
        }
      }

      // Retries are scheduled for any path that may need repeating, unless a correction is already
      // saved.
      if ((isPrivacy || fetch || isClonePhone || fetchInfo) && !idStorage.isCorrectSaved()) {
        scheduleLocalCheck();
      }
    } catch (Throwable throwable) {
      // A TimeoutException whose message contains "mini" marks the callback and correction as done
      // so later calls give up, releases retries and reports -7. A TimeoutException without that
      // text is dropped silently, and any other error is reported as -2.
      if (throwable instanceof TimeoutException) {
        if (throwable.getMessage().contains("mini")) {
          Logger2.info("over time do nothing");
          callbackInvoked.set(true);
          correctSaved.set(true);
          release();
          if (didCallback != null) {
            didCallback.onError(-7, "overtime for isCompliance = true");
          }
        }
      } else {
        String res = CommonUtils2.getStackTrace(throwable);
        if (didCallback != null) {
          didCallback.onError(-2, res);
        }
      }
    } finally {
      if (isLockByUser && lock.isLocked()) {
        lock.unlock();
      }
    }
  }

  /**
   * Records an id delivered by the fetch path. fetchRequested and the clone reset are set before
   * tryLock, so they take effect even when the call returns early because initDid holds the lock.
   */
  public void fetchDid(String did, String tag) {
    boolean isLockByUser = false;

    try {
      Logger2.debug("setFetchDid start!");
      isClonePhone = false;
      fetchRequested.set(true);

      if (!lock.tryLock()) {
        Logger2.debug("setFetchDid lock failed ,return!");
        return;
      }
      isLockByUser = true;

      if (userAgreed.get()) {
        Logger2.debug("FetchDid user already agreed.abort!");
        return;
      }

      if (correctSaved.get()) {
        Logger2.debug("Id correct has saved.abort!");
        return;
      }

      // An empty id is replaced only when the tag is "7", consent is not restricted and
      // DfpLiteManager's tag is "-2". The tag itself is kept only in the "7" case.
      if (TextUtils.isEmpty(did)) {

        if (TAG_RESET.equals(tag)) {

          if (!ConsentManager.getInstance().isRestricted()
              && CODE_MINUS_TWO.equals(DfpLiteManager.getInstance().getDidTag())) {
            this.did = DfpLiteManager.getInstance().getOldDid();
            Logger2.debug("fetch got 7 and -2 here: " + this.did);
          }
          didTag = tag;
        }

      } else {

        this.did = did;
        didTag = tag;
      }

      if (!TextUtils.isEmpty(this.did)) {
        // The fetched values are persisted and FetchDidTask queued only on the first successful
        // delivery.
        if (invokeDidCallback(this.did, didTag, "")) {
          idStorage.setFetchDid(this.did);
          idStorage.setFetchDidTag(didTag);
          CloudIdTracker.getInstance(context).logEvent(TrackEvent.DID_CALLBACK, 0, null);
          Logger2.debug("callback by fetch：" + this.did + " " + didTag);
          TaskExecutor.getInstance().execute(new FetchDidTask(this));
        }
      }
    } catch (Throwable throwable) {
      Logger2.error(throwable);
    } finally {
      if (isLockByUser && lock.isLocked()) {
        lock.unlock();
      }
    }
  }

  /**
   * Concurrent calls are dropped rather than queued, and the running flag covers only the
   * requestDfpLite call. Source 1 stamps requestTime on the stored requestOptions; any other
   * source opens a tracker round and logs a retry.
   */
  public void dispatchDfpLiteRequest(boolean isPrivacy, boolean is6, int source, boolean readCache) {
    if (dfpLiteRunning.compareAndSet(false, true)) {
      try {
        if (source == 1) {
          requestOptions.requestTime = System.currentTimeMillis();
        } else {
          CloudIdTracker.getInstance(context).startFetchRound();
          CloudIdTracker.getInstance(context).logEvent(TrackEvent.FETCH_RETRY, 0, null);
        }

        DfpLiteRequest object =
            new DfpLiteRequest(context, didCallback, isPrivacy, requestOptions, source);

        DfpLiteManager.getInstance().requestDfpLite(context, object, is6, isPrivacy, requestOptions, source, readCache);

      } finally {
        Logger2.info("handleRealDfpLite over");
        dfpLiteRunning.set(false);
        CloudIdTracker.getInstance(context).finishRound(true);
      }
    } else {
      Logger2.info("get dfpLite give up");
    }
  }

  /**
   * Runs an id check at most once per configured interval and always re-arms the alarm. Hours are
   * converted to milliseconds, so 24 becomes 86,400,000. If the last check was 20 hours ago, the
   * alarm is set for the remaining 4 hours, 14,400,000 ms.
   */
  public void checkIdCorrect(int source) {
    if (!idStorage.isCheckEnabled()) {
      Logger2.info("handleIdCorrectCheck is offline!!");
      return;
    }

    if (checkRunning.compareAndSet(false, true)) {
      try {
        long lastRequest = idStorage.getLastCheckTime();
        long interval = idStorage.getCheckIntervalHours() * 60 * 60 * 1000;
        long cost = System.currentTimeMillis() - lastRequest;
        if (cost > interval) {
          IdCheckRequest idCheckRequest = new IdCheckRequest(context, source, idStorage);

          DfpLiteManager.getInstance().requestIdCheck(context, idCheckRequest, idStorage);
          DateUtils2.scheduleAlarm(context, "", 30018, interval);

        } else {
          DateUtils2.scheduleAlarm(context, "", 30018, interval - (System.currentTimeMillis() - lastRequest));
          Logger2.info("handleIdCorrectCheck is in cooling-off period " + lastRequest);
        }
      } catch (Throwable e) {
        Logger2.error(e);
      } finally {
        Logger2.info("handleIdCorrectCheck over");
        checkRunning.set(false);
      }
    } else {
      Logger2.info("handleIdCorrectCheck is running.give up");
    }
  }

  /**
   * Gated in order by a saved correction, a stored delay window and the running flag. Sources
   * other than 1 count toward a daily cap of ten. The requestOptions parameter shadows the field
   * and is what gets passed on.
   */
  public void sendCorrectRequest(String did, String tag, boolean retryDfpLite, boolean skipGetting,
      RequestOptions requestOptions, int source, boolean readCache) {

    if (correctSaved.get()) {
      Logger2.debug("correct id request successed. abondan!");
      return;
    }

    if (System.currentTimeMillis() < idStorage.getCorrectDelayUntil()) {
      Logger2.debug("correct id request should be delay. abondan!");
      return;
    }

    if (correctRunning.compareAndSet(false, true)) {
      int limit = 0;
      boolean retryFlag = false;

      try {
        // Daily cap. On the same day with count 10, release runs, no request is sent and the count
        // becomes 11. On a new day the count is reset to 0, the request goes out and the count
        // becomes 1.
        if (source != 1) {
          limit = idStorage.getCorrectCount();
          String day = idStorage.getCorrectDay();
          String now = DateUtils2.today();
          if (now.equals(day)) {
            if (limit >= 10) {
              Logger2.info("id repair old day limited");
              release();
            } else {
              retryFlag = true;
            }
          } else {
            Logger2.info("id repair new day can retry");
            retryFlag = true;
            // a new day starts a new retry count
            idStorage.setCorrectDay(now);
            idStorage.setCorrectCount(0);
            limit = 0;
          }
        }

        if (retryFlag || source == 1) {

          if (retryFlag) {
            CloudIdTracker.getInstance(context).startRepairRound();
            if (source == 9) {
              CloudIdTracker.getInstance(context).logRepairEvent(TrackEvent.CORRECT_RECHECK, 0, null);
            } else {
              CloudIdTracker.getInstance(context).logRepairEvent(TrackEvent.CORRECT_RETRY, 0, null);
            }
          }

          IdCorrectRequest correctRequest = new IdCorrectRequest(context, didCallback, retryDfpLite, requestOptions, source);
          // With an empty id, the fields currentDid and decision are used in place of both the did
          // and tag arguments.
          if (!TextUtils.isEmpty(did)) {
            DfpLiteManager.getInstance().requestIdCorrect(context, correctRequest, did, tag, requestOptions, readCache, retryDfpLite, source);
          } else {
            DfpLiteManager.getInstance().requestIdCorrect(context, correctRequest, currentDid, decision, requestOptions, readCache, retryDfpLite, source);
          }

          correctSent.set(true);
        }

        // Every non-1 call that passes the gates increments the count, including calls stopped by
        // the cap.
        if (source != 1) {
          idStorage.setCorrectCount(limit + 1);
        }

      } finally {
        Logger2.info("handleIdCorrect over");
        correctRunning.set(false);

        // The tracker round is closed and reports flushed only when a request was attempted.
        if (retryFlag || source == 1) {
          CloudIdTracker.getInstance(context).finishRound(false);
          ReportManager.getInstance(context).flush();
        }
      }
    } else {
      Logger2.info("handleIdCorrect give up");
    }
  }
}
