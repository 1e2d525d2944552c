package com.kwai.sdk.combus;

/**
 * 应用前后台切换
 */
public interface AppForegroundChangeListener {
    /**
     * @param durationInMills 切到后台时为本次在前台的时长，切到前台时为0
     */
    void onForegroundChanged(boolean isForeground, long durationInMills);
}
