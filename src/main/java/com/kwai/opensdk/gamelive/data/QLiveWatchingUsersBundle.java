/*
 * There are no setters, so only Gson fills these fields. mWatchingCount is the plain number, and
 * mDisplayWatchingCount is the server's text for showing it.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

/**
 * The watcher count of a live (users/v3), and how many seconds to wait before asking again.
 */
public class QLiveWatchingUsersBundle {
    @SerializedName("watchingCount")
    private int mWatchingCount;
    @SerializedName("displayWatchingCount")
    private String mDisplayWatchingCount;
    @SerializedName("pendingDuration")
    private long mPendingDuration;

    public int getWatchingCount() {
        return mWatchingCount;
    }

    public String getDisplayWatchingCount() {
        return mDisplayWatchingCount;
    }

    public long getPendingDuration() {
        return mPendingDuration;
    }
}
