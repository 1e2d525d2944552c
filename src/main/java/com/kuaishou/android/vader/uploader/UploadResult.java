/*
 * Holds an upload's success flag and the server's LogResponse. The accessors fall back to defaults
 * when parts of the response are missing. A null response gives a period of 0 and the NORMAL log
 * policy. Otherwise the policy comes from the response itself.
 */
package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.config.LogPolicy;
import com.kuaishou.android.vader.config.LogResponse;

/**
 * The server's answer to a batch: whether it took it, when to send next, and its log policy.
 */
public class UploadResult {
    private final boolean success;
    private final LogResponse response;

    private UploadResult(boolean success, LogResponse response) {
        this.success = success;
        this.response = response;
    }

    public static UploadResult create(boolean success, LogResponse response) {
        return new UploadResult(success, response);
    }

    public boolean success() {
        return success;
    }

    /**
     * 0 when the server did not say.
     */
    public long nextRequestPeriodInMs() {
        // The period field is compared with null, so it is a boxed type. Both the response and the
        // field are checked before unboxing, so an absent value becomes 0 instead of throwing.
        return response == null || response.nextRequestPeriodInMs == null ? 0 : response.nextRequestPeriodInMs;
    }

    public LogPolicy logPolicy() {
        return response == null ? LogPolicy.NORMAL : response.getLogPolicy();
    }
}
