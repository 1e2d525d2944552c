/*
 * Immutable flag that travels with each batch to the uploader. It is built only through create and
 * tells the uploader whether the batch is sent degraded.
 */
package com.kuaishou.android.vader.uploader;

/**
 * How a batch is sent: degraded batches come from the database after the server asked to slow
 * down.
 */
public class UploadInfo {
    private final boolean degrade;

    private UploadInfo(boolean degrade) {
        this.degrade = degrade;
    }

    public static UploadInfo create(boolean degrade) {
        return new UploadInfo(degrade);
    }

    public boolean degrade() {
        return degrade;
    }
}
