/*
 * Streams live video by capturing frames from an app's views and passing the pixels to the Arya
 * engine, alongside a long-connection room session. init() stores the push config and session,
 * builds a LiveInstantViewsController, prepares the push session with signalling and QoS
 * callbacks, and resumes the connection. When the room is entered, the session starts and start()
 * opens the stream and runs a fixed-rate Timer. On each tick the listener is asked for a frame
 * source, in order: a raw buffer, a SurfaceView with its render Handler, a GLSurfaceView, then a
 * plain View. Each request path renders into one reused bitmap at the configured resolution and
 * copies it out, with stop() releasing the instance and static buffers.
 */
package com.kwai.opensdk.gamelive.recordscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveListener;
import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.arya.AryaConfig;
import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.data.QLiveWatchingUsersBundle;
import com.kwai.opensdk.gamelive.data.Race;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;
import com.kwai.opensdk.gamelive.live.LiveInstantViewsController;
import com.kwai.opensdk.gamelive.live.LivePartnerPushSession;
import com.kwai.opensdk.gamelive.live.LiveStreamInfoDelegate;
import com.kwai.opensdk.gamelive.live.gift.GiftStore;
import com.kwai.video.arya.Arya;
import com.kwai.video.arya.SignalMessageHandler;
import com.kwai.video.arya.observers.AryaQosObserver;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对View的绘图显示录制内容
 */
public class CaptureViewController implements IRecordController {

    private static final String TAG = "CaptureViewController";

    //是不是暂停
    private boolean mIsPause;

    //直播接口需要用到数据
    private QLivePushConfig mLivePushConfig;
    /**
     * Assigned only in start(); every request path returns early while it is null, so no frames
     * are captured before the stream starts.
     */
    private AryaAdapter mAryaAdapter;
    /**
     * Set by init() and nulled by stop(); the capture paths and the timer task treat null as the
     * session being gone and shut capture down.
     */
    private LivePartnerPushSession mPushSession;
    /**
     * Output resolution from AryaConfig.checkResolution(); it sizes mBitmap and is the scale
     * target for every capture path.
     */
    private Point mPoint;
    private LiveInstantViewsController mLiveInstantViewsController;

    /**
     * Eagerly created singleton, so state outlives a session; stop() is what resets fields and
     * statics for the next init().
     */
    private static CaptureViewController sInstance = new CaptureViewController();

    /**
     * Destination bitmap of mPoint size, reused for every frame; created lazily by the first
     * request call and recycled in stop().
     */
    private Bitmap mBitmap;
    /**
     * Heap buffer whose backing array is handed to inputRawVideo; it is reallocated whenever
     * mByteBuffercapacity stops matching the bitmap's byte size.
     */
    private ByteBuffer mByteBuffer;
    private int mByteBuffercapacity;//byteBuffer的大小

    /**
     * Static so the static grab() and the instance View path share one Canvas; stop() detaches its
     * bitmap and nulls it.
     */
    static Canvas mCanvas;
    /**
     * Shared by grab(), which sets a scale only when it creates the matrix, and request(View),
     * which resets the scale on every call.
     */
    static Matrix sMatrix;

    /**
     * One Timer per session: startTimer() creates it only when null and stopTimer() cancels and
     * clears it.
     */
    private Timer mTimer;

    /**
     * Bound to the main looper so request(View) can run View.draw on the UI thread while the timer
     * thread waits.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    private CaptureViewController() {

    }

    public static CaptureViewController getInstance() {
        return sInstance;
    }

    /**
     * Order matters here: prepareRecord() reads mPushSession and mLivePushConfig, and its signal
     * callback uses mLiveInstantViewsController, so all three are set before it runs.
     */
    public void init(QLivePushConfig qLivePushConfig, LivePartnerPushSession pushSession) {
        this.mLivePushConfig = qLivePushConfig;
        this.mPushSession = pushSession;
        mPoint = AryaConfig.checkResolution();

        // Each delegate method reads mLivePushConfig when called, so it reflects whatever config
        // the field holds at that moment rather than a snapshot.
        mLiveInstantViewsController = new LiveInstantViewsController(new LiveStreamInfoDelegate() {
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
        });

        prepareRecord();

        //直播相关进入未开始推流
        prepareLiveInstantViewsController();
        // The listener that later triggers start() via onEnterRoomSuccess is registered just
        // above, before the controller is resumed.
        mLiveInstantViewsController.resume();

        // Records the RTMP push address in the statistics and marks the prepare phase before the
        // app is told the live started.
        mPushSession.getLivePushStatistics().setPushAddress(mLivePushConfig.getPushRtmpUrl()).startPrepare();
        if (GameLive.getInstance().getLiveListener() != null) {
            GameLive.getInstance().getLiveListener().onLiveStartSuccess();
        }
    }

    /**
     * Routes long-connection events to the push session and the app listener; most callbacks check
     * mPushSession because stop() may have cleared it while the connection was still delivering.
     */
    private void prepareLiveInstantViewsController() {
        mLiveInstantViewsController.addLongConnectionListener(new LiveInstantViewsController.LongConnectionListener() {
            @Override
            public void onConnectionEstablished() {

            }

            @Override
            public void onEnterRoomSuccess() {
                // Starting is posted to the GameLive handler, so the session start and the stream
                // start run there rather than on the connection's callback thread.
                GameLive.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPushSession != null) {
                            mPushSession.start();
                            // The idc argument is passed as null here, so an ORIGIN push started
                            // from this path carries no idc.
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
            public void onWatchersLoopQuerySuccess(QLiveWatchingUsersBundle qLiveWatchingUsersBundle) {
                if (mPushSession != null) {
                    // Each watcher poll overwrites the online count recorded in the push
                    // statistics with the latest watching count.
                    mPushSession.getLivePushStatistics().setOnlineCountLeave(qLiveWatchingUsersBundle.getWatchingCount());
                }
            }

            @Override
            public void onFeedReceived(QLiveDataBundle qLiveDataBundle) {
                if (GameLive.getInstance().getLiveListener() != null) {
                    GameLive.getInstance().getLiveListener().onReciveLiveMsg(qLiveDataBundle);
                }
            }

            // Server-side connection errors are handed to the session's own handler; they are
            // dropped once the session has been cleared.
            @Override
            public void onError(Throwable throwable) {
                if (mPushSession != null) {
                    mPushSession.handlerServerException(throwable);
                }
            }
        });
    }

    /**
     * Readback target for glReadPixels: IntBuffer.wrap shares the int array, so pixels read into
     * the buffer land directly in sPixelsRGBA_8888.
     */
    static int[] sPixelsRGBA_8888 = null;
    static IntBuffer sPixelsRGBA_8888_Buffer = null;

    /**
     * Surface-sized bitmap that receives the flipped pixels in sLastPixels before being scaled
     * onto the output bitmap.
     */
    static Bitmap sOpenGlBitmap;
    static Rect sOpenGlSrcR;
    static RectF sOpenGlDstR;
    static Paint sPaint;
    static int[] sLastPixels = null;

    /**
     * Must run on the thread owning the GL context, which is why callers post it to the render
     * Handler or the GLSurfaceView queue; it does nothing until initOpenGlVirbrate has allocated
     * the buffer.
     */
    public static void catchScreenFrame(int xstart, int ystart, int width, int height) {

        if (sPixelsRGBA_8888_Buffer == null) return;

        // With GL_RGBA and GL_UNSIGNED_BYTE each pixel fills four bytes, one int of the wrapped
        // array, so the array needs width * height entries.
        GLES20.glReadPixels(xstart, ystart, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, sPixelsRGBA_8888_Buffer);
    }

    /**
     * Converts the last readback to ARGB, flips it into sOpenGlBitmap and draws it scaled onto
     * recycleBm, returning that same bitmap, or null when no target or readback array exists.
     */
    public static Bitmap grab(int xstart, int ystart, int width, int height, Bitmap recycleBm) {

        if (recycleBm == null || sPixelsRGBA_8888 == null || sPixelsRGBA_8888.length <= 0) return null;

        int[] argb_8888_pixels;
        argb_8888_pixels = Utils.convertRGBA_8888toARGB_8888(sPixelsRGBA_8888);

        // OpenGL rows are bottom-up, flip them vertically
        int yIndex;
        int destIndex;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Row i of the source is written to row height - i - 1; with height 4, source row
                // 0 becomes row 3 and row 3 becomes row 0.
                yIndex = (i + ystart) * width;
                destIndex = (height - i - 1) * width;

                sLastPixels[destIndex + j] = argb_8888_pixels[yIndex + j];
            }
        }

        sOpenGlBitmap.setPixels(sLastPixels, 0, width, 0, 0, width, height);

        //创建Matrix对象
        int cut_width = sOpenGlBitmap.getWidth();
        int cut_height = sOpenGlBitmap.getHeight();

        // The scale is computed only when the matrix is first created; a 1080x2160 surface drawn
        // into a 720x1280 bitmap gives scaleX 0.667 and scaleY 0.593.
        if (sMatrix == null) {
            sMatrix = new Matrix();

            //缩放到目标图大小
            if (cut_width != recycleBm.getWidth() || cut_height != recycleBm.getHeight()) {

                float scaleX = recycleBm.getWidth() / (float)cut_width;
                float scaleY = recycleBm.getHeight() / (float)cut_height;

                sMatrix.setScale(scaleX, scaleY);
            }
        }

        // Source and destination rectangles are built once from the first width and height and
        // reused for later frames.
        if (sOpenGlSrcR == null)
            sOpenGlSrcR = new Rect(0, 0, width, height);

        if (sOpenGlDstR == null)
            sOpenGlDstR = new RectF(0, 0, width, height);

        if (mCanvas == null)
            mCanvas = new Canvas();

        mCanvas.setBitmap(recycleBm);

        mCanvas.concat(sMatrix);
        mCanvas.drawBitmap(sOpenGlBitmap, sOpenGlSrcR, sOpenGlDstR, sPaint);
        // Detaching leaves the Canvas holding no reference to recycleBm once the frame is drawn.
        mCanvas.setBitmap(null);

        return recycleBm;
    }

    /**
     * Reallocates the readback array, flip array, wrapping buffer and surface bitmap only when the
     * pixel count changes; callers invoke it only while mBitmap is null.
     */
    private void initOpenGlVirbrate(int xstart, int ystart, int width, int height) {

        if (sPixelsRGBA_8888 == null || sPixelsRGBA_8888.length != width * height) {

            sPixelsRGBA_8888 = new int[width * height];
            sLastPixels = new int[sPixelsRGBA_8888.length];

            sPixelsRGBA_8888_Buffer = IntBuffer.wrap(sPixelsRGBA_8888);

            sOpenGlBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Returns null once stop() has cleared the controller, so callers must handle a missing queue.
     */
    @Override
    public LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages() {
        if (mLiveInstantViewsController != null) {
            return mLiveInstantViewsController.getLiveMessageQueue();
        }

        return null;
    }

    @Override
    public List<GiftMessage> getAllGiftMessages() {
        if (mLiveInstantViewsController != null) {
            return mLiveInstantViewsController.getGiftMessagePool();
        }
        return null;
    }

    /**
     * The timer is stopped first so no capture tick runs against fields this method is about to
     * clear.
     */
    @Override
    public void stop() {
        stopTimer();

        if (mLiveInstantViewsController != null) {
            mLiveInstantViewsController.stop();
        }

        // With mPushSession null, a capture still in progress posts stop() again and the timer
        // task stops the timer on its next run.
        mLiveInstantViewsController = null;
        mPushSession = null;
        mAryaAdapter = null;

        if (mCanvas != null) {
            mCanvas.setBitmap(null);
            mCanvas = null;
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }
        mByteBuffercapacity = 0;
        mIsPause = false;

        //置空静态变量
        sPixelsRGBA_8888 = null;
        sLastPixels = null;
        if (sPixelsRGBA_8888_Buffer != null) {
            sPixelsRGBA_8888_Buffer.clear();
        }
        sPixelsRGBA_8888_Buffer = null;
        if (sOpenGlBitmap != null) {
            sOpenGlBitmap.recycle();
            sOpenGlBitmap = null;
        }
        sMatrix = null;
        sPaint = null;
        sOpenGlSrcR = null;
        sOpenGlDstR = null;
    }

    /**
     * Pausing only takes effect while a session exists; while paused every capture path sends the
     * privacy bitmap instead of real frames.
     */
    @Override
    public void pause() {
        if(mPushSession != null){
            mIsPause = true;
        }
    }

    @Override
    public void resume() {
        if(mPushSession != null){
            mIsPause = false;
        }
    }

    /**
     * 发射SurfaceView
     *
     * @param surfaceView
     */
    public void request(final SurfaceView surfaceView, final Handler handler) {
        // Called from the timer thread; the render Handler performs the GL readback while this
        // thread waits on the latch, so grab() below works on a finished read.
        if (showPrivacyBitmap()) return;
        if (surfaceView == null || surfaceView.getHolder() == null || surfaceView.getHolder().getSurface() == null || !surfaceView.getHolder().getSurface().isValid() || mAryaAdapter == null) {
            return;
        }

        final int width = surfaceView.getWidth();
        final int height = surfaceView.getHeight();

        if (mBitmap == null) {
            // The output bitmap uses the configured resolution while the GL buffers use the
            // surface size; both are set up only on the first frame after stop().
            mBitmap = Bitmap.createBitmap(mPoint.x, mPoint.y, Bitmap.Config.ARGB_8888);

            //OpenGL 捕获帧初始化
            initOpenGlVirbrate(0, 0, width, height);
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                catchScreenFrame(0, 0, width, height);
                countDownLatch.countDown();
            }
        });

        try {
            countDownLatch.await();
        } catch (Exception e) {

        }

        // stop() may have run while this thread waited, so cleanup is posted to the GameLive
        // handler and the frame is discarded.
        if (mPushSession == null) {
            GameLive.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            return;
        }

        Bitmap bitmap = CaptureViewController.grab(0, 0, width, height, mBitmap);
        if (bitmap == null) {
            return;
        } else {
            mBitmap = bitmap;
        }

        if (mBitmap == null) {
            return;
        }

        // Capacity is rowBytes times height; a 720x1280 ARGB_8888 bitmap has 2880 row bytes,
        // giving 3,686,400 bytes.
        if (mByteBuffer == null || mByteBuffercapacity != mBitmap.getRowBytes() * mBitmap.getHeight()) {
            mByteBuffercapacity = mBitmap.getRowBytes() * mBitmap.getHeight();
            mByteBuffer = ByteBuffer.allocate(mByteBuffercapacity);
        }

        // copyPixelsToBuffer advances the buffer position, so clear() after the send resets it for
        // the next frame's copy.
        mBitmap.copyPixelsToBuffer(mByteBuffer);

        // The timestamp comes from System.nanoTime converted to milliseconds, a monotonic clock
        // rather than wall time.
        mAryaAdapter.getArya().inputRawVideo(3, mByteBuffer.array(), mBitmap.getWidth(), mBitmap.getHeight(), TimeUnit.NANOSECONDS.toMillis(System.nanoTime()), 0, 0);
        mByteBuffer.clear();
    }

    /**
     * Privacy frame pixels, copied once per pause and reused for each paused tick.
     */
    private ByteBuffer mPrivacyBitmapByteBuffer;

    /**
     * Every request path calls this first: while paused it sends the privacy bitmap and returns
     * true; the first unpaused call frees the cached buffer and returns false.
     */
    private boolean showPrivacyBitmap() {
        if (mIsPause && mAryaAdapter != null) {
            if (mPrivacyBitmapByteBuffer == null) {
                mPrivacyBitmapByteBuffer = ByteBuffer.allocate(mPushSession.getPrivacyBitmap().getRowBytes() * mPushSession.getPrivacyBitmap().getHeight());
                mPushSession.getPrivacyBitmap().copyPixelsToBuffer(mPrivacyBitmapByteBuffer);
            }
            mAryaAdapter.getArya().inputRawVideo(3, mPrivacyBitmapByteBuffer.array(), mPushSession.getPrivacyBitmap().getWidth(), mPushSession.getPrivacyBitmap().getHeight(), TimeUnit.NANOSECONDS.toMillis(System.nanoTime()), 0, 0);
            return true;
        } else {
            if (mPrivacyBitmapByteBuffer != null) {
                mPrivacyBitmapByteBuffer.clear();
                mPrivacyBitmapByteBuffer = null;
            }
            return false;
        }
    }

    /**
     * 发射GLSurfaceView
     *
     * @param surfaceView
     */
    public void request(final GLSurfaceView surfaceView) {
        // queueEvent runs the readback on the GLSurfaceView's GL thread, where its context is
        // current, while the timer thread waits on the latch.
        if (showPrivacyBitmap()) return;
        if (surfaceView == null || surfaceView.getHolder() == null || surfaceView.getHolder().getSurface() == null || !surfaceView.getHolder().getSurface().isValid() || mAryaAdapter == null) {
            return;
        }

        final int width = surfaceView.getWidth();
        final int height = surfaceView.getHeight();

        // Same lazy setup as the SurfaceView path: output bitmap at mPoint size and GL buffers at
        // the surface size.
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(mPoint.x, mPoint.y, Bitmap.Config.ARGB_8888);

            //OpenGL 捕获帧初始化
            initOpenGlVirbrate(0, 0, width, height);
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                catchScreenFrame(0, 0, width, height);
                countDownLatch.countDown();
            }
        });

        try {
            countDownLatch.await();
        } catch (Exception e) {

        }

        // A session cleared during the wait triggers a posted stop() and the captured frame is
        // dropped.
        if (mPushSession == null) {
            GameLive.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            return;
        }

        Bitmap bitmap = CaptureViewController.grab(0, 0, width, height, mBitmap);
        if (bitmap == null) {
            return;
        } else {
            mBitmap = bitmap;
        }

        // The byte buffer is resized only when the bitmap's byte size changes, then filled and
        // cleared around each send.
        if (mByteBuffer == null || mByteBuffercapacity != mBitmap.getRowBytes() * mBitmap.getHeight()) {
            mByteBuffercapacity = mBitmap.getRowBytes() * mBitmap.getHeight();
            mByteBuffer = ByteBuffer.allocate(mByteBuffercapacity);
        }

        mBitmap.copyPixelsToBuffer(mByteBuffer);

        mAryaAdapter.getArya().inputRawVideo(3, mByteBuffer.array(), mBitmap.getWidth(), mBitmap.getHeight(), TimeUnit.NANOSECONDS.toMillis(System.nanoTime()), 0, 0);
        mByteBuffer.clear();
    }

    /**
     * 发射View,最大支持设备分辨率
     */
    public void request(final View v) {
        // Draws the View itself rather than reading GL pixels, scaled to mPoint; a 1080x1920 view
        // into 720x1280 gives 0.667 on both axes.
        if (showPrivacyBitmap()) return;
        if (v == null || v.getHeight() <= 0 || v.getWidth() <= 0 || mAryaAdapter == null) {
            return;
        }
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(mPoint.x, mPoint.y, Bitmap.Config.ARGB_8888);
        }
        int viewWidth = v.getWidth();
        int viewHeight = v.getHeight();
        float xScale = mPoint.x / (float) viewWidth;
        float yScale = mPoint.y / (float) viewHeight;
        if (sMatrix == null) {
            sMatrix = new Matrix();
        }
        sMatrix.setScale(xScale, yScale);
        if (mCanvas == null) {
            mCanvas = new Canvas();
        }
        // The canvas is bound and its matrix set on the timer thread before the draw is posted to
        // the main thread.
        mCanvas.setBitmap(mBitmap);
        mCanvas.concat(sMatrix);
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // mCanvas is rechecked because stop() may null it between posting and running
                    // this draw.
                    if (mCanvas != null) {
                        v.draw(mCanvas);
                    }
                    countDownLatch.countDown();
                }
            });
            countDownLatch.await();
            // Frames are only sent when the canvas, bitmap and session all survived the wait on
            // the main thread.
            if (mCanvas != null && mBitmap != null && mPushSession != null) {
                if (mByteBuffer == null || mByteBuffercapacity != mBitmap.getRowBytes() * mBitmap.getHeight()) {
                    mByteBuffercapacity = mBitmap.getRowBytes() * mBitmap.getHeight();
                    mByteBuffer = ByteBuffer.allocate(mByteBuffercapacity);
                }

                mBitmap.copyPixelsToBuffer(mByteBuffer);

                mAryaAdapter.getArya().inputRawVideo(3, mByteBuffer.array(), mBitmap.getWidth(), mBitmap.getHeight(), TimeUnit.NANOSECONDS.toMillis(System.nanoTime()), 0, 0);
                // The bitmap is detached after each send so the next call binds it again.
                mCanvas.setBitmap(null);
                mByteBuffer.clear();
            }
        } catch (Exception e) {
            // Any failure while drawing or sending drops this frame and is logged; the next tick
            // tries again.
            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
    }

    /**
     * Hooks the engine's outgoing signalling to the long connection and turns QoS events of type 1
     * into stat packages tagged with the push start time.
     */
    private void prepareRecord() {
        if (mPushSession == null) return;
        mPushSession.prepare(mLivePushConfig, new SignalMessageHandler() {
            @Override
            public void sendSignalMessage(byte[] bytes) {
                // Signal bytes produced by the engine are relayed over the long connection as VoIP
                // signals.
                mLiveInstantViewsController.sendVoipSignal(bytes);
            }
        }, new AryaQosObserver() {
            @Override
            public void onQosEventUpdated(int eventType, String eventInfo) {
                if (eventType == 1) {
                    try {
                        // The session can be gone by the time a QoS event arrives; such events are
                        // skipped.
                        if (mPushSession == null) return;
                        JSONObject jsonObject = new JSONObject(eventInfo);
                        jsonObject.put("push_start_time", mPushSession.getLivePushStatistics().getLivePushStartTime());

                        ClientStat.AnchorVoipQoSSliceStatEvent voipStatEvent = new ClientStat.AnchorVoipQoSSliceStatEvent();
                        voipStatEvent.livePushQosInfo = jsonObject.toString();

                        ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
                        statPackage.anchorVoipQosSliceStatEvent = voipStatEvent;
                        GameLive.getInstance().getLogManager().logStatEvent(statPackage, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void start(final AryaAdapter aryaAdapter, final LivePartnerPushSession.Type type, final String idc) {
        // The timer is started before mAryaAdapter is assigned; ticks that run in between return
        // early on the null adapter check.
        mPushSession.getLivePushStatistics().setLivePushStartTime(System.currentTimeMillis());
        startTimer();
        this.mAryaAdapter = aryaAdapter;
        // CDN pushes to the config's RTMP URL; ORIGIN pushes by stream id and idc; any other type
        // starts no stream while the timer still runs.
        if (type == LivePartnerPushSession.Type.CDN) {
            Arya.LiveStreamParam liveStreamParam = new Arya.LiveStreamParam();
            liveStreamParam.pushOrigin = false;
            liveStreamParam.rtmpUrl = this.mLivePushConfig.getPushRtmpUrl();
            aryaAdapter.getArya().startLiveStream(liveStreamParam);
        } else if (type == LivePartnerPushSession.Type.ORIGIN) {
            Arya.LiveStreamParam liveStreamParam = new Arya.LiveStreamParam();
            liveStreamParam.pushOrigin = true;
            liveStreamParam.callId = this.mLivePushConfig.getLiveStreamId();
            liveStreamParam.idc = idc;
            aryaAdapter.getArya().startLiveStream(liveStreamParam);
        }
    }

    /**
     * The period is 1000 / fps in integer milliseconds, so fps 30 gives 33 ms; an fps of zero
     * throws ArithmeticException and above 1000 the period becomes zero, which Timer.schedule
     * rejects.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(getNewRecordTask(), 0, 1000 / GameLive.getInstance().getFps());
        }
    }

    /**
     * Also called from inside the timer task when the session is gone; cancelling a Timer from its
     * own task is permitted.
     */
    private void stopTimer() {
        if (recordViewTask != null) {
            recordViewTask.cancel();
            recordViewTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    private TimerTask recordViewTask;

    /**
     * A TimerTask can be scheduled only once, so stopTimer() nulls the cached task and the next
     * startTimer() gets a fresh one from here.
     */
    public TimerTask getNewRecordTask() {
        if (recordViewTask == null) {
            recordViewTask = new TimerTask() {
                @Override
                public void run() {

                    // A cleared session ends the schedule from within the task itself.
                    if (mPushSession == null) {
                        stopTimer();
                        return;
                    }
                    if (mAryaAdapter == null) {
                        return;
                    }

                    try {
                        GameLiveListener liveListener = GameLive.getInstance().getLiveListener();
                        if (liveListener != null) {
                            // A raw buffer from the listener wins over any view source; only the
                            // first available source is used per tick.
                            BufferData bufferData = liveListener.getFrameBufferData();
                            if (bufferData != null && bufferData.data != null) {
                                mAryaAdapter.getArya().inputRawVideo(3, bufferData.data, bufferData.width, bufferData.height, TimeUnit.NANOSECONDS.toMillis(System.nanoTime()), 0, 0);
                                return;
                            }

                            SurfaceViewAndRanderHandler surfaceViewAndRanderHandler = liveListener.getSurfaceViewAndRanderHandler();
                            if (surfaceViewAndRanderHandler != null && surfaceViewAndRanderHandler.randerHandler != null && surfaceViewAndRanderHandler.surfaceView != null) {
                                request(surfaceViewAndRanderHandler.surfaceView, surfaceViewAndRanderHandler.randerHandler);
                                return;
                            }

                            GLSurfaceView gLSurfaceView = liveListener.getGLSurfaceView();
                            if (gLSurfaceView != null) {
                                request(gLSurfaceView);
                                return;
                            }

                            View view = liveListener.getViewRootWithoutSurfaceView();
                            if (view != null) {
                                request(view);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        Log.e("gamelive", "" + e.getMessage());
                    }
                }
            };
        }
        return recordViewTask;
    }
}
