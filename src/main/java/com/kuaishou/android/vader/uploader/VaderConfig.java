/*
 * Supplied by the host. The library reads its logger, uploader, control config text and default
 * upload interval through these methods.
 */
package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.Logger;

/**
 * What the host gives vader: its logger, the uploader, the control config JSON and the usual time
 * between uploads.
 */
public interface VaderConfig {

    Logger logger();

    LogUploader uploader();

    String logControlConfig();

    long defaultRequestIntervalMs();
}
