/*
 * The contract LiveStreamService implements. start begins feeding frames for the given push type
 * and idc, pause and resume gate them, and stop ends everything. The two getters expose the
 * controller's gift list and feed queue, and that implementation returns null for both before its
 * controller exists.
 */
package com.kwai.opensdk.gamelive.recordscreen;

import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.live.LivePartnerPushSession;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * What feeds the push with frames (the screen through the service, or the game's own views), and
 * keeps the live's comments and gifts.
 */
public interface IRecordController {
    void start(AryaAdapter aryaAdapter, LivePartnerPushSession.Type pushType, String idc);

    void pause();

    void resume();

    void stop();

    List<GiftMessage> getAllGiftMessages();

    LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages();
}
