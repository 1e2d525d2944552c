package com.kwai.common.internal.download.model;

/**
 * CDN 下载任务记录, handed to Report.reportCDNDownloadTask.
 */
public class TaskCDNDownload {
}
