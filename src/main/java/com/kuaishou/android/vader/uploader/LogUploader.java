/*
 * Host hook that sends one channel's batch of records. Through UploadResult it reports whether the
 * batch was accepted and what the server asked for.
 */
package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.persistent.LogRecord;

import java.util.List;

/**
 * Sends a batch of logs; blocking, called on the channel's sending thread.
 */
public interface LogUploader {
    UploadResult upload(Channel channel, List<LogRecord> logs, UploadInfo uploadInfo);
}
