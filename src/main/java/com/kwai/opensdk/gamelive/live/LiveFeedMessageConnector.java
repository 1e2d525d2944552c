/*
 * Declares the contract for a live stream's long connection: message and error listeners are set,
 * connect and reconnect take the connection parameters, and separate calls pause the anchor or
 * audience, report bad network, send VoIP signal bytes, and expose connection state and race
 * statistics.
 */
package com.kwai.opensdk.gamelive.live;

import com.kuaishou.protobuf.livestream.nano.LiveStreamRace;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LiveMessageListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LongConnectionParams;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.OnConnectionExceptionListener;

/**
 * 直播长连接信息处理器
 */
public interface LiveFeedMessageConnector {
    void setMessageListener(LiveMessageListener listener);

    void setExceptionListener(OnConnectionExceptionListener listener);

    void connect(LongConnectionParams connectParams);

    void disconnect();

    void reconnect(LongConnectionParams connectParams);

    void exit();

    LongConnectionParams.ServerUriInfo getCurrentServerUriInfo();

    void anchorPause();

    void anchorPauseForShare();

    void anchorPauseForPhoneCall();

    void audiencePause();

    boolean isConnected();

    void sendVoipSignal(byte[] signalData);

    void notifyBadNetworkEvent();

    LiveStreamRace getRaceStatistic();
}
