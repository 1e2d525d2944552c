/*
 * A single eagerly created instance caches the value from LiveUtil.getType. canPushOrigin reads it
 * the first time it is needed, and afterwards the value changes only when onNetworkTypeChange is
 * called.
 */
package com.kwai.opensdk.gamelive.live;

import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.ui.util.LiveUtil;

/**
 * Keeps the network type (LiveUtil.getType) up to date, so the push type is chosen for the
 * network in use: pushing to the origin server needs wifi or 4g.
 */
public class ConnectionTester {
    private static final ConnectionTester sInstance = new ConnectionTester();
    private int mNetworkType = -1;

    public static ConnectionTester getInstance() {
        return sInstance;
    }

    public void onNetworkTypeChange() {
        mNetworkType = LiveUtil.getType(GameLive.getInstance().getContext());
    }

    public boolean canPushOrigin() {
        if (mNetworkType < 0) {
            onNetworkTypeChange();
        }
        // Only types 2 and 3 allow an origin push; every other value gives false.
        return mNetworkType == 2 || mNetworkType == 3;
    }
}
