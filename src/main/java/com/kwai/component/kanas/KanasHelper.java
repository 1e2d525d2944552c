/*
 * Starts the Kanas logging SDK once and forwards app log records to it. init either takes the
 * caller's ready KanasConfig or builds a default one from the other IKanasInitParams values. It
 * then registers a KanasKwaiLogger with Azeroth, so that library's events also reach Kanas.
 * reportData picks a send method by the record's LogType. Element, page and task events share one
 * lazily built CommonParams, while launch and custom records are sent without it.
 */
package com.kwai.component.kanas;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.CommonParams;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.Supplier;
import com.kwai.kanas.interfaces.Task;
import com.kwai.middleware.azeroth.Azeroth;

import java.util.Arrays;

public class KanasHelper {
  public static final String TAG = "AzerothHelper";
  public static CommonParams mCommon;
  public static boolean isAzerothInit = false;

  public static CommonParams getParams() {
    // Built on the first call and reused afterwards, so every element, page and task event carries
    // the same sdk name, sub business and realtime flag.
    if (mCommon == null) {
      mCommon = CommonParams.builder()
          .sdkName("ZT_GAME")
          .subBiz("ZT_GAME")
          .realtime(true)
          .build();
    }
    return mCommon;
  }

  public static void init(final Application application, final IKanasInitParams params) {
    // A null params returns before the guard flag is set, so a later call with real params can
    // still initialise.
    if (params == null) {
      Log.d(TAG, "KanasHelper.init() KanasConfig is null !!");
      return;
    }
    //防止初始化多次
    if (isAzerothInit) {
      return;
    }
    // Set before configuration and startup, so every later call returns at the check above,
    // whatever params it brings.
    isAzerothInit = true;
    KanasConfig kanasConfig = params.getConfig();
    // A caller's config is used as is; only a null one triggers this default. The default reads
    // the device id through a supplier, so the value is fetched whenever Kanas asks for it rather
    // than once here.
    if (kanasConfig == null) {
      kanasConfig = KanasConfig.builder(application)
          .enableQrDebugLogger(params.enableQrDebugLogger())
          .showPageInfoView(false)
          .encryptLog(false)
          .deviceId(new Supplier<String>() {
            @Override
            public String get() {
              return params.getDeviceId();
            }
          })
          .autoLaunchEvent(false)
          .platform(1)
          .hosts(Arrays.asList("log-primary.example", "log-backup.example"))
          .agent(params.getKanasAgent())
          .logReportIntervalMs(10000)
          .autoDeviceStatEvent(false)
          .autoAppListStatEvent(false)
          .autoWifiStatEvent(false)
          .isAgreePrivacy(params.isAgreePrivacy())
          .build();
    }
    Kanas.get().startWithConfig(application, kanasConfig);
    Azeroth.get().setLogger(new KanasKwaiLogger());
  }

  public static void reportData(LogData data) {
    LogType kanasType = data.getKanasType();
    // A type that matches none of these branches, including null, is dropped without any log.
    if (kanasType == LogType.Element) {
      sendElement(data);
    } else if (kanasType == LogType.TASK) {
      sendTask(data);
    } else if (kanasType == LogType.PAGE) {
      sendPage(data);
    } else if (kanasType == LogType.LAUNCH) {
      sendLaunch(data);
    } else if (kanasType == LogType.CUSTOM) {
      sendCustom(data);
    }
  }

  public static void sendCustom(final LogData data) {
    Bundle bundle = data.getParams();
    // Each bundle entry becomes its own custom stat event keyed by the entry name. String.valueOf
    // turns the value to text, so a null value is sent as the text "null". An empty or absent
    // bundle sends nothing.
    if (bundle != null && bundle.size() > 0) {
      for (String key : bundle.keySet()) {
        Kanas.get().addCustomStatEvent(key, String.valueOf(bundle.get(key)));
      }
    }
  }

  public static void sendElement(final LogData data) {
    Element.Builder elementBuilder = Element.builder()
        .commonParams(getParams())
        .action(data.getAction())
        .details(data.getDetails())
        .realtime(data.isRealTime())
        .params(data.getParams());
    Kanas.get().addElementShowEvent(elementBuilder.build());
  }

  public static void sendLaunch(final LogData data) {
    ClientStat.LaunchEvent launchEvent = new ClientStat.LaunchEvent();
    // Launch records fill the protobuf event directly and carry no common params.
    launchEvent.detail = data.getDetails();
    launchEvent.mode = data.getMode();
    launchEvent.source = data.getSource();
    Kanas.get().addAppLaunchEvent(launchEvent);
  }

  public static void sendPage(final LogData data) {
    Page.Builder pageBuilder = Page.builder()
        .commonParams(getParams())
        .actionType(data.getActionType())
        .name(data.getName())
        .status(data.getStatus())
        .createDuration(data.getCreateTime())
        .params(data.getParams())
        .details(data.getDetails());
    // A page record is reported by making it the current page rather than by adding an event.
    Kanas.get().setCurrentPage(pageBuilder.build());
  }

  public static void sendTask(final LogData data) {
    Task.Builder taskBuilder = Task.builder()
        .commonParams(getParams())
        .action(data.getAction())
        .details(data.getDetails())
        .realtime(data.isRealTime())
        .params(data.getParams())
        .operationType(data.getOperationType())
        .sessionId(data.getSessionId())
        .status(data.getStatus())
        .type(data.getType());
    Kanas.get().addTaskEvent(taskBuilder.build());
  }

}
