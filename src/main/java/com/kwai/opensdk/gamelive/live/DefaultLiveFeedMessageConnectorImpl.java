/*
 * Keeps one live room's long connection, with all of its state changes running on one private
 * handler thread. connect posts a race that tries each host:port in order with a blocking
 * WebSocket connect, keeps the first that opens, records the race figures and sends the enter-room
 * request. Binary frames are copied off the socket thread and posted back to the handler, where
 * onFrame unwraps the SocketMessage envelope and dispatches it by payloadType. The enter-room ack
 * cancels the enter-room timeout and starts the heartbeat loop. Pause, signal, exit and
 * bad-network requests are posted to the same handler, so they queue behind a pending race.
 * mClient is the shared handle that send, isConnected and the socket callbacks read, and clearing
 * it marks the connection as no longer in use.
 */
package com.kwai.opensdk.gamelive.live;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.protobuf.livestream.nano.LiveStreamRace;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LiveMessageListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LongConnectionParams;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.OnConnectionExceptionListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.BootstrapClientException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ChannelException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.EnterRoomTimeOutException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.HeartBeatInterruptException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.HorseRaceFailedException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ServerException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 直播间长连接: a WebSocket to one of the socket servers the push config names (tried in order, the
 * first that opens wins), carrying LiveStreamMessages.SocketMessage frames: enter room, heartbeats,
 * pauses and signals up; acks, feeds, pauses and errors down.
 */
public class DefaultLiveFeedMessageConnectorImpl implements LiveFeedMessageConnector {
    private static final String TAG = "LiveFeedConnector";
    /**
     * Passed to each client as its connect timeout, so one host that does not answer bounds how
     * long the race waits before it tries the next.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;
    /**
     * If no enter-room ack arrives within this time after the request is sent, an
     * EnterRoomTimeOutException is reported.
     */
    private static final long ENTER_ROOM_TIMEOUT_MS = 10000;
    /**
     * Used until an enter-room ack carries a positive interval of its own.
     */
    private static final long DEFAULT_HEARTBEAT_MS = 20000;
    /**
     * pauseType values carried by CSUserPause; anchorPause and audiencePause both send
     * PAUSE_LEAVE.
     */
    private static final int PAUSE_LEAVE = 0;
    private static final int PAUSE_SHARE = 2;
    private static final int PAUSE_PHONE_CALL = 3;

    /**
     * The list order is the race order; a null or empty list ends the race at once with a
     * BootstrapClientException.
     */
    private final List<String> mHostPorts;
    /**
     * Bound to the thread started in the constructor; races, frames, timers and outgoing requests
     * all run on it, one at a time.
     */
    private final Handler mHandler;
    private LiveMessageListener mMessageListener;
    private OnConnectionExceptionListener mExceptionListener;
    /**
     * Volatile because socket callbacks and isConnected read it from other threads; null whenever
     * no connection is in use.
     */
    private volatile WebSocketClient mClient;
    /**
     * Set only when a race succeeds, so it stays null until then and keeps the last winner after a
     * failed race.
     */
    private LongConnectionParams.ServerUriInfo mCurrentServerUriInfo;
    /**
     * A single instance that every race overwrites and getRaceStatistic hands out as is.
     */
    private final LiveStreamRace mRace = new LiveStreamRace();
    private long mHeartbeatIntervalMs = DEFAULT_HEARTBEAT_MS;
    /**
     * Refreshed by the enter-room ack and by each heartbeat ack; the heartbeat task measures
     * silence from here.
     */
    private long mLastHeartbeatAckTime;
    /**
     * Cleared before each enter-room request and set by its ack; the timeout task reads it.
     */
    private boolean mEnteredRoom;

    public DefaultLiveFeedMessageConnectorImpl(List<String> hostPorts) {
        mHostPorts = hostPorts;
        HandlerThread thread = new HandlerThread("live-long-connection");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    @Override
    public void setMessageListener(LiveMessageListener listener) {
        mMessageListener = listener;
    }

    @Override
    public void setExceptionListener(OnConnectionExceptionListener listener) {
        mExceptionListener = listener;
    }

    @Override
    public void connect(final LongConnectionParams connectParams) {
        // Runs on the caller's thread before the race is even queued.
        if (mMessageListener != null) {
            mMessageListener.onConnectionStart();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                race(connectParams);
            }
        });
    }

    /**
     * Tries the servers in order until one opens, then enters the room on it.
     */
    private void race(LongConnectionParams params) {
        long start = System.currentTimeMillis();
        int attempts = 0;
        if (mHostPorts != null) {
            for (String hostPort : mHostPorts) {
                attempts++;
                WebSocketClient client = newClient(hostPort);
                try {
                    // Blocks the handler thread until the handshake finishes or fails; false moves
                    // the loop on to the next host.
                    if (client.connectBlocking()) {
                        // Published before the listener call and enterRoom, because send() only
                        // writes to mClient.
                        mClient = client;
                        mCurrentServerUriInfo = new LongConnectionParams.ServerUriInfo(hostPort);
                        // Example: hosts A, B and C, where A fails and B opens 1200 ms after
                        // start, gives serverUri B, attempts 2 and costMs 1200.
                        mRace.serverUri = hostPort;
                        mRace.attempts = attempts;
                        mRace.costMs = System.currentTimeMillis() - start;
                        if (mMessageListener != null) {
                            mMessageListener.onConnectionEstablished();
                        }
                        enterRoom(params);
                        return;
                    }
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the loop continues with the next host.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // After a failed race attempts equals the number of hosts tried, and serverUri keeps
        // whatever an earlier race stored.
        mRace.attempts = attempts;
        mRace.costMs = System.currentTimeMillis() - start;
        if (mExceptionListener != null) {
            mExceptionListener.onClientException(mHostPorts == null || mHostPorts.isEmpty()
                    ? new BootstrapClientException("no socket server")
                    : new HorseRaceFailedException("no socket server could be reached"));
        }
    }

    private WebSocketClient newClient(final String hostPort) {
        // hostPort is expected as host:port with no scheme; the client has Draft_17, no extra
        // headers and the connect timeout.
        return new WebSocketClient(URI.create("ws://" + hostPort + "/"), new Draft_17(), null, CONNECT_TIMEOUT_MS) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onMessage(final ByteBuffer bytes) {
                // The bytes are copied here because the buffer belongs to the socket thread;
                // posting keeps frame handling on the handler thread, in arrival order.
                final byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFrame(data);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // only a connection in use that the server or network closed is an interrupt
                if (remote && mClient == this) {
                    mClient = null;
                    // Drops every pending task, including the heartbeat, the enter-room timeout
                    // and any queued outgoing requests.
                    mHandler.removeCallbacksAndMessages(null);
                    if (mMessageListener != null) {
                        mMessageListener.onConnectionInterrupt();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                // During the race mClient is not yet this client, so errors from hosts that fail
                // to connect are not reported here.
                if (mClient == this && mExceptionListener != null) {
                    mExceptionListener.onChannelException(new ChannelException(hostPort, ex));
                }
            }
        };
    }

    private void enterRoom(LongConnectionParams params) {
        LiveStreamMessages.CSEnterRoom enterRoom = new LiveStreamMessages.CSEnterRoom();
        enterRoom.token = params.getToken();
        enterRoom.liveStreamId = params.getLiveStreamId();
        enterRoom.isAuthor = params.isAuthor();
        enterRoom.deviceId = params.getDeviceId();
        enterRoom.appVer = params.getAppVer();
        enterRoom.locale = params.getLocale();
        enterRoom.latitude = params.getLatitude();
        enterRoom.longitude = params.getLongitude();
        enterRoom.attach = params.getAttach();
        enterRoom.userId = params.getUserId();
        enterRoom.operator = params.getOperator();
        enterRoom.firstEnterRoom = params.isFirstEnterRoom();
        enterRoom.retryCount = params.getRetryCount();
        enterRoom.lastErrorCode = params.getLastErrorCode();
        enterRoom.expTag = params.getExpTag();
        // Cleared before sending so that only an ack to this request cancels the timeout.
        mEnteredRoom = false;
        send(LiveStreamMessages.SocketMessage.CS_ENTER_ROOM, enterRoom);
        // The timeout only reports the problem; it does not close the connection.
        mHandler.postDelayed(mEnterRoomTimeout, ENTER_ROOM_TIMEOUT_MS);
    }

    private final Runnable mEnterRoomTimeout = new Runnable() {
        @Override
        public void run() {
            if (!mEnteredRoom && mExceptionListener != null) {
                mExceptionListener.onClientException(new EnterRoomTimeOutException("no enter room ack"));
            }
        }
    };

    /**
     * Sends a heartbeat each interval; two intervals without an ack break the connection.
     */
    private final Runnable mHeartbeat = new Runnable() {
        @Override
        public void run() {
            // Example with the default 20000 ms interval: if the last ack is more than 40000 ms
            // old when the task runs, the connection is closed and no further heartbeats are
            // scheduled.
            if (System.currentTimeMillis() - mLastHeartbeatAckTime > 2 * mHeartbeatIntervalMs) {
                closeClient();
                if (mExceptionListener != null) {
                    mExceptionListener.onClientException(new HeartBeatInterruptException("heartbeat lost"));
                }
                return;
            }
            LiveStreamMessages.CSHeartbeat heartbeat = new LiveStreamMessages.CSHeartbeat();
            heartbeat.timestamp = System.currentTimeMillis();
            send(LiveStreamMessages.SocketMessage.CS_HEARTBEAT, heartbeat);
            // The task reschedules itself; removeCallbacks(mHeartbeat) in the ack handler or
            // closeClient breaks the chain.
            mHandler.postDelayed(this, mHeartbeatIntervalMs);
        }
    };

    private void onFrame(byte[] data) {
        try {
            // Any failure to parse the envelope or a payload ends up in the catch below, so a bad
            // frame is logged and dropped.
            LiveStreamMessages.SocketMessage message = LiveStreamMessages.SocketMessage.parseFrom(data);
            byte[] payload = message.payload;
            // The listener is read once per frame, so every branch uses the same one.
            LiveMessageListener l = mMessageListener;
            switch (message.payloadType) {
                case LiveStreamMessages.SocketMessage.SC_ENTER_ROOM_ACK: {
                    LiveStreamMessages.SCEnterRoomAck ack = LiveStreamMessages.SCEnterRoomAck.parseFrom(payload);
                    mEnteredRoom = true;
                    mHandler.removeCallbacks(mEnterRoomTimeout);
                    // A zero or negative interval from the server keeps the current one.
                    if (ack.heartbeatIntervalMs > 0) {
                        mHeartbeatIntervalMs = ack.heartbeatIntervalMs;
                    }
                    // Treating the ack as a fresh heartbeat ack keeps the first silence check from
                    // failing at once.
                    mLastHeartbeatAckTime = System.currentTimeMillis();
                    // Removed before posting so that a repeated ack restarts the loop rather than
                    // starting a second one.
                    mHandler.removeCallbacks(mHeartbeat);
                    mHandler.postDelayed(mHeartbeat, mHeartbeatIntervalMs);
                    if (l != null) l.onEnterRoomAckReceived(ack);
                    break;
                }
                case LiveStreamMessages.SocketMessage.SC_HEARTBEAT_ACK:
                    mLastHeartbeatAckTime = System.currentTimeMillis();
                    break;
                case LiveStreamMessages.SocketMessage.SC_ERROR: {
                    LiveStreamMessages.SCError error = LiveStreamMessages.SCError.parseFrom(payload);
                    if (mExceptionListener != null) {
                        mExceptionListener.onServerException(new ServerException(error.code, error.msg));
                    }
                    break;
                }
                case LiveStreamMessages.SocketMessage.SC_FEED_PUSH:
                    if (l != null) l.onFeedReceived(LiveStreamMessages.SCFeedPush.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_RED_PACK_FEED:
                    if (l != null) l.onRedPackFeedReceived(LiveStreamMessages.SCCurrentRedPackFeed.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_AUTHOR_PAUSE:
                    if (l != null) l.onAuthorPause(LiveStreamMessages.SCAuthorPause.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_AUTHOR_RESUME:
                    if (l != null) l.onAuthorResume(LiveStreamMessages.SCAuthorResume.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_AUTHOR_PUSH_TRAFFIC_ZERO:
                    if (l != null) l.onAuthorNetworkBad(LiveStreamMessages.SCAuthorPushTrafficZero.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_GUESS_CLOSED:
                    if (l != null) l.onGuessClosed(LiveStreamMessages.SCGuessClosed.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_ASSISTANT_STATUS:
                    if (l != null) l.onAssistantStatusChange(LiveStreamMessages.SCAssistantStatus.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_LIVE_CHAT_CALL:
                    if (l != null) l.onLiveChatCall(LiveStreamMessages.SCLiveChatCall.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_LIVE_CHAT_CALL_ACCEPTED:
                    if (l != null) l.onLiveChatCallAccepted(LiveStreamMessages.SCLiveChatCallAccepted.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_LIVE_CHAT_CALL_REJECTED:
                    if (l != null) l.onLiveChatCallRejected(LiveStreamMessages.SCLiveChatCallRejected.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_LIVE_CHAT_READY:
                    if (l != null) l.onLiveChatReady(LiveStreamMessages.SCLiveChatReady.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_LIVE_CHAT_GUEST_END:
                    if (l != null) l.onLiveChatGuestEndCall(LiveStreamMessages.SCLiveChatGuestEndCall.parseFrom(payload));
                    break;
                case LiveStreamMessages.SocketMessage.SC_LIVE_CHAT_ENDED:
                    if (l != null) l.onLiveChatEnded();
                    break;
                case LiveStreamMessages.SocketMessage.SC_VOIP_SIGNAL:
                    if (l != null) l.onVoipSignal(LiveStreamMessages.SCVoipSignal.parseFrom(payload));
                    break;
                // Unknown payload types are ignored.
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "bad frame " + e);
        }
    }

    private void send(int payloadType, MessageNano payload) {
        WebSocketClient client = mClient;
        // Without an open client the message is dropped silently; this happens, for example, after
        // a failed race or after closeClient.
        if (client == null || !client.isOpen()) {
            return;
        }
        LiveStreamMessages.SocketMessage message = new LiveStreamMessages.SocketMessage();
        message.payloadType = payloadType;
        // A null payload sends only the envelope with its payloadType.
        if (payload != null) {
            message.payload = MessageNano.toByteArray(payload);
        }
        client.send(MessageNano.toByteArray(message));
    }

    private void closeClient() {
        // Timers are stopped first so neither can fire on a closed connection.
        mHandler.removeCallbacks(mHeartbeat);
        mHandler.removeCallbacks(mEnterRoomTimeout);
        WebSocketClient client = mClient;
        // Cleared before close() so that onClose sees a client that is no longer current and
        // reports no interrupt.
        mClient = null;
        if (client != null) {
            client.close();
        }
    }

    @Override
    public void disconnect() {
        // Queued behind any pending race or request, so work posted earlier still runs first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                closeClient();
            }
        });
    }

    @Override
    public void reconnect(final LongConnectionParams connectParams) {
        // The close is posted first, so the handler runs it before the new race;
        // onConnectionStart, however, fires right away on the caller's thread.
        disconnect();
        connect(connectParams);
    }

    /**
     * Tells the server the user leaves the room, then closes; the connector is done after this.
     */
    @Override
    public void exit() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LiveStreamMessages.CSUserExit exit = new LiveStreamMessages.CSUserExit();
                exit.time = System.currentTimeMillis();
                // Sent before closeClient, because send() needs an open mClient.
                send(LiveStreamMessages.SocketMessage.CS_USER_EXIT, exit);
                closeClient();
                // quitSafely still runs messages that are already due, but tasks posted
                // afterwards, such as a later connect, never run.
                mHandler.getLooper().quitSafely();
            }
        });
    }

    @Override
    public LongConnectionParams.ServerUriInfo getCurrentServerUriInfo() {
        // Null until a race has succeeded.
        return mCurrentServerUriInfo;
    }

    private void pause(final int pauseType) {
        // Posted so that the pause goes out on the handler thread after any pending race.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LiveStreamMessages.CSUserPause pause = new LiveStreamMessages.CSUserPause();
                pause.time = System.currentTimeMillis();
                pause.pauseType = pauseType;
                send(LiveStreamMessages.SocketMessage.CS_USER_PAUSE, pause);
            }
        });
    }

    @Override
    public void anchorPause() {
        pause(PAUSE_LEAVE);
    }

    @Override
    public void anchorPauseForShare() {
        pause(PAUSE_SHARE);
    }

    @Override
    public void anchorPauseForPhoneCall() {
        pause(PAUSE_PHONE_CALL);
    }

    @Override
    public void audiencePause() {
        pause(PAUSE_LEAVE);
    }

    @Override
    public boolean isConnected() {
        // Reads mClient once so that both checks apply to the same client.
        WebSocketClient client = mClient;
        return client != null && client.isOpen();
    }

    @Override
    public void sendVoipSignal(final byte[] signalData) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LiveStreamMessages.CSVoipSignal signal = new LiveStreamMessages.CSVoipSignal();
                signal.signal = signalData;
                send(LiveStreamMessages.SocketMessage.CS_VOIP_SIGNAL, signal);
            }
        });
    }

    @Override
    public void notifyBadNetworkEvent() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // This request has no payload message; only the payload type is sent.
                send(LiveStreamMessages.SocketMessage.CS_AUTHOR_PUSH_TRAFFIC_ZERO, null);
            }
        });
    }

    @Override
    public LiveStreamRace getRaceStatistic() {
        return mRace;
    }
}
