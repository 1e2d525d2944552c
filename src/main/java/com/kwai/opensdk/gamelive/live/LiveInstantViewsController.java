/*
 * Receives live-room long-connection events from a connector dispatcher, turns feed pushes into a
 * bounded comment queue and a gift pool, and fans every event out to the registered listeners.
 * resume() opens the connection only when it is not already connected, and installs a message
 * listener and an exception listener on the connector. Those listeners reconnect after
 * interruptions and retryable client errors, and they mark the controller stopped after other
 * client errors or live-end and auth server errors. stop() sets the same stopped flag first, so
 * reconnects are skipped and the watcher provider returns a null stream id. Then it notifies
 * listeners, disconnects and exits. The queue and the pool are handed out by their getters, so
 * callers share the lists that feed handling changes.
 */
package com.kwai.opensdk.gamelive.live;

import android.util.Log;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessage;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.QLiveWatchingUsersBundle;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.ConnectionSumStatistics;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LiveMessageListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.OnConnectionExceptionListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.BootstrapClientException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ChannelException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ClientException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.EnterRoomTimeOutException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.HeartBeatInterruptException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.HorseRaceFailedException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ServerException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.handler.SCErrorHandler;
import com.kwai.opensdk.gamelive.ui.LiveWatchersController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/*
 * 该类负责直播间长连接消息的分发，并维护评论队列和礼物池
 */

public class LiveInstantViewsController {
  private static final String TAG = "LiveInstantViewsControl";

  /**
   * Values passed to LongConnectionListener.onAuthorPause: 1 comes from a traffic-zero push, 2
   * from an SCAuthorPause whose pauseType is 2, and 0 from any other SCAuthorPause.
   */
  public static final int AUTHOR_PAUSE_REASON_LEAVE = 0;
  public static final int AUTHOR_PAUSE_REASON_BAD_NETWORK = 1;
  public static final int AUTHOR_PAUSE_REASON_SHARE = 2;
  /**
   * Bound applied to the comment queue on each feed push: old entries are polled until the new
   * batch fits under it, and a batch larger than the bound is cut to its last 100 feeds.
   */
  static final int LIVE_MESSAGE_FEEDS_LIMIT = 100;
  /**
   * The pool is trimmed by one before an add only when its size already exceeds this value. For
   * example, at 101 entries the oldest is removed and then one is added.
   */
  static final int GIFT_MESSAGE_LIMIT = 100;

  // 该状态用于标记是否收到过feed
  boolean mHasFeedReceived;
  // 该状态用于标记enter ack是否收到
  boolean mHasEnterRoomAckReceived;

  /**
   * Supplies the stream id for the watcher provider, gift lookups by id for incoming gifts, and
   * the pusher flag copied onto red-pack grabs.
   */
  final LiveStreamInfoDelegate mLiveStreamInfoDelegate ;
  // 负责直播间长链接连接信息
  LiveFeedMessageConnectorDispatcher mLiveFeedMessageConnector;
  /**
   * Started when the enter-room ack arrives and stopped in stop(); it reads the stream id through
   * the provider built in the constructor.
   */
  final LiveWatchersController mLiveWatchersController;
  // 负责监听该类派发的信息
  Set<LongConnectionListener> mLongConnectionListeners = new HashSet<>();
  // 用于播放的直播间评论feed的来源，定长，超长后先进先出
  final LinkedBlockingQueue<QLiveMessageWrapper> mLiveMessageQueue = new LinkedBlockingQueue<>();
  // 用于播放一段时间内最近的礼物信息
  final List<GiftMessage> mGiftMessagePool = new ArrayList<>();

  /**
   * Set to true by stop(), by non-retryable client exceptions and by live-end or auth server
   * errors, and never set back to false here. Once true, establishLiveMessageConnection returns
   * early, interrupt and retry paths do not reconnect, and the watcher provider yields null.
   */
  private boolean mHasStopped;

  /**
   * Source-only marker for int parameters that carry one of the AUTHOR_PAUSE_REASON_* values; it
   * lists no values itself, so nothing checks the range.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AuthorPauseReason {
  }

  /**
   * Every callback has an empty default body, so a subclass overrides only the events it needs;
   * each instance added through addLongConnectionListener receives all dispatched events.
   */
  public abstract static class LongConnectionListener {

    public void onConnectionStop() {
    }

    public void onConnectionEstablished() {
    }

    public void onEnterRoomSuccess() {
    }

    public void onError(Throwable throwable) {
    }

    public void onAuthorPause(@AuthorPauseReason int reason) {
    }

    public void onAuthorResume() {
    }

    public void onWatchersLoopQuerySuccess(QLiveWatchingUsersBundle status) {
    }

    public void onGetWatchersError(Throwable throwable) {
    }

    public void onFeedReceived(QLiveDataBundle data) {
    }

    public void onOtherMessageReceived(List<QLiveMessageWrapper> accumulateQueue) {
    }

    public void onGuessClosed(LiveStreamMessages.SCGuessClosed message) {
    }

    public void onAssistantChanged(LiveStreamMessages.SCAssistantStatus message) {
    }

    public void onLiveChatCall(LiveStreamMessages.SCLiveChatCall message) {
    }

    public void onLiveChatCallAccepted(LiveStreamMessages.SCLiveChatCallAccepted message) {
    }

    public void onLiveChatCallRejected(LiveStreamMessages.SCLiveChatCallRejected message) {
    }

    public void onLiveChatReady(LiveStreamMessages.SCLiveChatReady message) {
    }

    public void onLiveChatGuestEndCall(LiveStreamMessages.SCLiveChatGuestEndCall message) {
    }

    public void onLiveChatEnded() {
    }

    public void onVoipSignal(LiveStreamMessages.SCVoipSignal message) {
    }
  }

  /**
   * Builds the connector and the watchers controller but opens nothing; the connection starts only
   * when resume() calls establishLiveMessageConnection.
   */
  public LiveInstantViewsController(
      LiveStreamInfoDelegate liveStreamInfoDelegate) {
    this.mLiveStreamInfoDelegate = liveStreamInfoDelegate;
    this.mLiveFeedMessageConnector = new LiveFeedMessageConnectorDispatcher(liveStreamInfoDelegate);
    this.mLiveWatchersController = new LiveWatchersController(new LiveWatchersController.LiveWatchersProvider() {
      @Override
      public String getLiveStreamId() {
        // Returning null after stop lets the watchers controller see that the stream is gone, even
        // if a poll is still running.
        return mHasStopped ? null : mLiveStreamInfoDelegate.getLiveStreamId();
      }
    });

  }

  /**
   * Compares the logged-in account uid with the message author's id; a null message or a null user
   * gives false, so such feeds are kept.
   */
  static boolean isFromMyself(QLiveMessage message) {
    return message != null
        && message.getUser() != null
        && GameLive.getInstance()
        .getAccountInfo()
        .getUid()
        .equals(message.getUser().mId);
  }

  /**
   * Calls connect() and then installs both listeners. All later events, reconnects and state
   * changes of this controller flow through the two anonymous listeners created here.
   */
  private void establishLiveMessageConnection() {
    if (mHasStopped) {
      return;
    }
    mLiveFeedMessageConnector.connect();
    mLiveFeedMessageConnector
        .setMessageListener(
            new LiveMessageListener() {
              @Override
              public void onConnectionStart() {
              }

              @Override
              public void onConnectionInterrupt() {
                // An interruption marks the current server URI as failed before reconnecting, so
                // the connector can move on from that server; after stop nothing is retried.
                if (!mHasStopped) {
                  mLiveFeedMessageConnector.markCurrentServerUriFailed();
                  mLiveFeedMessageConnector.reconnect();
                }
              }

              @Override
              public void onConnectionEstablished() {
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onConnectionEstablished();
                  }
                }
              }

              @Override
              public void onEnterRoomAckReceived(LiveStreamMessages.SCEnterRoomAck scEnterRoomAck) {
                // The ack flag is set and watcher polling is started before listeners hear of the
                // success, so a listener can rely on both.
                mHasEnterRoomAckReceived = true;
                mLiveWatchersController.start();
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onEnterRoomSuccess();
                  }
                }
              }

              @Override
              public void onAuthorNetworkBad(LiveStreamMessages.SCAuthorPushTrafficZero scDisconnect) {
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onAuthorPause(LiveInstantViewsController.AUTHOR_PAUSE_REASON_BAD_NETWORK);
                  }
                }
              }

              @Override
              public void onAuthorPause(LiveStreamMessages.SCAuthorPause scAuthorPause) {
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    // Only pauseType 2 maps to SHARE; every other value, including unknown ones,
                    // is reported as LEAVE.
                    if (scAuthorPause.pauseType == 2) { // share pause
                      longConnectionListener.onAuthorPause(LiveInstantViewsController.AUTHOR_PAUSE_REASON_SHARE);
                    } else {
                      longConnectionListener.onAuthorPause(LiveInstantViewsController.AUTHOR_PAUSE_REASON_LEAVE);
                    }
                  }
                }
              }

              @Override
              public void onAuthorResume(LiveStreamMessages.SCAuthorResume scAuthorResume) {
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onAuthorResume();
                  }
                }
              }

              @Override
              public void onFeedReceived(final LiveStreamMessages.SCFeedPush scFeedPush) {
                // Marks that at least one feed push has arrived, even if every feed in it is
                // filtered out below.
                mHasFeedReceived = true;
                QLiveDataBundle qLiveDataBundle;
                qLiveDataBundle = QLiveDataBundle.fromProtoMessage(scFeedPush);

                List<GiftMessage> giftMessages = new ArrayList<>();
                List<GiftMessage> magicFaceGiftMessages = new ArrayList<>();
                List<QLiveMessageWrapper> feeds;

                feeds = qLiveDataBundle.getLiveStreamFeeds();

                // Leaves room for the incoming batch by dropping the oldest queued entries. For
                // example, with 30 new feeds the queue is polled down to 70; with 150 feeds the
                // limit is 0, the queue is emptied, and the batch is then cut to its last 100.
                // Filtered feeds are not added, so the queue can end up below the limit.
                final int maxAccumulateQueueSize = Math.max(LIVE_MESSAGE_FEEDS_LIMIT - feeds.size(), 0);
                while (mLiveMessageQueue.size() > maxAccumulateQueueSize) {
                  mLiveMessageQueue.poll();
                }

                // 只保留最后的 LIVE_MESSAGE_FEEDS_LIMIT 条
                if (feeds.size() > LIVE_MESSAGE_FEEDS_LIMIT) {
                  feeds = feeds.subList(
                      feeds.size() - LIVE_MESSAGE_FEEDS_LIMIT,
                      feeds.size());
                }
                // Feeds whose comment, like or red-pack grab comes from the current user are
                // skipped whole; a feed with none of these still reaches the gift and red-pack
                // checks.
                for (QLiveMessageWrapper feed : feeds) {
                  // 屏蔽自己发出去的评论&点赞&红包
                  if (!isFromMyself(feed.getComment())
                      && !isFromMyself(feed.getLike())
                      && !isFromMyself(feed.getGrabRedPack())) {
                    // A gift from the current user hits continue, so it enters neither the pool
                    // nor the comment queue.
                    if (feed.getGift() != null) {
                      // 屏蔽自己发出去的gift
                      if (feed.getGift().mUser != null && GameLive.getInstance()
                          .getAccountInfo()
                          .getUid()
                          .equals(feed.getGift().mUser.mId)) {
                        continue;
                      }
                      GiftMessage giftMessage = feed.getGift();
                      // Attaches the full gift definition looked up by id from the delegate onto
                      // the message itself, which is the same object that ends up in the pool and
                      // the queue.
                      giftMessage.mGift = mLiveStreamInfoDelegate.getGift(giftMessage.mGiftId);

                      // drawing gift 只有带绘制数据时才加入
                      if (!feed.getGift().mIsDrawingGift) {
                        giftMessages.add(feed.getGift());
                      } else if (feed.getGift().mDrawingGift != null) {
                        giftMessages.add(feed.getGift());
                      }

                      // 带魔法表情的礼物
                      if (feed.getGift().mMagicFaceId > 0) {
                        magicFaceGiftMessages.add(feed.getGift());
                      }

                      // The trim runs before the drawing-gift check, so a drawing gift can still
                      // cause one removal even though it is not added afterwards.
                      if (mGiftMessagePool.size() > GIFT_MESSAGE_LIMIT) {
                        // 礼物池超长时移除最早的一条
                        mGiftMessagePool.remove(0);
                      }
                      // Only drawing gifts that carry drawing data are kept out of the pool; a
                      // drawing gift without data is pooled like a normal gift.
                      if (!isDrawingGift(feed)) {
                        mGiftMessagePool.add(feed.getGift());
                      }
                    } else if (feed.getGrabRedPack() != null) {
                      // Red-pack grabs from others are tagged with whether this client is the
                      // pusher, read from the delegate at receive time.
                      feed.getGrabRedPack().mIsPusher = mLiveStreamInfoDelegate.isPusher();
                    }

                    // drawing gift 不进入评论队列
                    if (!isDrawingGift(feed)) {
                      // Comments, likes, red-pack grabs and non-drawing gifts are appended at the
                      // tail, behind the entries that survived the trim above.
                      mLiveMessageQueue.add(feed);
                    }
                  }
                }

                // Listeners receive the whole converted bundle, not the filtered list, so they
                // still see the current user's own messages and drawing gifts.
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onFeedReceived(qLiveDataBundle);
                  }
                }
              }

              @Override
              public void onRedPackFeedReceived(
                  LiveStreamMessages.SCCurrentRedPackFeed scCurrentRedPackFeed) {
              }

              @Override
              public void onRenderingMagicFaceEnable() {
              }

              @Override
              public void onRenderingMagicFaceDisable() {
              }

              @Override
              public void onGuessClosed(LiveStreamMessages.SCGuessClosed message) {
                // No isEmpty guard here, but iterating an empty set does nothing, so the behaviour
                // matches the guarded callbacks.
                for (LongConnectionListener listener : mLongConnectionListeners) {
                  listener.onGuessClosed(message);
                }
              }

              @Override
              public void onAssistantStatusChange(LiveStreamMessages.SCAssistantStatus message) {
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onAssistantChanged(message);
                  }
                }
              }

              @Override
              public void onLiveChatCall(LiveStreamMessages.SCLiveChatCall message) {
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onLiveChatCall(message);
                  }
                }
              }

              @Override
              public void onLiveChatCallAccepted(LiveStreamMessages.SCLiveChatCallAccepted message) {
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onLiveChatCallAccepted(message);
                  }
                }
              }

              @Override
              public void onLiveChatCallRejected(LiveStreamMessages.SCLiveChatCallRejected message) {
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onLiveChatCallRejected(message);
                  }
                }
              }

              @Override
              public void onLiveChatGuestEndCall(LiveStreamMessages.SCLiveChatGuestEndCall message) {
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onLiveChatGuestEndCall(message);
                  }
                }
              }

              @Override
              public void onLiveChatReady(LiveStreamMessages.SCLiveChatReady message) {
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onLiveChatReady(message);
                  }
                }
              }

              @Override
              public void onLiveChatEnded() {
                if (!mLongConnectionListeners.isEmpty()) {
                  for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                    longConnectionListener.onLiveChatEnded();
                  }
                }
              }

              @Override
              public void onVoipSignal(LiveStreamMessages.SCVoipSignal message) {
                for (LongConnectionListener listener : mLongConnectionListeners) {
                  listener.onVoipSignal(message);
                }
              }
            });

    mLiveFeedMessageConnector.setExceptionListener(
        new OnConnectionExceptionListener() {
          @Override
          public void onChannelException(ChannelException ex) {
            if (!mLongConnectionListeners.isEmpty()) {
              for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                longConnectionListener.onError(ex);
              }
            }
          }

          @Override
          public void onClientException(ClientException ex) {
            // Enter-room timeouts, bootstrap failures, heartbeat interrupts and horse-race
            // failures are retried on the next server URI; any other client exception stops the
            // controller without a reconnect.
            if (ex instanceof EnterRoomTimeOutException
                || ex instanceof BootstrapClientException
                || ex instanceof HeartBeatInterruptException
                || ex instanceof HorseRaceFailedException) {
              // needs retry
              Log.e(TAG, "ReconnectOnClientExceptionexception" + ex);
              if (!mHasStopped) {
                mLiveFeedMessageConnector.markCurrentServerUriFailed();
                mLiveFeedMessageConnector.reconnect();
              }
            } else { // other exceptions are not that retryable
              // Listeners are still told about the error below, after the stopped flag is set.
              mHasStopped = true;
            }
            if (!mLongConnectionListeners.isEmpty()) {
              for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                longConnectionListener.onError(ex);
              }
            }
          }

          @Override
          public void onServerException(ServerException ex) {

            // Live-end and auth errors stop the controller for good. Other server errors are only
            // passed to listeners, and no reconnect is started from here.
            if (SCErrorHandler.isLiveEndError(ex.errorCode) || SCErrorHandler.isAuthError(ex.errorCode)) {
              mHasStopped = true;
              Log.e(TAG, "onServerExceptionexception" + ex);
            }
            if (!mLongConnectionListeners.isEmpty()) {
              for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
                longConnectionListener.onError(ex);
              }
            }
          }
        });
  }

  /**
   * Backed by a HashSet, so adding the same listener twice has no effect and dispatch order is not
   * defined.
   */
  public void addLongConnectionListener(LongConnectionListener listener) {
    this.mLongConnectionListeners.add(listener);
  }

  /**
   * 查看长连接统计数目的数据
   */
  public ConnectionSumStatistics getConnectionStatistics() {
    // Delegates straight to the connector, so the figures reflect every connect and reconnect made
    // through it.
    return this.mLiveFeedMessageConnector.getConnectionStatistics();
  }

  public List<GiftMessage> getGiftMessagePool() {
    // Returns the live list, not a copy, so callers see and share the changes made on each feed
    // push.
    return mGiftMessagePool;
  }

  public LinkedBlockingQueue<QLiveMessageWrapper> getLiveMessageQueue() {
    // Returns the live queue that feed handling trims and appends to; a consumer polling it
    // removes entries from the same queue.
    return mLiveMessageQueue;
  }

  boolean isDrawingGift(QLiveMessageWrapper qLiveMessageWrapper) {
    // True only for a gift flagged as drawing that also carries drawing data; such feeds are kept
    // out of both the pool and the comment queue.
    return qLiveMessageWrapper != null
        && qLiveMessageWrapper.getGift() != null
        && qLiveMessageWrapper.getGift().mIsDrawingGift
        && qLiveMessageWrapper.getGift().mDrawingGift != null;
  }

  public void notifyBadNetworkEvent() {
    // Passes the hint to the connector; this controller keeps no state for it.
    mLiveFeedMessageConnector.notifyBadNetworkEvent();
  }

  public void resume() {
    Log.v(TAG, "resume");
    // Skips the work when already connected. After stop, establishLiveMessageConnection returns at
    // once, so resume cannot restart a stopped controller.
    if (!mLiveFeedMessageConnector.isConnected()) {
      establishLiveMessageConnection();
      Log.v(TAG, "establishLiveMessageConnection");
    }
  }

  public void sendVoipSignal(byte[] voipSignal) {
    // Sends the raw bytes over the current long connection without any checks here.
    mLiveFeedMessageConnector.sendVoipSignal(voipSignal);
  }

  /**
   * 主动释放资源
   */
  public void stop() {
    // The flag is set first so that callbacks racing with shutdown skip reconnects. Watchers are
    // stopped and listeners are told before the connector is disconnected and exited.
    mHasStopped = true;
    mLiveWatchersController.stop();
    if (!mLongConnectionListeners.isEmpty()) {
      for (LongConnectionListener longConnectionListener : mLongConnectionListeners) {
        longConnectionListener.onConnectionStop();
      }
    }
    stopDataStreams();
    mLiveFeedMessageConnector.exit();
  }

  void stopDataStreams() {
    Log.v(TAG, "stopDataStreams");
    // Only disconnects and leaves the stopped flag untouched; stop() sets that flag itself before
    // calling here.
    mLiveFeedMessageConnector.disconnect();
  }

}
