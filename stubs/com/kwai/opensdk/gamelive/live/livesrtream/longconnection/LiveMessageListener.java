// Stand-in for the live service's long-connection client library (not served): the callbacks of a live room's long connection.
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;

public interface LiveMessageListener {
    void onConnectionStart();

    void onConnectionEstablished();

    void onConnectionInterrupt();

    void onEnterRoomAckReceived(LiveStreamMessages.SCEnterRoomAck ack);

    void onFeedReceived(LiveStreamMessages.SCFeedPush feedPush);

    void onRedPackFeedReceived(LiveStreamMessages.SCCurrentRedPackFeed feed);

    void onAuthorPause(LiveStreamMessages.SCAuthorPause pause);

    void onAuthorResume(LiveStreamMessages.SCAuthorResume resume);

    void onAuthorNetworkBad(LiveStreamMessages.SCAuthorPushTrafficZero trafficZero);

    void onGuessClosed(LiveStreamMessages.SCGuessClosed guessClosed);

    void onAssistantStatusChange(LiveStreamMessages.SCAssistantStatus status);

    void onLiveChatCall(LiveStreamMessages.SCLiveChatCall call);

    void onLiveChatCallAccepted(LiveStreamMessages.SCLiveChatCallAccepted accepted);

    void onLiveChatCallRejected(LiveStreamMessages.SCLiveChatCallRejected rejected);

    void onLiveChatReady(LiveStreamMessages.SCLiveChatReady ready);

    void onLiveChatGuestEndCall(LiveStreamMessages.SCLiveChatGuestEndCall endCall);

    void onLiveChatEnded();

    void onVoipSignal(LiveStreamMessages.SCVoipSignal signal);

    void onRenderingMagicFaceEnable();

    void onRenderingMagicFaceDisable();
}
