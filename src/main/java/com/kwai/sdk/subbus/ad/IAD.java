/*
 * Contract of an ad backend. It shows and hides ads per channel and slot, reports button shows and
 * reward completion, and takes placement and rendering settings. It also exposes which channels
 * are supported and which one is current. `EMPTY` is a do-nothing implementation that only logs,
 * usable wherever a real backend is absent. Results of shown ads come back through the
 * `OnADListener` passed to `showAD`.
 */
package com.kwai.sdk.subbus.ad;

import android.app.Activity;

import com.kwai.sdk.combus.logging.Logger2;

import java.util.HashSet;
import java.util.Set;

public interface IAD {

    /**
     * Each method only logs; queries return neutral values (0, false, empty string, a fresh empty
     * set) so callers can run without null checks.
     */
    IAD EMPTY = new IAD() {
        @Override
        public void showAD(Activity activity, String channelName, String slotId, OnADListener listener) {
            Logger2.log("IAD", "showAD() empty impl");
        }

        @Override
        public void hideAD(int adType) {
            Logger2.log("IAD", "hide() empty impl");
        }

        @Override
        public int getCacheSuccessVideoSize(int adType) {
            Logger2.log("IAD", "getCacheSuccessVideoSize() empty impl");
            // Reporting zero cached videos lets a caller treat the empty backend as having nothing
            // ready to play.
            return 0;
        }

        @Override
        public void reportADButtonShow(int adType, String adChannelName, String slotId) {
            Logger2.log("IAD", "reportADButtonShow() empty impl");
        }

        @Override
        public void setSplashAutoShow(boolean autoShow) {
            Logger2.log("IAD", "setSplashAutoShow() empty impl");
        }

        @Override
        public void setADPosition(int adType, ADPosition position) {
            Logger2.log("IAD", "setADPosition() empty impl");
        }

        @Override
        public Set<String> getSupportChannel() {
            Logger2.log("IAD", "getSupportChannel() empty impl");
            // A new set is made on every call, so a caller that changes it affects no other
            // caller.
            return new HashSet<>();
        }

        @Override
        public String getChannel() {
            Logger2.log("IAD", "getChannel() empty impl");
            // The channel name and the version both come back as empty strings rather than null.
            return "";
        }

        @Override
        public String getChannelVersion() {
            Logger2.log("IAD", "getChannelVersion() empty impl");
            return "";
        }

        @Override
        public void setDefaultChannel(String channelName) {
            Logger2.log("IAD", "setDefault() empty impl");
        }

        @Override
        public void useTextureView(boolean useTextureView) {
            Logger2.log("IAD", "useTextureView() empty impl");
        }

        @Override
        public boolean isUseTextureView() {
            Logger2.log("IAD", "isUseTextureView() empty impl");
            return false;
        }

        @Override
        public void registerPosition(String slotId, int adType) {
            Logger2.log("IAD", "registerPosition() empty impl");
        }

        @Override
        public void enableHotStartSplash(String posId) {
            Logger2.log("IAD", "enableHotStartSplash() empty impl");
        }

        @Override
        public void reportAdRewardComplete() {
            Logger2.log("IAD", "reportAdRewardComplete() empty impl");
        }
    };


    /**
     * show AD
     *  @param activity the top Activity
     *  @param channelName AD channel name
     *  @param slotId AD position's slotId
     *  @param listener  AD listener
     */
    void showAD(Activity activity, String channelName, String slotId, OnADListener listener);

    /**
     * hide AD
     * @param adType AD type
     */
    void hideAD(int adType);

    /**
     * get Cache Size
     * return cache count
     */
    int getCacheSuccessVideoSize(int adType);

    /**
     * report AD button shown
     */
    void reportADButtonShow(int adType, String adChannelName, String slotId);

    /**
     * set splash automatic display
     */
    void setSplashAutoShow(boolean autoShow);

    /**
     * set ad sub-display location
     */
    void setADPosition(int adType, ADPosition position);


    /**
     * get support channels
     */
    Set<String> getSupportChannel();

    /**
     * get current channel
     */
    String getChannel();


    /**
     * get current channel SDK version
     */
    String getChannelVersion();
    /**
     * default channel
     */
    void setDefaultChannel(String channelName);

    /**
     * 是否使用 TextureView 渲染
     */
    void useTextureView(boolean useTextureView);


    /**
     * Reads back the flag given to `useTextureView`; the empty implementation always answers
     * false.
     */
    boolean isUseTextureView();

    /**
     * 注册不同渠道下 Banner广告默认展示位
     */
    void registerPosition(String slotId, int type);

    /**
     * Takes a position id for a splash shown on hot start; the empty implementation only logs it.
     */
    void enableHotStartSplash(String posId);

    /**
     * 主动上报广告奖励完成
     */
    void reportAdRewardComplete();

}
