/*
 * Wraps one long-connection connector for a live stream. It builds the connector's connection
 * parameters from the stream delegate and global game-live state, and feeds connection events back
 * into a shared statistics object. The connector is created lazily by the first connect(). Any
 * command issued before then is stored as a Runnable and replayed in call order right after that
 * connect. Two inner wrappers sit between the connector and the caller's listeners: they record
 * error codes, server URI and feed timing into the statistics, then forward to whichever listener
 * is set at that moment. The statistics then supply retry count and last error code to the next
 * parameter build, so a reconnect reports what went wrong before.
 */
package com.kwai.opensdk.gamelive.live;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.DeviceIDUtil;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.ConnectionSumStatistics;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LiveMessageListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LongConnectionParams;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.OnConnectionExceptionListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ChannelException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ClientException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ServerException;

import java.util.ArrayList;
import java.util.List;

public class LiveFeedMessageConnectorDispatcher {
    private final LiveStreamInfoDelegate mLiveStreamInfoDelegate;
    /**
     * Looked up each time an event arrives rather than captured when the connector is built, so
     * the caller's listener can be set or swapped at any point.
     */
    private LiveMessageListener mLiveMessageListener;
    /**
     * Null until the first connect(); every public command checks it to choose between calling
     * through and queueing.
     */
    LiveFeedMessageConnector mConnectorImpl;
    private OnConnectionExceptionListener mExceptionListener;
    /**
     * Commands issued while mConnectorImpl is null, kept in call order; connect() runs them and
     * then clears the list.
     */
    final List<Runnable> mPendingRunnables = new ArrayList<>();
    /**
     * One instance for the dispatcher's whole lifetime, so retry count, last error code and failed
     * host ports accumulate across connect and reconnect calls.
     */
    ConnectionSumStatistics mConnectionSumStatistics = new ConnectionSumStatistics();

    /**
     * Attached to the connector so each exception first stamps a last error code into the
     * statistics: -1 for channel errors, -2 for client errors, and the server's own errorCode for
     * server errors. The next parameter build reports that code.
     */
    class OnExceptionListenerWrapper implements OnConnectionExceptionListener {

        @Override
        public void onChannelException(ChannelException e) {
            mConnectionSumStatistics.setLastErrorCode(-1);
            if (mExceptionListener != null) {
                mExceptionListener.onChannelException(e);
            }
        }

        @Override
        public void onClientException(ClientException e) {
            mConnectionSumStatistics.setLastErrorCode(-2);
            if (mExceptionListener != null) {
                mExceptionListener.onClientException(e);
            }
        }

        @Override
        public void onServerException(ServerException e) {
            mConnectionSumStatistics.setLastErrorCode(e.errorCode);
            if (mExceptionListener != null) {
                mExceptionListener.onServerException(e);
            }
        }
    }

    /**
     * Attached to the connector in connect(). Most callbacks only forward, but connection
     * lifecycle and feed events also update the statistics before forwarding.
     */
    class OnMessageListenerWrapper implements LiveMessageListener {

        @Override
        public void onLiveChatCall(LiveStreamMessages.SCLiveChatCall scLiveChatCall) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatCall(scLiveChatCall);
            }
        }

        @Override
        public void onLiveChatGuestEndCall(LiveStreamMessages.SCLiveChatGuestEndCall scLiveChatGuestEndCall) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatGuestEndCall(scLiveChatGuestEndCall);
            }
        }

        @Override
        public void onFeedReceived(LiveStreamMessages.SCFeedPush feedPush) {
            // mConnectorImpl is non-null here because this wrapper is only attached inside
            // connect(), after the connector has been built.
            mConnectionSumStatistics.setCurrentServerUriInfo(mConnectorImpl.getCurrentServerUriInfo());
            // Invoked on every feed push, not only the first; the statistics object receives each
            // call.
            mConnectionSumStatistics.onFirstFeedReceived();
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onFeedReceived(feedPush);
            }
        }

        @Override
        public void onEnterRoomAckReceived(LiveStreamMessages.SCEnterRoomAck scEnterRoomAck) {
            mConnectionSumStatistics.setCurrentServerUriInfo(mConnectorImpl.getCurrentServerUriInfo());
            // A successful room entry resets the last error code to 0, so a later parameter build
            // no longer reports the earlier failure.
            mConnectionSumStatistics.setLastErrorCode(0);
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onEnterRoomAckReceived(scEnterRoomAck);
            }
        }

        @Override
        public void onLiveChatCallRejected(LiveStreamMessages.SCLiveChatCallRejected scLiveChatCallRejected) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatCallRejected(scLiveChatCallRejected);
            }
        }

        @Override
        public void onLiveChatReady(LiveStreamMessages.SCLiveChatReady scLiveChatReady) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatReady(scLiveChatReady);
            }
        }

        @Override
        public void onLiveChatCallAccepted(LiveStreamMessages.SCLiveChatCallAccepted scLiveChatCallAccepted) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatCallAccepted(scLiveChatCallAccepted);
            }
        }

        @Override
        public void onLiveChatEnded() {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onLiveChatEnded();
            }
        }

        @Override
        public void onAssistantStatusChange(LiveStreamMessages.SCAssistantStatus scAssistantStatus) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onAssistantStatusChange(scAssistantStatus);
            }
        }

        @Override
        public void onConnectionEstablished() {
            mConnectionSumStatistics.setCurrentServerUriInfo(mConnectorImpl.getCurrentServerUriInfo());
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onConnectionEstablished();
            }
        }

        @Override
        public void onRedPackFeedReceived(LiveStreamMessages.SCCurrentRedPackFeed scCurrentRedPackFeed) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onRedPackFeedReceived(scCurrentRedPackFeed);
            }
        }

        @Override
        public void onVoipSignal(LiveStreamMessages.SCVoipSignal scVoipSignal) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onVoipSignal(scVoipSignal);
            }
        }

        @Override
        public void onAuthorNetworkBad(LiveStreamMessages.SCAuthorPushTrafficZero scAuthorPushTrafficZero) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onAuthorNetworkBad(scAuthorPushTrafficZero);
            }
        }

        @Override
        public void onRenderingMagicFaceEnable() {
            if (mLiveMessageListener != null){
                mLiveMessageListener.onRenderingMagicFaceEnable();
            }
        }

        @Override
        public void onRenderingMagicFaceDisable() {
            if (mLiveMessageListener != null){
                mLiveMessageListener.onRenderingMagicFaceDisable();
            }
        }

        @Override
        public void onConnectionInterrupt() {
            // An interruption records the fixed code 1051, which the next reconnect passes on
            // through setLastErrorCode.
            mConnectionSumStatistics.setLastErrorCode(1051);
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onConnectionInterrupt();
            }
        }

        @Override
        public void onConnectionStart() {
            // Only updates statistics; this event is not forwarded to mLiveMessageListener.
            mConnectionSumStatistics.onStartConnect();
        }

        @Override
        public void onGuessClosed(LiveStreamMessages.SCGuessClosed scGuessClosed) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onGuessClosed(scGuessClosed);
            }
        }

        @Override
        public void onAuthorPause(LiveStreamMessages.SCAuthorPause scAuthorPause) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onAuthorPause(scAuthorPause);
            }
        }

        @Override
        public void onAuthorResume(LiveStreamMessages.SCAuthorResume scAuthorResume) {
            if (mLiveMessageListener != null) {
                mLiveMessageListener.onAuthorResume(scAuthorResume);
            }
        }
    }

    public LiveFeedMessageConnectorDispatcher(LiveStreamInfoDelegate streamInfoDelegate) {
        mLiveStreamInfoDelegate = streamInfoDelegate;
    }

    /**
     * 构造长连接参数
     *
     * @return LongConnectionParams
     */
    private LongConnectionParams buildLongConnectionParams(LiveStreamInfoDelegate streamInfoDelegate) {
        // Location falls back to 0 when no live listener is registered or it reports no location.
        // For example, a null getLocation() yields latitude 0 and longitude 0, and the same check
        // repeats for longitude.
        double latitude = GameLive.getInstance().getLiveListener() != null && GameLive.getInstance().getLiveListener().getLocation() != null ? GameLive.getInstance().getLiveListener().getLocation().mLatitude : 0;
        double longitude = GameLive.getInstance().getLiveListener() != null && GameLive.getInstance().getLiveListener().getLocation() != null ? GameLive.getInstance().getLiveListener().getLocation().mLongitude : 0;

        // Built fresh on every connect and reconnect, so token, network type, location, retry
        // count and last error code reflect the moment of the call. Long.parseLong throws
        // NumberFormatException if the account uid is not a decimal long.
        return new LongConnectionParams()
                .setLiveStreamId(streamInfoDelegate.getLiveStreamId())
                .setDeviceId(DeviceIDUtil.getDeviceId(GameLive.getInstance().getContext()))
                .setToken(GameLive.getInstance().getAccountInfo().getServiceToken())
                .setIsAuthor(streamInfoDelegate.isPusher())
                .setAppVer(GameLive.getInstance().getAppVersion())
                .setLocale(streamInfoDelegate.getLocale())
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setAttach(streamInfoDelegate.getAttach())
                .setUserId(Long.parseLong(GameLive.getInstance().getAccountInfo().getUid()))
                .setOperator(Utils.getNetWorkType(GameLive.getInstance().getContext()))
                .setFirstEnterRoom(streamInfoDelegate.isFirstEnterRoom())
                .setRetryCount(mConnectionSumStatistics.getRetryCount())
                .setLastErrorCode(mConnectionSumStatistics.getLastErrorCode())
                .setExpTag(streamInfoDelegate.getExpTag());
    }

    /**
     * Like the other commands below, a call made before connect() is deferred. The Runnable reads
     * mConnectorImpl only when replayed, and by then connect() has assigned it.
     */
    public void anchorPause() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.anchorPause();
                }
            });
        } else {
            mConnectorImpl.anchorPause();
        }
    }

    public void anchorPauseForPhoneCall() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.anchorPauseForPhoneCall();
                }
            });
        } else {
            mConnectorImpl.anchorPauseForPhoneCall();
        }
    }

    public void anchorPauseForShare() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.anchorPauseForShare();
                }
            });
        } else {
            mConnectorImpl.anchorPauseForShare();
        }
    }

    public void audiencePause() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.audiencePause();
                }
            });
        } else {
            mConnectorImpl.audiencePause();
        }
    }

    /**
     * Creates and wires the connector only on the first call; later calls reuse it and simply
     * connect again with newly built parameters.
     */
    public void connect() {
        if (mConnectorImpl == null) {
            mConnectorImpl = new DefaultLiveFeedMessageConnectorImpl(mLiveStreamInfoDelegate.getSocketHostPorts());
            mConnectorImpl.setExceptionListener(new OnExceptionListenerWrapper());
            mConnectorImpl.setMessageListener(new OnMessageListenerWrapper());
        }
        // Parameters are built and connect is requested before the pending replay, so queued
        // commands act on a connector already asked to connect.
        mConnectorImpl.connect(buildLongConnectionParams(mLiveStreamInfoDelegate));
        // replay calls made before the connector existed
        if (!mPendingRunnables.isEmpty()) {
            // Runs in insertion order. If one Runnable throws, the loop stops and clear() is
            // skipped, leaving every entry still queued.
            for (Runnable runnable : mPendingRunnables) {
                runnable.run();
            }
            mPendingRunnables.clear();
        }
    }

    /**
     * If called before the first connect(), the disconnect runs immediately after that connect's
     * own connector.connect call.
     */
    public void disconnect() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.disconnect();
                }
            });
        } else {
            mConnectorImpl.disconnect();
        }
    }

    /**
     * Same deferral as disconnect: an exit queued before connect() runs right after the connection
     * attempt starts.
     */
    public void exit() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.exit();
                }
            });
        } else {
            mConnectorImpl.exit();
        }
    }

    /**
     * Returns the shared instance itself, so callers see every later update the wrappers make.
     */
    public ConnectionSumStatistics getConnectionStatistics() {
        return mConnectionSumStatistics;
    }

    /**
     * Null before the first connect(); afterwards, whatever the connector currently reports.
     */
    public LongConnectionParams.ServerUriInfo getCurrentServerUriInfo() {
        if (mConnectorImpl == null) {
            return null;
        }
        return mConnectorImpl.getCurrentServerUriInfo();
    }

    public LiveMessageListener getLiveMessageListener() {
        return mLiveMessageListener;
    }

    /**
     * False before the first connect(), since no connector exists yet.
     */
    public boolean isConnected() {
        return mConnectorImpl != null && mConnectorImpl.isConnected();
    }

    /**
     * Does nothing before the first connect() or when the connector has no current URI; otherwise
     * adds that URI to the statistics' failed host ports.
     */
    public void markCurrentServerUriFailed() {
        LongConnectionParams.ServerUriInfo serverUriInfo = getCurrentServerUriInfo();
        if (serverUriInfo != null) {
            mConnectionSumStatistics.addFailedHostPort(serverUriInfo.getServerUri());
        }
    }

    public void notifyBadNetworkEvent() {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.notifyBadNetworkEvent();
                }
            });
        } else {
            mConnectorImpl.notifyBadNetworkEvent();
        }
    }

    /**
     * The retry count is bumped before parameters are built, so the reconnect request carries the
     * incremented count. When queued, the bump happens now but parameters are built at replay
     * time, picking up any statistics changes made in between.
     */
    public void reconnect() {
        mConnectionSumStatistics.getRetryCount();
        mConnectionSumStatistics.addRetryCount();
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.reconnect(buildLongConnectionParams(mLiveStreamInfoDelegate));
                }
            });
        } else {
            mConnectorImpl.reconnect(buildLongConnectionParams(mLiveStreamInfoDelegate));
        }
    }

    /**
     * When queued, the array reference is captured, so changes to its contents before replay
     * change what is sent.
     */
    public void sendVoipSignal(final byte[] data) {
        if (mConnectorImpl == null) {
            mPendingRunnables.add(new Runnable() {
                @Override
                public void run() {
                    mConnectorImpl.sendVoipSignal(data);
                }
            });
        } else {
            mConnectorImpl.sendVoipSignal(data);
        }
    }

    /**
     * Read per event by OnExceptionListenerWrapper, so it may be set before or after connect();
     * when null, error codes are still recorded.
     */
    public void setExceptionListener(OnConnectionExceptionListener exceptionListener) {
        mExceptionListener = exceptionListener;
    }

    /**
     * With null, forwarding stops but the wrappers keep updating the statistics.
     */
    public void setMessageListener(LiveMessageListener liveMessageListener) {
        mLiveMessageListener = liveMessageListener;
    }
}
