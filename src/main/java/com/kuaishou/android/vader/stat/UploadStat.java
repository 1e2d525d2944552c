/*
 * Immutable pair of batch counters. The constructor is private, so the only way to build one is
 * the static create.
 */
package com.kuaishou.android.vader.stat;

/**
 * Log batches uploaded and failed since start.
 */
public class UploadStat {
    public final int uploadCount;
    public final int failedCount;

    private UploadStat(int uploadCount, int failedCount) {
        this.uploadCount = uploadCount;
        this.failedCount = failedCount;
    }

    public static UploadStat create(int uploadCount, int failedCount) {
        return new UploadStat(uploadCount, failedCount);
    }
}
