/*
 * Declares the game live-streaming module: the live state, receiving the auth code, starting and
 * stopping a live, and reporting a start failure. EMPTY gives isLiving false, fails startLive at
 * once through the callback with code "-1", and only logs the other calls.
 */
package com.kwai.sdk.subbus.gamelive;

import android.app.Activity;

import com.kwai.sdk.combus.logging.Logger2;

/**
 * 游戏直播模块。EMPTY 用于直播模块未打包时：不在直播，开播直接失败
 */
public interface IGameLive {
    IGameLive EMPTY = new IGameLive() {
        @Override
        public boolean isLiving() {
            return false;
        }

        @Override
        public void onAuthSuccess(String code) {
            Logger2.info("IGameLive", "onAuthSuccess emptyimpl");
        }

        @Override
        public void startLive(Activity activity, boolean isLandscape, IGameLiveCallback callback) {
            // A null callback is skipped, so calling startLive on EMPTY with no callback has no
            // effect at all.
            if (callback != null) {
                callback.onFail("-1", "live module absent");
            }
        }

        @Override
        public void startLiveFail(String code, String msg) {
            Logger2.info("IGameLive", "startLiveFail emptyimpl " + code);
        }

        @Override
        public void stopLive() {
            Logger2.info("IGameLive", "stopLive emptyimpl");
        }
    };

    boolean isLiving();

    /**
     * 拿到直播授权码
     */
    void onAuthSuccess(String code);

    void startLive(Activity activity, boolean isLandscape, IGameLiveCallback callback);

    void startLiveFail(String code, String msg);

    void stopLive();
}
