/*
 * Implements LogReporter by passing every report event and its parameters unchanged to
 * SDKReport.reportOld.
 */
package com.kwai.opensdk.live;

import com.kwai.common.internal.report.LogReporter;
import com.kwai.common.internal.report.SDKReport;

import java.util.Map;

/**
 * 错误上报的默认实现
 * <p>
 */
public class DefaultLogReporter implements LogReporter {
    /**
     * Debug log calls are dropped, so nothing is printed at any level.
     */
    @Override
    public void printDebugLog(int logLevel, String tag, String msg, Throwable throwable) {

    }

    @Override
    public void report(String event, Map<String, String> param) {
        SDKReport.reportOld(event,param);
    }
}
