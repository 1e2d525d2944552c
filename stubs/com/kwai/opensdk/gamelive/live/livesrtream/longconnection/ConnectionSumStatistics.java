// Stand-in for the live service's long-connection client library (not served): the running figures of a room's connections (retries, last error, failed servers, first feed).
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection;

import java.util.ArrayList;
import java.util.List;

public class ConnectionSumStatistics {
    private int mRetryCount;
    private int mLastErrorCode;
    private LongConnectionParams.ServerUriInfo mCurrentServerUriInfo;
    private final List<String> mFailedHostPorts = new ArrayList<>();
    private long mStartConnectTime;
    private long mFirstFeedCost = -1;

    public int getRetryCount() { return mRetryCount; }

    public void addRetryCount() { mRetryCount++; }

    public int getLastErrorCode() { return mLastErrorCode; }

    public void setLastErrorCode(int code) { mLastErrorCode = code; }

    public LongConnectionParams.ServerUriInfo getCurrentServerUriInfo() { return mCurrentServerUriInfo; }

    public void setCurrentServerUriInfo(LongConnectionParams.ServerUriInfo info) { mCurrentServerUriInfo = info; }

    public void addFailedHostPort(String hostPort) { mFailedHostPorts.add(hostPort); }

    public List<String> getFailedHostPorts() { return mFailedHostPorts; }

    public void onStartConnect() { mStartConnectTime = System.currentTimeMillis(); }

    /** Keeps the time from the first connect to the first feed; later feeds change nothing. */
    public void onFirstFeedReceived() {
        if (mFirstFeedCost < 0 && mStartConnectTime > 0) {
            mFirstFeedCost = System.currentTimeMillis() - mStartConnectTime;
        }
    }

    public long getFirstFeedCost() { return mFirstFeedCost; }
}
