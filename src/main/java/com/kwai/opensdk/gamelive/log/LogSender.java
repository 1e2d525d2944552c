/*
 * Contract for sending one batch of report events with header key-value pairs, returning a boolean
 * result.
 */
package com.kwai.opensdk.gamelive.log;

import com.kuaishou.client.log.packages.nano.ClientLog;

import java.util.Map;

public interface LogSender {
    boolean send(ClientLog.BatchReportEvent batchReportEvent, Map<String, String> headers);
}
