/*
 * Keeps an ordered list of API hosts and the index of the one in use, rotating through them as a
 * ring; every method is synchronized on the instance.
 */
package com.kwai.opensdk.gamelive.live;

import java.util.ArrayList;
import java.util.List;

/**
 * Host选择器
 */
public class LiveApiHostPicker {

    private List<String> mHosts = new ArrayList<>();
    private int mCurrentHostIndex = 0;

    public synchronized String getCurrentHost() {
        return mHosts.get(mCurrentHostIndex);
    }

    public synchronized String makeUrl(String api) {
        return String.format("http://%s/rest/%s", this.getCurrentHost(), api);
    }

    /**
     * When hosts already exist, the host in use is inserted at the front of the given list, which
     * is modified, and made current.
     */
    public synchronized void setHosts(List<String> hosts) {
        if (!mHosts.isEmpty()) {
            String currentHost = this.getCurrentHost();
            mCurrentHostIndex = 0;
            hosts.add(0, currentHost);
        }

        mHosts.clear();
        mHosts.addAll(hosts);
    }

    public synchronized void switchToNextHost() {
        mCurrentHostIndex = (mCurrentHostIndex + 1) % mHosts.size();
    }

}
