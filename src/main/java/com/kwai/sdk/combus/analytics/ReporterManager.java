/*
 * Central event reporter: events become LogData, are enriched with SDK versions and device
 * identifiers, and are sent through KanasHelper.reportData. Until the user agrees to privacy,
 * every LogData is held in an in-memory cache. The first PrivacyAgreeEvent seen on RxBus
 * initializes the SDK, sets the consent flag and flushes the cache in arrival order. The class
 * also sends a one-time activation request keyed on IMEI or OAID, emitting device-id diagnostic
 * events around it. It reports referrer records and saves the last record's install time to
 * preferences.
 */
package com.kwai.sdk.combus.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.component.kanas.KanasHelper;
import com.kwai.component.kanas.LogData;
import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.business.referrer.ReferrerBean;
import com.kwai.sdk.business.referrer.ReferrerQuery;
import com.kwai.sdk.combus.ApiService;
import com.kwai.sdk.combus.GlobalConfigHelper;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.bean.ReportResponse;
import com.kwai.sdk.combus.event.PrivacyAgreeEvent;
import com.kwai.sdk.combus.init.SdkInitializer;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.DeviceUtil2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.SpUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReporterManager {
    /**
     * Single sink for finished LogData; the manager holds one instance, a KanasReporter.
     */
    public interface Reporter {
        void report(LogData logData);
    }
    private static class KanasReporter implements Reporter {

        @Override
        public void report(LogData logData) {
            // Writes into the LogData's own Bundle, so the added keys are visible to anything
            // holding the same LogData. Identifier keys are added only when their value is
            // non-empty, so a missing id is omitted instead of being sent blank.
            Bundle params = logData.getParams();
            params.putString("allin_sdk_version", DeviceUtil2.getSdkVersion());
            params.putString("channel_sdk_version", DeviceUtil2.getCoreVersion());

            if (!TextUtils.isEmpty(KwaiUtils.getChannelName())) {
                params.putString("distribution-channels", KwaiUtils.getChannelName());
            }
            if (!TextUtils.isEmpty(DeviceUtil2.getKwaiDeviceId())) {
                params.putString("kwai_device_id", DeviceUtil2.getKwaiDeviceId());
            }
            if (!TextUtils.isEmpty(DeviceUtil2.getDeviceId2(GlobalData2.getContext()))){
                params.putString("device_id", DeviceUtil2.getDeviceId2(GlobalData2.getContext()));
            }
            if (!TextUtils.isEmpty(DeviceUtil2.getImei())) {
                params.putString("imei", DeviceUtil2.getImei());
            }
            if (!TextUtils.isEmpty(DeviceUtil2.getOaid())) {
                params.putString("oaid", DeviceUtil2.getOaid());
            }
            KanasHelper.reportData(logData);
        }
    }


    private final Reporter reporter = new KanasReporter();

    private volatile static ReporterManager instance = null;

    /**
     * Written by the privacy consumer and read in reportLogData; volatile makes the change visible
     * across threads.
     */
    private volatile boolean privacyAgreed = false;
    private Disposable privacyDisposable = null;
    /***
     * 上报缓存
     */
    private final List<LogData> privacyCache =  new CopyOnWriteArrayList<>();


    /**
     * Consent is read once, at construction. When it is already given, no subscription is made and
     * reports go straight out.
     */
    private ReporterManager() {
        privacyAgreed = InnerSdk.isAgreePrivacy();
        if (!privacyAgreed) {
            // Scheduler type 1 delivers on the main thread, running inline when the event is
            // posted from it.
            privacyDisposable = RxBus.instance.toObservable(PrivacyAgreeEvent.class, 1)
                    .subscribe(new Consumer<PrivacyAgreeEvent>() {
                        @Override
                        public void accept(PrivacyAgreeEvent privacyAgreeEvent) throws Exception {
                            // The subscription is disposed on the first event, so SDK
                            // initialization and the flush happen once.
                            if (privacyDisposable != null && !privacyDisposable.isDisposed()) {
                                privacyDisposable.dispose();
                            }
                            privacyDisposable = null;
                            SdkInitializer.initialize(GlobalData2.getApplication());
                            // The flag must be set before flushPrivacyCache, whose guard skips the
                            // flush while it is false.
                            privacyAgreed = true;
                            flushPrivacyCache();
                        }
                    });
        }
    }

    /**
     * Double-checked locking on the volatile instance. The first call also fixes, through the
     * constructor, whether events start out cached.
     */
    public static ReporterManager getInstance() {
        if (instance == null) {
            synchronized (ReporterManager.class) {
                if (instance == null) {
                    instance = new ReporterManager();
                }
            }
        }
        return instance;
    }

    /**
     * The preference flag pref_key_active_report is saved only on a successful response, so failed
     * attempts are retried on later calls and later calls stop after a success. The method needs
     * the identifier-collection config and at least one of IMEI or OAID. With OAID only, result
     * 105 is sent before the request, then result 1 or an error result after it. With IMEI only,
     * result 104 is sent and no follow-up diagnostic.
     */
    public void reportActive() {
        Logger2.log("ReporterManager", "report active");
        if (!GlobalConfigHelper.isIdentifierCollection()) {
            Logger2.log("ReporterManager", "config not allow");
            return;
        }

        boolean isReported = SpUtils.getBoolean2(GlobalData2.getContext(), "ks_open_sdk_store", "pref_key_active_report", false);
        if (isReported) {
            Logger2.log("ReporterManager", "is already report");
            return;
        }

        if (TextUtils.isEmpty(DeviceUtil2.getImei()) && TextUtils.isEmpty(DeviceUtil2.getOaid())) {
            Logger2.log("ReporterManager", "DeviceUtil.getIMEI() : " + DeviceUtil2.getImei() + " DeviceUtil.getOAID() : " + DeviceUtil2.getOaid() + " return");
            return;
        }

        Logger2.log("ReporterManager", "DeviceUtil.getIMEI() : " + DeviceUtil2.getImei() + " DeviceUtil.getOAID() : " + DeviceUtil2.getOaid());

        String deviceIMEIMd5 = "";
        String deviceOaidMd5 = "";
        boolean isReportDeviceId = false;

        if (!TextUtils.isEmpty(DeviceUtil2.getOaid())) {
            reportDeviceIdWithOaid();
            deviceOaidMd5 = DeviceUtil2.md5Hex(DeviceUtil2.getOaid());
            isReportDeviceId = true;
        }

        if (!TextUtils.isEmpty(DeviceUtil2.getImei())) {
            deviceIMEIMd5 = DeviceUtil2.md5Hex(DeviceUtil2.getImei());
            reportDeviceIdFailure();
        }
        // A final copy lets the callbacks know whether the OAID diagnostic (105) was sent and
        // needs a matching outcome event.
        final boolean finalIsReportDeviceId = isReportDeviceId;
        // applySchedulers makes the request on the io pool and runs both callbacks on the Android
        // main thread.
        KwaiHttp.ins().getService(ApiService.class).reportActive(new ReportRequest(deviceIMEIMd5, deviceOaidMd5))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ReportResponse>() {
                    @Override
                    public void accept(ReportResponse reportResponse) throws Exception {
                        if (reportResponse.isSuccessful()) {
                            SpUtils.saveBoolean(GlobalData2.getContext(),
                                    "ks_open_sdk_store", "pref_key_active_report", true);
                            if (finalIsReportDeviceId) {
                                reportDeviceIdSuccess();
                            }
                            Logger2.log("ReporterManager", "reportActive result success");
                        } else {
                            if (finalIsReportDeviceId) {
                                reportDeviceIdError(reportResponse);
                            }
                            Logger2.log("ReporterManager", "reportActive result fail");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (finalIsReportDeviceId) {
                            // null marks a thrown error, which reportDeviceIdError records as
                            // result 101 with an empty error_msg.
                            reportDeviceIdError(null);
                        }
                        Logger2.log("ReporterManager", "reportActive fail, exception=" + throwable);
                    }
                });
    }


    /**
     * 小米商店渠道归因上报，专门处理
     */
    public void reportMiReferrer() {
        Logger2.log("MiReferrerQuery", " reportRomReferrer :" );
        // Each returned ReferrerBean becomes one allin_sdk_third_rom_referrer event whose parsed
        // params are extended with the raw referrer fields. Nothing is reported when the query
        // instance is null or its list is null or empty.
        ReferrerQuery referrerQuery = ReferrerQuery.ReferrerQueryHolder.getInstance();
        if (referrerQuery == null) {
            Logger2.log("MiReferrerQuery", " iReferrerQuery null" );
            return;
        }
        List<ReferrerBean>referrerBeans = referrerQuery.queryReferrers();
        if(referrerBeans != null && referrerBeans.size() != 0) {
            for (ReferrerBean referrerBean : referrerBeans) {
                Logger2.log("ReporterManager", " referrerBean :" + referrerBean);
                Map<String, String> params = referrerBean.parseReferrerParams();
                //原始渠道数据
                params.put("packageName", referrerBean.getPackageName());
                params.put("referrer", referrerBean.getReferrerData());
                params.put("installTime", referrerBean.getInstallTime());
                params.put("downloadStartTime", referrerBean.getStartDownloadTime());
                reportEvent("allin_sdk_third_rom_referrer", params);
            }

            //保存上一个 rom 的last finish time
            ReferrerBean referrerBean = referrerBeans.get(referrerBeans.size() - 1);
            try {
                // Only the last bean's install time is stored, under key_mi_last_finish_time. A
                // null or non-numeric value makes parseLong throw, which is logged and leaves the
                // stored value unchanged.
                long lastFinishTime = Long.parseLong(referrerBean.getInstallTime());
                SpUtils.saveLong(GlobalData2.getContext(),
                        "ks_open_sdk_store", "key_mi_last_finish_time", lastFinishTime);
                Logger2.log("MiReferrerQuery", " save last finish time : " + lastFinishTime);
            } catch (Exception e) {
                Logger2.log("MiReferrerQuery", " save last finish time : " + e.getMessage(), e);
            }
            Logger2.log("MiReferrerQuery", " referrerBean report :" );
        } else {
            Logger2.warn("MiReferrerQuery", " referrerBeans == null || referrerBeans.size ==0 " );
        }
    }



    /**
     * Delegates with a null detail, so the built LogData carries no detail.
     */
    public void reportEvent(String action, Map<String, String> params) {
        reportEvent(action, params, null);
    }

    public void reportEvent(String action, Map<String, String> params, String detail) {
        LogData.TaskBuilder builder = LogData.createTaskBuilder();
        final Bundle bundle = new Bundle();
        // A traceId that is empty after String.valueOf is replaced with a generated id, and a
        // missing traceId key gets one added. Both {"traceId": ""} and {"type": "1"} end up with a
        // generated id. A traceId mapped to null first becomes the text "null"; params.get then
        // returns null, so the generated id overwrites it. Any other null value is sent as "null".
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = String.valueOf(entry.getKey());
                String value = String.valueOf(entry.getValue());
                if ("traceId".equals(key) && TextUtils.isEmpty(value)) {
                    value = TraceIdManager.getInstance().createTraceId();
                }
                bundle.putString(key, value);
            }
            String traceId = params.get("traceId");
            if (traceId == null) {
                bundle.putString("traceId", TraceIdManager.getInstance().createTraceId());
            }
        } else {
            bundle.putString("traceId", TraceIdManager.getInstance().createTraceId());
        }
        builder
                .action(action)
                .params(bundle)
                .realTime(true)
                .sessionId("sessionId" + System.currentTimeMillis())
                .status(7)
                .operationType(1)
                .type(1);
        if (!TextUtils.isEmpty(detail)) {
            builder.detail(detail);
        }
        LogData logData = builder.build();
        reportLogData(logData);
    }

    /**
     * Before consent the LogData is only queued. After consent any queued entries are flushed
     * first, so cached events are reported ahead of the current one.
     */
    public void reportLogData(LogData logData) {
        if (logData == null) {
            return;
        }
        if (!privacyAgreed) {
            Logger2.log("ReporterManager", "add privacy cache:" + logData.getAction());
            privacyCache.add(logData);
            return;
        }
        flushPrivacyCache();
        reporter.report(logData);
    }

    /**
     * No-op until consent. Afterwards it reports each cached entry in insertion order and empties
     * the cache, so a second call sends nothing.
     */
    private void flushPrivacyCache() {
        if (privacyAgreed && !privacyCache.isEmpty()) {
            for (LogData logData : privacyCache) {
                reporter.report(logData);
                Logger2.log("ReporterManager", "report privacy cache:" + logData.getAction());
            }
            privacyCache.clear();
        }
    }




    /**
     * All device-id diagnostics use event allin_sdk_deviceid and differ only by result. They send
     * 105 before the request when OAID exists, 104 when IMEI exists, 1 on success, and the server
     * result or 101 on failure.
     */
    private void reportDeviceIdWithOaid() {
        Map<String, String> params = new HashMap<>();
        params.put("result", "105");
        params.put("http_deviceid", DeviceUtil2.getDeviceId2(GlobalData2.getContext()));
        params.put("http_oaid", DeviceUtil2.getOaid());
        params.put("system_deviceid",DeviceUtil2.getDeviceId2(GlobalData2.getContext()));
        EventTracker.trackEvent("allin_sdk_deviceid", params);
    }

    private void reportDeviceIdSuccess() {
        Map<String, String> params = new HashMap<>();
        params.put("result", "1");
        params.put("http_deviceid", DeviceUtil2.getDeviceId2(GlobalData2.getContext()));
        params.put("http_oaid", DeviceUtil2.getOaid());
        params.put("system_deviceid", DeviceUtil2.getDeviceId2(GlobalData2.getContext()));
        EventTracker.trackEvent("allin_sdk_deviceid", params);
    }

    private void reportDeviceIdError(ReportResponse response) {
        Map<String, String> params = new HashMap<>();
        if (response == null) {
            params.put("result", "101");
        } else {
            params.put("result", String.valueOf(response.getResult()));
        }
        params.put("http_deviceid", DeviceUtil2.getDeviceId2(GlobalData2.getContext()));
        params.put("http_oaid", DeviceUtil2.getOaid());
        params.put("system_deviceid", DeviceUtil2.getDeviceId2(GlobalData2.getContext()));
        // error_msg falls back to an empty string when there is no response or the response has no
        // message.
        params.put("error_msg", response != null && response.getErrorMsg() != null ? response.getErrorMsg() : "");
        EventTracker.trackEvent("allin_sdk_deviceid", params);
    }

    private void reportDeviceIdFailure() {
        Map<String, String> params = new HashMap<>();
        params.put("result", "104");
        params.put("http_deviceid", DeviceUtil2.getDeviceId2(GlobalData2.getContext()));
        params.put("http_oaid", DeviceUtil2.getOaid());
        params.put("system_deviceid", DeviceUtil2.getDeviceId2(GlobalData2.getContext()));
        EventTracker.trackEvent("allin_sdk_deviceid", params);
    }
}
