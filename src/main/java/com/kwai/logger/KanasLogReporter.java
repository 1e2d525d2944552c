/*
 * Starts the Kanas logging client from settings in a kanas.properties asset, then sends each
 * LogData to one Kanas call chosen by its type. init must run first, and only in the main process;
 * other processes return before Kanas is started. Element, task, page, launch and custom types are
 * handled, and any other type is silently ignored. The builder-based events share one CommonParams
 * that is built on first use with sdk name and sub business "ZT_GAME" and realtime on.
 */
package com.kwai.logger;

import android.app.Application;
import android.os.Bundle;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.utils.AllInSdkUtil;
import com.kwai.common.utils.DataUtil;
import com.kwai.component.kanas.LogData;
import com.kwai.component.kanas.LogType;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.CommonParams;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.Supplier;
import com.kwai.kanas.interfaces.Task;
import com.kwai.middleware.azeroth.Azeroth;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * desc   : 配置参数-注册管理
 */
public class KanasLogReporter {


  /**
   * True until the first report that finds a Kanas config; that report logs one debug line and
   * sets this to false for good.
   */
  private static boolean initLogged = true;

  public static void reportLogData(LogData logData) {
    if (initLogged) {
      if (Kanas.get().getConfig() != null) {
        Flog.d("Kanas", "初始化完成：");
        initLogged = false;
      }
    }

    LogType type = logData.getKanasType();

    if (type == LogType.Element) {
      reportElement(logData);
    } else if (type == LogType.TASK) {
      reportTask(logData);
    } else if (type == LogType.PAGE) {
      reportPage(logData);
    } else if (type == LogType.LAUNCH) {
      reportLaunch(logData);
    } else if (type == LogType.CUSTOM) {
      reportCustom(logData);
    }
  }

  /**
   * Each Bundle entry becomes its own custom stat event, with the value turned to text by
   * String.valueOf, so a null value is sent as "null". A null or empty bundle sends nothing.
   */
  private static void reportCustom(LogData logData) {
    Bundle bundle = logData.getParams();
    if (bundle != null && bundle.size() > 0) {
      for (String key : bundle.keySet()) {
        Kanas.get().addCustomStatEvent(key, String.valueOf(bundle.get(key)));
      }
    }
  }

  private static void reportPage(LogData logData) {
    Page.Builder builder = Page.builder();
    builder.commonParams(getCommonParams())
        .actionType(logData.getActionType())
        .name(logData.getName())
        .status(logData.getStatus())
        .createDuration(logData.getCreateTime())
        .params(logData.getParams())
        .details(logData.getDetails());
    // Page data does not add an event; it replaces the current page held by Kanas.
    Kanas.get().setCurrentPage(builder.build());
  }


  private static void reportTask(LogData logData) {
    Task.Builder builder = Task.builder();
    builder.commonParams(getCommonParams())
        .action(logData.getAction())
        .details(logData.getDetails())
        .realtime(logData.isRealTime())
        .params(logData.getParams())
        .operationType(logData.getOperationType())
        .sessionId(logData.getSessionId())
        .status(logData.getStatus())
        .type(logData.getType());
    Kanas.get().addTaskEvent(builder.build());
  }

  private static void reportElement(LogData logData) {
    Element.Builder builder = Element.builder();
    builder.commonParams(getCommonParams())
        .action(logData.getAction())
        .details(logData.getDetails())
        .realtime(logData.isRealTime())
        .params(logData.getParams());
    Kanas.get().addElementShowEvent(builder.build());
  }

  private static void reportLaunch(LogData logData) {
    // Launch events are built directly as a protobuf message, so they carry no shared
    // CommonParams.
    ClientStat.LaunchEvent launchEvent = new ClientStat.LaunchEvent();
    launchEvent.detail = logData.getDetails();
    launchEvent.mode = logData.getMode();
    launchEvent.source = logData.getSource();
    Kanas.get().addAppLaunchEvent(launchEvent);
  }

  public static void init(Application application) {
    if (!AllInSdkUtil.isMainProcess(application)) {
      Flog.d("klog", "only main process init kanas......");
      return;
    }
    Flog.d("klog", "start init ......");
    // Each key and value read from the asset becomes a Properties entry. A missing file gives an
    // empty map, so every setting below falls back to its default.
    Map<String, String> configValues = AllInSdkUtil.getAssetConfigLines(GlobalData.getContext(), "kanas.properties");
    if (configValues == null) {
      configValues = new HashMap<>();
      Flog.d("klog", "未发现配置文件：kanas.properties");
    }
    Properties properties = new Properties();
    for (Map.Entry<String, String> entry : configValues.entrySet()) {
      properties.setProperty(entry.getKey(), entry.getValue());
    }

    // A missing key_hosts falls back to the two built-in hosts.
    String[] hosts = parseHosts(properties.getProperty("key_hosts"));
    // the debug flag is read but the QR debug logger stays disabled
    Boolean.valueOf(properties.getProperty("key_debug_mode", "false")).booleanValue();
    // The default interval is 120000 ms, two minutes. A non-numeric value throws
    // NumberFormatException and stops init before Kanas starts.
    long logReportIntervalMs = Long.parseLong(properties.getProperty("key_log_report_interval_ms", "120000"));
    // Boolean.valueOf returns true only for "true", ignoring case, so any other text turns
    // encryption off.
    boolean encryptLog = Boolean.valueOf(properties.getProperty("key_encrypt_log", "true")).booleanValue();

    // Float.parseFloat accepts the trailing F, so the default "0.01F" parses to 0.01.
    float apiSuccessSampleRatio = Float.parseFloat(properties.getProperty("key_api_success_sample_ratio", "0.01F"));

    boolean autoLaunchEvent = Boolean.valueOf(properties.getProperty("key_auto_launch_event", "true")).booleanValue();

    // The device, app-list and wifi stat events, the QR logger and the page info view are all off.
    // Encryption, sample ratio, auto launch event, hosts and interval come from the properties.
    KanasConfig config = KanasConfig.builder(application)
        .enableQrDebugLogger(false)
        .showPageInfoView(false)
        .encryptLog(encryptLog)
        .deviceId(DataUtil.getDeviceId())
        .apiSuccessSampleRatio(apiSuccessSampleRatio)
        .autoLaunchEvent(autoLaunchEvent)
        .platform(1)
        .hosts(Arrays.asList(hosts))
        .agent(KanasAgentProvider.getAgent())
        .logReportIntervalMs(logReportIntervalMs)
        .autoDeviceStatEvent(false)
        .autoAppListStatEvent(false)
        .autoWifiStatEvent(false)
        .safetyId(new Supplier<String>() {
          @Override
          public String get() {
            // Read each time Kanas asks for it, so a global id set after init is still picked up.
            // A null id becomes "".
            return DataUtil.getGlobalId() != null ? DataUtil.getGlobalId() : "";
          }
        })
        .build();

    Kanas.get().startWithConfig(application, config);

    // The Azeroth logger is set only after Kanas has started, because the adapter forwards each
    // event to Kanas.get().
    Azeroth.get().setLogger(new KanasLoggerAdapter());

    Flog.d("klog", "init success ......");
  }

  private static String[] parseHosts(String hosts) {

    if (hosts != null) {
      // Split on commas with no trimming, so "a.example, b.example" yields a second host with a
      // leading space.
      return hosts.split(",");
    } else {
      return new String[]{"log1.example", "log2.example"};
    }
  }




  /**
   * Public and mutable; getCommonParams builds it only while it is null, so a value assigned from
   * outside is used as is.
   */
  public static CommonParams commonParams;


  public static CommonParams getCommonParams() {
    if (commonParams == null) {
      commonParams = CommonParams.builder().sdkName("ZT_GAME").subBiz("ZT_GAME").realtime(true).build();
    }
    return commonParams;
  }
}
