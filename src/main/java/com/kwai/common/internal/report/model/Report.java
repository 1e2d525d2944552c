/*
 * Static facade that routes analytics calls to a single hidden implementation, KanasImpl, which is
 * created on first use. The string-map overload of report converts the map into a LogData task. It
 * then goes back through the static report(LogData) entry, which hands the built record to
 * Flog.report.
 */
package com.kwai.common.internal.report.model;

import android.content.Context;
import android.os.Bundle;

import com.kwai.common.internal.download.model.TaskCDNDownload;
import com.kwai.common.internal.log.Flog;
import com.kwai.component.kanas.LogData;

import java.util.Map;

public abstract class Report {
    private static final String KEY_LEVEL = "level";

    public static void init(Context context) {
        Instance.report.initImpl(context);
    }

    public static void quit() {
        Instance.report.quitImpl();
    }

    public static void report(LogData data) {
        Instance.report.reportImpl(data);
    }

    public static void report(String eventName,Map<String,String> params){
        Instance.report.reportImpl(eventName,params);
    }

    protected abstract void initImpl(Context context);

    protected abstract void quitImpl();

    protected abstract void reportImpl(LogData data);

    protected abstract void reportImpl(String eventName,Map<String,String> params);

    /**
     * Holder class: the JVM initializes it, and so creates KanasImpl, only when a static Report
     * method first touches Instance.report. Class initialization guarantees that creation happens
     * once.
     */
    private static class Instance {
        static Report report = new KanasImpl();
    }


    private static class KanasImpl extends Report {
        @Override
        protected void reportImpl(LogData data) {
            Flog.report(data);
        }

        @Override
        protected void reportImpl(String eventName,Map<String,String> params){
            LogData.TaskBuilder builder = LogData.createTaskBuilder();
            Bundle bundle = new Bundle();
            // A null or empty map yields an empty Bundle; entries with null values are still
            // copied as null strings.
            if(params!=null&&params.size()>0){
                for (Map.Entry<String,String> entry:params.entrySet()){
                    bundle.putString(entry.getKey(),entry.getValue());
                }
            }
            builder.action(eventName)
                    .params(bundle)
                    .realTime(true)
                    .sessionId("sessionId"+System.currentTimeMillis())
                    .status(7)
                    .operationType(1)
                    .type(1);
            // Calls the static report, which goes through Instance back into reportImpl(LogData).
            report(builder.build());

        }

        @Override
        protected void initImpl(Context context) {

        }

        @Override
        protected void quitImpl() {

        }

    }

    public static void reportCDNDownloadTask(TaskCDNDownload reportData) {
    }
}
