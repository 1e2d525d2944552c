package com.kwai.sdk.subbus.ad;

import com.kwai.sdk.combus.logging.Logger2;

public interface OnADListener {

    /**
     * No-op listener that only logs each callback, including the adType value labelled as code.
     */
    OnADListener EMPTY = new OnADListener() {
        @Override
        public void onAdLoad(String adChannelName, String slotId, int adType, String msg) {
            // adType is logged as code, since the interface docs call it a result code and not an
            // ad type constant.
            Logger2.log("OnADListener", "onAdLoad() empty impl: "
                    + "channel = " + adChannelName + "  slotId = " + slotId + "  code = " + adType + "  msg = " + msg);
        }

        @Override
        public void onAdShow(String adChannelName, String slotId) {
            Logger2.log("OnADListener", "onAdShow() empty impl: "
                    + "channel = " + adChannelName + "  slotId = " + slotId);
        }

        @Override
        public void onAdClose(String adChannelName, String slotId) {
            Logger2.log("OnADListener", "onAdClose() empty impl: "
                    + "channel = " + adChannelName + "  slotId = " + slotId);
        }

        // Unlike the other callbacks this one carries no slotId.
        @Override
        public void onAdCompletion(String adChannelName, int adType, String msg) {
            Logger2.log("OnADListener", "onAdCompletion() empty impl: "
                    + "channel = " + adChannelName + "  code = " + adType + "  msg = " + msg);
        }

        @Override
        public void onAdReward(String adChannelName, String slotId, int adType, String msg) {
            Logger2.log("OnADListener", "onAdReward() empty impl: "
                    + "channel = " + adChannelName + "  slotId = " + slotId + "  code = " + adType + "  msg = " + msg);
        }

        @Override
        public void onAdClick(String adChannelName, String slotId) {
            Logger2.log("OnADListener", "onAdClick() empty impl: "
                    + "channel = " + adChannelName + "  slotId = " + slotId);
        }
    };
    /**
     * AD loaded
     * @param adChannelName ad channel
     * @param slotId AD slot id
     * @param adType result code
     * @param msg msg
     */
    void onAdLoad(String adChannelName, String slotId, int adType, String msg);


    /**
     * AD displayed
     * @param adChannelName ad channel
     * @param slotId AD slot id
     */
    void onAdShow(String adChannelName, String slotId);

    /**
     * AD closed
     * @param adChannelName ad channel
     * @param slotId AD slot id
     */
    void onAdClose(String adChannelName, String slotId);

    /**
     * AD completion callback
     * @param adChannelName ad channel
     */
    void onAdCompletion(String adChannelName, int adType, String msg);

    /**
     * AD rewarded
     * @param adChannelName ad channel
     * @param slotId AD slot id
     * @param adType result code
     * @param msg msg
     */
    void onAdReward(String adChannelName, String slotId, int adType, String msg);

    /**
     * AD clicked
     * @param adChannelName ad channel
     * @param slotId AD slot id
     */
    void onAdClick(String adChannelName, String slotId);

}
