package com.kwai.sdk.business.notify;

import com.kwai.sdk.subbus.touch.bean.FloatDotBean;

/**
 * Called with non-null data, after a successful refresh.
 */
public interface FloatRedDotListener {
    /**
     * The red dot data changed
     * @param data new red dot data
     */
    void onRedDotChanged(FloatDotBean data);
}
