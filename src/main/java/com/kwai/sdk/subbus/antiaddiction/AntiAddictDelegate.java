/*
 * Lets the host game take part in anti-addiction handling. It reports whether play is in progress,
 * can take over the UI, and receives each status update; `EMPTY` opts out of all three so the
 * built-in tips are used.
 */
package com.kwai.sdk.subbus.antiaddiction;

public interface AntiAddictDelegate {

    AntiAddictDelegate EMPTY = new AntiAddictDelegate() {
        @Override
        public boolean isGaming() {
            return false;
        }

        @Override
        public boolean enableCustomUI() {
            return false;
        }

        @Override
        public void didAddictInfoUpdate(AddictionInfo addictionInfo) {

        }
    };

    /**
     * 是否正在游戏中
     */
    boolean isGaming();

    /**
     * 是否开启自定义防沉迷UI
     */
    boolean enableCustomUI();


    /**
     * 更新防沉迷信息
     */
    void didAddictInfoUpdate(AddictionInfo addictionInfo);
}
