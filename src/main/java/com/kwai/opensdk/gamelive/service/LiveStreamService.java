/*
 * Runs the screen-recording push as a started, bound, foreground Android service. onStartCommand
 * reads the push config and the capture grant from the intent, prepares the shared push session
 * and opens the room's long connection. Entering the room starts the session and then start(),
 * which begins a screencast whose frames go into Arya. pause and resume gate frames through
 * mIsPause and swap the privacy picture. stop tears the pieces down and ends the service.
 * sInstance is set in onCreate and cleared in onDestroy, and the binder forwards its calls to
 * these same methods.
 */
package com.kwai.opensdk.gamelive.service;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.opensdk.LiveConfig;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.ILiveStreamerService;
import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.arya.AryaConfig;
import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.data.QLiveWatchingUsersBundle;
import com.kwai.opensdk.gamelive.data.Race;
import com.kwai.opensdk.gamelive.live.LiveInstantViewsController;
import com.kwai.opensdk.gamelive.live.LivePartnerPushSession;
import com.kwai.opensdk.gamelive.live.LiveStreamInfoDelegate;
import com.kwai.opensdk.gamelive.live.gift.GiftStore;
import com.kwai.opensdk.gamelive.recordscreen.IRecordController;
import com.kwai.video.arya.Arya;
import com.kwai.video.arya.GL.TextureBuffer;
import com.kwai.video.arya.SignalMessageHandler;
import com.kwai.video.arya.videocapture.AryaVideoCapturer;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 录屏直播服务：在前台服务中用 MediaProjection 采集屏幕，交给推流会话，并维持直播间长连接
 */
public class LiveStreamService extends Service implements IRecordController {
    private static final String TAG = "LiveStreamService";
    private static final int NOTIFICATION_ID = 10086;
    private static final String LIVE_CHANNEL_ID = "live_channel";

    /**
     * Static handle used by getInstance, valid only between onCreate and onDestroy.
     */
    private static LiveStreamService sInstance;

    private QLivePushConfig mLivePushConfig;
    private LivePartnerPushSession mPushSession;
    private LiveInstantViewsController mLiveInstantViewsController;
    private MediaProjection mMediaProjection;
    private AryaVideoCapturer mCapturer;
    private AryaAdapter mAryaAdapter;
    /**
     * Read by the capture callbacks on every frame; while it is true, frames are dropped instead
     * of passed to Arya.
     */
    private boolean mIsPause;

    /**
     * 录屏授权的结果
     */
    public interface CaptureScreenListener {
        void onUserCancel();

        void onGrantPermission();
    }

    /**
     * startStream uses the session's own adapter and type with a null idc, like the room-entry
     * path does. It does nothing before onStartCommand has set mPushSession.
     */
    private final ILiveStreamerService.Stub mBinder = new ILiveStreamerService.Stub() {
        @Override
        public void startStream() {
            if (mPushSession != null) {
                start(mPushSession.getAryaAdapter(), mPushSession.getType(), null);
            }
        }

        @Override
        public void stop() {
            LiveStreamService.this.stop();
        }

        @Override
        public void pause() {
            LiveStreamService.this.pause();
        }

        @Override
        public void resume() {
            LiveStreamService.this.resume();
        }
    };

    /**
     * The running service; until Android has created it (the push is still being set up) an idle
     * one, whose pause and resume have nothing to act on yet.
     */
    public static LiveStreamService getInstance() {
        // The fallback object is new on every call and is not stored, so nothing set on it is
        // kept.
        return sInstance != null ? sInstance : new LiveStreamService();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or missing extras returns before going foreground. Every path returns
        // START_NOT_STICKY, so the system does not recreate the service with a null intent after a
        // kill.
        if (intent == null || intent.getExtras() == null) {
            return START_NOT_STICKY;
        }
        // The service goes foreground before the projection is obtained from the grant below.
        startForeground(NOTIFICATION_ID, buildNotification());
        mLivePushConfig = (QLivePushConfig) intent.getSerializableExtra("livePushConfig");
        mPushSession = GameLive.getInstance().getSession();
        Intent resultData = intent.getParcelableExtra("key_result_data");
        // Without a grant, mMediaProjection stays null and is passed as null to startScreencast
        // later.
        if (resultData != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mMediaProjection = manager.getMediaProjection(Activity.RESULT_OK, resultData);
        }
        if (mPushSession == null || mLivePushConfig == null) {
            // Ends the service when there is no session or no config. The service has already gone
            // foreground at this point.
            stopSelf();
            return START_NOT_STICKY;
        }
        // The push type comes from the "pushType" extra and is null when absent. start() then
        // takes the non-ORIGIN branch and pushes to the RTMP url.
        mPushSession.setType((LivePartnerPushSession.Type) intent.getSerializableExtra("pushType"));
        mLiveInstantViewsController = new LiveInstantViewsController(newStreamInfoDelegate());
        // Outgoing VoIP signalling from the session is sent over the long connection. Incoming
        // signals return through onVoipSignal below, so both directions share the controller
        // created just above.
        mPushSession.prepare(mLivePushConfig, new SignalMessageHandler() {
            @Override
            public void sendSignalMessage(byte[] bytes) {
                if (mLiveInstantViewsController != null) {
                    mLiveInstantViewsController.sendVoipSignal(bytes);
                }
            }
        }, null);
        mLiveInstantViewsController.addLongConnectionListener(new LiveInstantViewsController.LongConnectionListener() {
            @Override
            public void onEnterRoomSuccess() {
                // Posted to the GameLive handler. The session starts before capture, and start()
                // ignores the call if capture already runs, for example after the binder's
                // startStream.
                GameLive.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPushSession != null) {
                            mPushSession.start();
                            start(mPushSession.getAryaAdapter(), mPushSession.getType(), null);
                        }
                    }
                });
            }

            @Override
            public void onVoipSignal(LiveStreamMessages.SCVoipSignal voipSignal) {
                if (mPushSession != null) {
                    mPushSession.onVoipSignal(voipSignal);
                }
            }

            @Override
            public void onWatchersLoopQuerySuccess(QLiveWatchingUsersBundle bundle) {
                if (mPushSession != null) {
                    // The watching count from each loop query is stored as the session's online
                    // count.
                    mPushSession.getLivePushStatistics().setOnlineCountLeave(bundle.getWatchingCount());
                }
            }

            @Override
            public void onFeedReceived(QLiveDataBundle bundle) {
                if (GameLive.getInstance().getLiveListener() != null) {
                    GameLive.getInstance().getLiveListener().onReciveLiveMsg(bundle);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (mPushSession != null) {
                    mPushSession.handlerServerException(throwable);
                }
            }
        });
        mLiveInstantViewsController.resume();
        // Statistics record the push address and begin the prepare phase. The game then hears of
        // success right away, before the room is entered and before any frame is pushed.
        mPushSession.getLivePushStatistics().setPushAddress(mLivePushConfig.getPushRtmpUrl()).startPrepare();
        if (GameLive.getInstance().getLiveListener() != null) {
            GameLive.getInstance().getLiveListener().onLiveStartSuccess();
        }
        return START_NOT_STICKY;
    }

    /**
     * Each getter reads mLivePushConfig when called, not when the delegate is made. The pusher
     * flag, the first-entry flag, the attach value and the exp tag are fixed.
     */
    private LiveStreamInfoDelegate newStreamInfoDelegate() {
        return new LiveStreamInfoDelegate() {
            @Override
            public String getLiveStreamId() {
                return mLivePushConfig.getLiveStreamId();
            }

            @Override
            public boolean isPusher() {
                return true;
            }

            @Override
            public boolean isFirstEnterRoom() {
                return true;
            }

            @Override
            public Race getRace() {
                return mLivePushConfig.getRace();
            }

            @Override
            public String getLocale() {
                return mLivePushConfig.getLocale();
            }

            @Override
            public List<String> getSocketHostPorts() {
                return mLivePushConfig.getSocketHostPorts();
            }

            @Override
            public String getAttach() {
                return "";
            }

            @Override
            public Gift getGift(int giftId) {
                return GiftStore.getInstance().getGift(giftId);
            }

            @Override
            public String getExpTag() {
                return "1_a/0_a0";
            }
        };
    }

    /**
     * The foreground notification, with the texts and icon of the game's LiveConfig when it gives
     * them.
     */
    private Notification buildNotification() {
        LiveConfig config = CommonConfig.getInstance().getLiveConfig();
        // On O and later, the builder needs a channel id: the game's configured channel is used,
        // otherwise "live_channel".
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, config != null && config.getNotificationChannelId() != null
                ? config.getNotificationChannelId() : LIVE_CHANNEL_ID)
                : new Notification.Builder(this);
        if (config != null) {
            builder.setContentTitle(config.getNotificationContentTitle())
                    .setContentText(config.getNotificationContentText())
                    .setSmallIcon(config.getNotificationSmallIcon());
        } else {
            // Without a LiveConfig, the notification carries only the app icon, with no title or
            // text.
            builder.setSmallIcon(getApplicationInfo().icon);
        }
        return builder.build();
    }

    /**
     * Starts the push (CDN url or origin call) and the screen capture feeding it.
     */
    @Override
    public void start(AryaAdapter aryaAdapter, LivePartnerPushSession.Type pushType, String idc) {
        // A non-null mCapturer marks a push already started, so repeated calls are ignored. A null
        // adapter also does nothing.
        if (aryaAdapter == null || mCapturer != null) {
            return;
        }
        mAryaAdapter = aryaAdapter;
        mPushSession.getLivePushStatistics().setLivePushStartTime(System.currentTimeMillis());
        Arya.LiveStreamParam param = new Arya.LiveStreamParam();
        // An ORIGIN push is addressed by call id (the stream id) and idc, and both callers in this
        // class pass a null idc. Any other type pushes to the config's RTMP url.
        if (pushType == LivePartnerPushSession.Type.ORIGIN) {
            param.pushOrigin = true;
            param.callId = mLivePushConfig.getLiveStreamId();
            param.idc = idc;
        } else {
            param.pushOrigin = false;
            param.rtmpUrl = mLivePushConfig.getPushRtmpUrl();
        }
        aryaAdapter.getArya().startLiveStream(param);
        // Capture size comes from AryaConfig.checkResolution and the frame rate from GameLive.
        Point point = AryaConfig.checkResolution();
        mCapturer = new AryaVideoCapturer(this);
        mCapturer.startScreencast(new AryaVideoCapturer.AryaVideoCapturerCallback() {
            @Override
            public void onRawVideo(int format, byte[] frame, int width, int height, long frameTime, int orientation, int flags, String tag) {
                // The adapter is read once into a local, so a stop() that clears the field between
                // the check and the call cannot cause a null dereference.
                AryaAdapter adapter = mAryaAdapter;
                if (adapter != null && !mIsPause) {
                    adapter.getArya().inputRawVideo(format, frame, width, height, frameTime, orientation, flags);
                }
            }

            @Override
            public void onRawVideo(TextureBuffer textureFrame, String tag) {
                AryaAdapter adapter = mAryaAdapter;
                if (adapter != null && !mIsPause) {
                    adapter.getArya().inputRawVideo(textureFrame, tag, 0);
                } else {
                    // A dropped texture frame is released here; raw byte frames need no release.
                    textureFrame.release();
                }
            }

            @Override
            public void onScreencastStopped() {
                Log.i(TAG, "screencast stopped");
            }
        }, mMediaProjection, point.x, point.y, GameLive.getInstance().getFps());
    }

    /**
     * While paused the session shows the privacy picture instead of the screen.
     */
    @Override
    public void pause() {
        // The flag is set only when a session exists. If pause comes before start, frames stay
        // dropped from the first one until resume.
        if (mPushSession != null) {
            mIsPause = true;
            mPushSession.showPrivacyBitmap();
        }
    }

    @Override
    public void resume() {
        if (mPushSession != null) {
            mIsPause = false;
            mPushSession.hidePrivacyBitmap();
        }
    }

    /**
     * Ends the push (statistics, server) and the capture, then the service itself.
     */
    @Override
    public void stop() {
        // Capture is stopped first, then the long connection, then the session and its push, then
        // the projection. The controller is not cleared, so the message getters still return its
        // pool and queue after stop.
        if (mCapturer != null) {
            mCapturer.release();
            mCapturer = null;
        }
        if (mLiveInstantViewsController != null) {
            mLiveInstantViewsController.stop();
        }
        // The session is stopped only when a config was also read. This excludes the case where
        // onStartCommand found a session but no config.
        if (mPushSession != null && mLivePushConfig != null) {
            mPushSession.stop();
            mPushSession.stopPush("0");
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        // With these fields cleared, pause, resume and the binder's startStream become no-ops, and
        // any frame callbacks still running drop their frames.
        mPushSession = null;
        mAryaAdapter = null;
        stopForeground(true);
        stopSelf();
    }

    @Override
    public List<GiftMessage> getAllGiftMessages() {
        // Null until onStartCommand has created the controller.
        return mLiveInstantViewsController == null ? null : mLiveInstantViewsController.getGiftMessagePool();
    }

    @Override
    public LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages() {
        return mLiveInstantViewsController == null ? null : mLiveInstantViewsController.getLiveMessageQueue();
    }

    @Override
    public void onDestroy() {
        // Cleared so that getInstance stops returning a destroyed service.
        sInstance = null;
        super.onDestroy();
    }
}
